/*
 * Reports whether the active network claims internet capability. It returns false when there is no
 * active network or its capabilities are unknown, and the capability alone does not prove the
 * internet is reachable.
 */
package com.example.helpline.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object FileUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
