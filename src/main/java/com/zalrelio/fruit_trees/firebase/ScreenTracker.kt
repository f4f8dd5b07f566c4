/*
 * Records when each named screen is opened, sends Firebase Analytics events on entry and exit, and
 * reports time spent in seconds. logScreenEntry stores the entry time in a map keyed by screen
 * name. logScreenExit reads that time, logs the duration and removes the entry, so an exit without
 * a matching entry logs nothing. getCurrentScreenTime reads the same map without changing it.
 */
package com.zalrelio.fruit_trees.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class ScreenTracker {
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
    private val screenEntryTimes: MutableMap<String, Long> = mutableMapOf()

    // Registrar entrada a una pantalla
    fun logScreenEntry(screenName: String) {
        val entryTime = System.currentTimeMillis()
        // A second entry for the same name overwrites the earlier time, so the duration counts
        // from the latest entry.
        screenEntryTimes[screenName] = entryTime

        val analyticsParams = Bundle().apply {
            putString("screen_name", screenName)
            putLong("entry_timestamp", entryTime)
        }

        firebaseAnalytics.logEvent("screen_entry", analyticsParams)
    }

    // Registrar salida de una pantalla
    fun logScreenExit(screenName: String) {
        val exitTime = System.currentTimeMillis()
        val entryTime = screenEntryTimes[screenName]

        if (entryTime != null) {
            // Integer division truncates, so 2,999 ms gives 2 seconds.
            val timeSpentInSeconds = (exitTime - entryTime) / 1000

            val analyticsParams = Bundle().apply {
                putString("screen_name", screenName)
                putLong("seconds_on_screen", timeSpentInSeconds)
                putLong("exit_timestamp", exitTime)
            }

            firebaseAnalytics.logEvent("screen_time_exit", analyticsParams)

            // Limpiar el entry time para esta pantalla
            screenEntryTimes.remove(screenName)
        }
    }

    // Método para obtener el tiempo actual en pantalla
    fun getCurrentScreenTime(screenName: String): Long {
        val entryTime = screenEntryTimes[screenName]
        return if (entryTime != null) {
            ((System.currentTimeMillis() - entryTime) / 1000)
        } else {
            // Returns 0 both for a screen that was never entered and for one entered less than a
            // second ago.
            0
        }
    }
}
