package com.nortetra.api.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

object DeviceUtil {

    /**
     * Get device id
     *
     * @return IMEI or ANDROID_ID
     */
    @SuppressLint("MissingPermission")
    fun getDeviceImei(context: Context): String {
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Uses the telephony device id when it can be read and is non-null, otherwise falls back
        // to the secure ANDROID_ID setting.
        val deviceId: String? = try {
            telephonyManager.deviceId
        } catch (e: SecurityException) {
            null
        }
        return if (deviceId != null) {
            deviceId
        }else {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}
