package com.nortetra.api.services.messages

import com.google.firebase.iid.FirebaseInstanceIdService

import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting

import javax.inject.Inject

/**
 * Told when the device's push token changes: while someone is signed in, the new token goes to the
 * server (a failed call is kept as a task and sent again later).
 */
class NortetraFirebaseInstanceIDService : FirebaseInstanceIdService() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting

    override fun onCreate() {
        super.onCreate()
        App.applicationComponent!!.inject(this)
    }

    override fun onTokenRefresh() {
        if (globalSetting.profileId == null) {
            return
        }
        dataManager.updatePushTokenWithSaveTask().subscribe({}, {})
    }
}
