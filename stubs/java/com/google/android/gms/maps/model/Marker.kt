// Stands in for Google Maps' Marker and MarkerOptions: a marker on the GoogleMap stand-in.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val position = options.position
    val title = options.title
    val snippet = options.snippet
    var tag: Any? = null
    internal val icon = options.icon
    internal val anchorU = options.anchorU
    internal val anchorV = options.anchorV

    fun showInfoWindow() = map.showInfoWindow(this)
}

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var title: String? = null
    internal var snippet: String? = null
    internal var icon = BitmapDescriptorFactory.defaultMarker(0f)
    internal var anchorU = 0.5f
    internal var anchorV = 1f

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}
