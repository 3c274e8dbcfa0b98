package com.nortetra.api.utils

import android.content.Context
import android.net.ConnectivityManager

object InternetUtil {

    /**
     * True while the device has a connected network. It says nothing about whether our servers
     * answer.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
