// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (not served in a
// support-library-era version; no Firebase project behind this app): a service that calls
// onTokenRefresh when it is started, as the SDK does when the push token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
