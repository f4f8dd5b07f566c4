// Stands in for Firebase Analytics: keeps the logged events in memory (loggedEvents) and writes them to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params
        Log.i("FirebaseAnalytics", "$name $params")
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmField
        val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
