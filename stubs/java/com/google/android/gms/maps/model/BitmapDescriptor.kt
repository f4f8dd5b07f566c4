// Stands in for Google Maps' BitmapDescriptor and BitmapDescriptorFactory: a marker image, or the hue of the default marker.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap?, internal val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_GREEN = 120f

    @JvmStatic
    fun defaultMarker(hue: Float) = BitmapDescriptor(null, hue)

    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image, 0f)
}
