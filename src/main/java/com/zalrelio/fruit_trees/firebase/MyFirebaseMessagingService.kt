/*
 * Empty Firebase Cloud Messaging service subclass that overrides no callbacks.
 */
package com.zalrelio.fruit_trees.firebase

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService()
