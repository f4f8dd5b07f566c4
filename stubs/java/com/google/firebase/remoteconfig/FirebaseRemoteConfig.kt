// Stands in for Firebase Remote Config: there is no server, so a fetch activates nothing and the getters answer the defaults set.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, Any>()

    // No server is fetched, so the minimum fetch interval changes nothing.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        this.defaults.clear()
        this.defaults.putAll(defaults)
    }

    fun fetchAndActivate(): Task<Boolean> = TaskCompletionSource<Boolean>().apply { setResult(false) }.task

    fun getBoolean(key: String) = defaults[key] as? Boolean ?: false

    fun getLong(key: String) = (defaults[key] as? Number)?.toLong() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
