// Stands in for Google Maps' CameraPosition: the camera's target and zoom.
package com.google.android.gms.maps.model

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
