// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the Firebase AARs of the
// support-library era are not served (only AndroidX-era versions are), and there is no Firebase
// project behind this app. It hands out one random token per process, as the device's push token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
