// Stand-in for Google Play services on the device, which the Robolectric device lacks: it answers
// SUCCESS, so that the app's remote-config path runs.
package com.google.android.gms.common

import android.content.Context

class ConnectionResult {
    companion object {
        const val SUCCESS = 0
    }
}

class GoogleApiAvailability {
    fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS

    companion object {
        private val instance = GoogleApiAvailability()
        fun getInstance() = instance
    }
}
