// Stand-in for Firebase Remote Config (Google's servers): a small working replacement. Its server
// side is a map that stays empty unless a test fills it; fetch completes successfully with those
// values, and activateFetched makes them the active ones.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

// The stand-in has no fetch throttle for developer mode to lift, so the settings hold nothing.
class FirebaseRemoteConfigSettings {
    class Builder {
        fun setDeveloperModeEnabled(enabled: Boolean) = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}

class FirebaseRemoteConfig {
    val serverValues = mutableMapOf<String, String>()
    private var defaults: Map<String, String> = emptyMap()
    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaults(defaults: Map<String, String>) {
        this.defaults = HashMap(defaults)
    }

    fun fetch(cacheExpirationSeconds: Long): Task {
        fetched = HashMap(serverValues)
        return Task(true)
    }

    fun activateFetched(): Boolean {
        active = fetched
        return true
    }

    fun getString(key: String) = active[key] ?: defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()
        fun getInstance() = instance
    }
}
