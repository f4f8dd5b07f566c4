// Stands in for the Google Maps renderer: draws the GoogleMap's polygons and markers over the camera's area (Web Mercator),
// turns taps and long presses into LatLng for its listeners, and shows a marker's info window.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

private fun mercX(longitude: Double) = (longitude + 180) / 360
private fun mercY(latitude: Double) = 0.5 - ln(tan(PI / 4 + Math.toRadians(latitude.coerceIn(-85.0511, 85.0511)) / 2)) / (2 * PI)
private fun latitudeOf(y: Double) = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)

internal class MapSurface(context: Context, private val map: GoogleMap) : FrameLayout(context) {
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var infoMarker: Marker? = null
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            tap(e.x, e.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            map.mapLongClickListener?.onMapLongClick(toLatLng(e.x, e.y))
        }
    })

    init {
        setWillNotDraw(false)
        map.surface = this
    }

    override fun onTouchEvent(event: MotionEvent) = gestures.onTouchEvent(event)

    private fun scale() = 256.0 * density * 2.0.pow(map.cameraPosition.zoom.toDouble())

    private fun toScreen(point: LatLng): PointF {
        val target = map.cameraPosition.target
        val s = scale()
        return PointF(
            ((mercX(point.longitude) - mercX(target.longitude)) * s + width / 2.0).toFloat(),
            ((mercY(point.latitude) - mercY(target.latitude)) * s + height / 2.0).toFloat()
        )
    }

    private fun toLatLng(x: Float, y: Float): LatLng {
        val target = map.cameraPosition.target
        val s = scale()
        return LatLng(
            latitudeOf(mercY(target.latitude) + (y - height / 2.0) / s),
            (mercX(target.longitude) + (x - width / 2.0) / s) * 360 - 180
        )
    }

    internal fun fit(bounds: LatLngBounds, padding: Int): CameraPosition {
        val sw = bounds.southwest
        val ne = bounds.northeast
        val top = mercY(ne.latitude)
        val bottom = mercY(sw.latitude)
        val zoom = log2(min(
            (width - 2 * padding) / ((mercX(ne.longitude) - mercX(sw.longitude)) * 256 * density),
            (height - 2 * padding) / ((bottom - top) * 256 * density)
        ))
        return CameraPosition(LatLng(latitudeOf((top + bottom) / 2), (sw.longitude + ne.longitude) / 2), zoom.toFloat())
    }

    private fun markerRect(marker: Marker): RectF {
        val p = toScreen(marker.position)
        val w = marker.icon.bitmap?.width?.toFloat() ?: (16 * density)
        val h = marker.icon.bitmap?.height?.toFloat() ?: (16 * density)
        return RectF(p.x - marker.anchorU * w, p.y - marker.anchorV * h, p.x + (1 - marker.anchorU) * w, p.y + (1 - marker.anchorV) * h)
    }

    private fun zoomButton(i: Int) = RectF(width - 56 * density, height - (16 + 40 * (2 - i)) * density,
        width - 16 * density, height - (16 + 40 * (1 - i)) * density)

    private fun tap(x: Float, y: Float) {
        if (map.uiSettings.isZoomControlsEnabled) {
            (0..1).firstOrNull { zoomButton(it).contains(x, y) }?.let {
                map.move(CameraPosition(map.cameraPosition.target, map.cameraPosition.zoom + 1 - 2 * it))
                return
            }
        }
        val marker = map.markers.lastOrNull { markerRect(it).apply { inset(-8 * density, -8 * density) }.contains(x, y) }
        if (marker == null) {
            showInfoWindow(null)
            map.mapClickListener?.onMapClick(toLatLng(x, y))
        } else if (map.markerClickListener?.onMarkerClick(marker) != true) {
            marker.showInfoWindow()
            map.move(CameraPosition(marker.position, map.cameraPosition.zoom))
        }
    }

    internal fun showInfoWindow(marker: Marker?) {
        removeAllViews()
        infoMarker = null
        val adapter = map.infoWindowAdapter
        val window = marker?.let {
            adapter?.getInfoWindow(it) ?: (adapter?.getInfoContents(it) ?: defaultContents(it))?.let(::framed)
        } ?: return
        infoMarker = marker
        addView(window, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    private fun defaultContents(marker: Marker) = marker.title?.let {
        TextView(context).apply { text = listOfNotNull(marker.title, marker.snippet).joinToString("\n") }
    }

    private fun framed(contents: View) = FrameLayout(context).apply {
        val p = (8 * density).toInt()
        setPadding(p, p, p, p)
        setBackgroundColor(Color.WHITE)
        addView(contents)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val marker = infoMarker ?: return
        val window = getChildAt(0)
        val x = toScreen(marker.position).x.toInt() - window.measuredWidth / 2
        val y = markerRect(marker).top.toInt() - window.measuredHeight
        window.layout(x, y, x + window.measuredWidth, y + window.measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Only a flat background is drawn, with no map tiles, unlike Google Maps, which draws map
        // imagery beneath shapes and markers.
        canvas.drawColor(Color.rgb(232, 228, 216))
        for (polygon in map.polygons) {
            val path = Path()
            polygon.points.map(::toScreen).forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
            path.close()
            paint.style = Paint.Style.FILL
            paint.color = polygon.fillColor
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2 * density
            paint.color = polygon.strokeColor
            canvas.drawPath(path, paint)
        }
        paint.style = Paint.Style.FILL
        for (marker in map.markers) {
            val bitmap = marker.icon.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, markerRect(marker), paint)
            } else {
                // A marker icon without a bitmap is drawn as a filled circle in its hue, not as
                // the pin shape that Google Maps draws.
                paint.color = Color.HSVToColor(floatArrayOf(marker.icon.hue, 1f, 1f))
                canvas.drawOval(markerRect(marker), paint)
            }
        }
        if (map.uiSettings.isZoomControlsEnabled) {
            paint.textSize = 24 * density
            paint.textAlign = Paint.Align.CENTER
            for (i in 0..1) {
                val r = zoomButton(i)
                paint.color = Color.WHITE
                canvas.drawRect(r, paint)
                paint.color = Color.DKGRAY
                canvas.drawText(if (i == 0) "+" else "−", r.centerX(), r.centerY() + 8 * density, paint)
            }
        }
    }
}
