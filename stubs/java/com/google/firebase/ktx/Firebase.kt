// Stands in for Firebase's ktx entry point, the receiver of the service accessors.
package com.google.firebase.ktx

object Firebase
