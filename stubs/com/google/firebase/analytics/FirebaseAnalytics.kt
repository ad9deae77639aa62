// Stand-in for Firebase Analytics (Google's servers): it keeps each logged event, its name and
// parameters, so that they can be read back.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics {
    val events = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle) {
        events.add(name to params)
    }

    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    companion object {
        private val instance = FirebaseAnalytics()
        fun getInstance(context: Context) = instance
    }
}
