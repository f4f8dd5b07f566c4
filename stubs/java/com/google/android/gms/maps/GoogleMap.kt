// Stands in for Google Maps' GoogleMap: keeps the markers, polygons, listeners and camera that SupportMapFragment's view draws.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

class GoogleMap internal constructor() {
    private val markerList = mutableListOf<Marker>()
    private val polygonList = mutableListOf<Polygon>()
    /**
     * Unlike Google Maps' GoogleMap, which gives no list of what was added, this stub exposes its
     * markers and polygons for reading.
     */
    val markers: List<Marker> get() = markerList
    val polygons: List<Polygon> get() = polygonList
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set
    val uiSettings = UiSettings { changed() }
    /**
     * A plain field here; Google Maps' own setter throws SecurityException when location
     * permission is missing.
     */
    var isMyLocationEnabled = false
    internal var surface: MapSurface? = null
    internal var infoWindowAdapter: InfoWindowAdapter? = null
    internal var mapClickListener: OnMapClickListener? = null
    internal var mapLongClickListener: OnMapLongClickListener? = null
    internal var markerClickListener: OnMarkerClickListener? = null

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markerList += it; changed() }

    fun addPolygon(options: PolygonOptions) = Polygon(this, options).also { polygonList += it; changed() }

    fun clear() {
        markerList.clear()
        polygonList.clear()
        surface?.showInfoWindow(null)
        changed()
    }

    /**
     * Moves the camera at once, with no animation, unlike Google Maps, which animates the move.
     */
    fun animateCamera(update: CameraUpdate) = move(update.position(this))

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }

    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }

    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { mapLongClickListener = listener }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }

    internal fun move(position: CameraPosition) {
        cameraPosition = CameraPosition(position.target, position.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM))
        changed()
    }

    internal fun fit(bounds: LatLngBounds, padding: Int): CameraPosition {
        val s = surface
        check(s != null && s.width > 2 * padding && s.height > 2 * padding) { "Map size can't be 0. Most likely, layout has not yet occured for the map view." }
        return s.fit(bounds, padding)
    }

    internal fun remove(polygon: Polygon) {
        polygonList.remove(polygon)
        changed()
    }

    internal fun showInfoWindow(marker: Marker) = surface?.showInfoWindow(marker)

    internal fun changed() {
        surface?.run { requestLayout(); invalidate() }
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    fun interface OnMapLongClickListener {
        fun onMapLongClick(point: LatLng)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    internal companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}
