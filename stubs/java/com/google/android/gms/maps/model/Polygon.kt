// Stands in for Google Maps' Polygon and PolygonOptions: a filled outline on the GoogleMap stand-in.
package com.google.android.gms.maps.model

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap

class Polygon internal constructor(private val map: GoogleMap, options: PolygonOptions) {
    val points: List<LatLng> = options.points.toList()
    internal val strokeColor = options.strokeColor
    internal val fillColor = options.fillColor

    fun remove() = map.remove(this)
}

class PolygonOptions {
    internal val points = mutableListOf<LatLng>()
    internal var strokeColor = Color.BLACK
    internal var fillColor = Color.TRANSPARENT

    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
    // No polygon click listener exists here, so clickability changes nothing.
    fun clickable(clickable: Boolean) = this
}
