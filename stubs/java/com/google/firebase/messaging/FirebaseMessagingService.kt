// Stands in for Firebase Cloud Messaging's FirebaseMessagingService: a plain service that receives no messages.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent): IBinder? = null
}
