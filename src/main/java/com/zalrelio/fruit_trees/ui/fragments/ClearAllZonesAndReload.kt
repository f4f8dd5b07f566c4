/*
 * Drops all zones, clears the map, reloads the trees and blanks the zone texts before moving the
 * camera.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.view.View

private suspend fun MapFragment.clearAllZonesAndReload() {
    activeZones.clear()
    googleMap.clear()
    loadTrees()
    binding.tvZonesInfo.visibility = View.GONE
    binding.tvTreeType.text = ""

    // Without cached tree positions, the camera falls back to the device location.
    if (cachedTreeLocations.isNotEmpty()) {
        zoomToPoints(cachedTreeLocations)
    } else {
        waitingForLocation = true
        initialZoomDone = false
        tryGetLastKnownLocation()
    }
}
