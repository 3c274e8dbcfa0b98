// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (not served in a
// support-library-era version): the data payload of one push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
