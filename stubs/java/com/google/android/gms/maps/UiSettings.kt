// Stands in for Google Maps' UiSettings: whether the map view shows its zoom buttons.
package com.google.android.gms.maps

class UiSettings internal constructor(private val changed: () -> Unit) {
    var isZoomControlsEnabled = false
        set(value) {
            field = value
            changed()
        }
}
