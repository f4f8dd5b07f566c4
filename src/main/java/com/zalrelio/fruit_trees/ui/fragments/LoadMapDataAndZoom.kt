/*
 * Rebuilds the map from trees and zones: it clears the map, places a marker for each located tree,
 * draws every saved zone and refreshes the zone info. The camera moves only until a first zoom
 * succeeds. Trees come first, then zone points, then the device's last known location.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.util.Log
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.models.TreeWithLocation

internal fun MapFragment.loadMapDataAndZoom(treesWithLocations: List<TreeWithLocation>, zones: List<Zone>) {
    googleMap.clear()

    // If resizing the drawable throws, trees still get a standard green marker and the load goes
    // on.
    val treeIconDescriptor: BitmapDescriptor = try {
        resizeIcon(R.drawable.tree, 64, 64)
    } catch (e: Exception) {
        Log.e(TAG, "Error al cargar el icono del árbol: ${e.message}")
        BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)
    }

    if (treesWithLocations.isNotEmpty()) {
        // An anchor of (0.5, 1.0) puts the bottom centre of the icon on the tree's location.
        treesWithLocations.forEach { item ->
            googleMap.addMarker(
                MarkerOptions()
                    .position(item.location)
                    .title(item.treeType)
                    .icon(treeIconDescriptor)
                    .snippet(item.description)
                    .anchor(0.5f, 1.0f)
            )
        }
        // The cache is replaced only when trees exist, so an empty result keeps the previous
        // locations.
        cachedTreeLocations = treesWithLocations.map { it.location }
    } else {
        Log.d(TAG, "No se encontraron árboles con coordenadas.")
    }

    if (zones.isNotEmpty()) {
        zones.forEach { zone ->
            drawSavedZone(zone)
        }
    }
    updateZonesInfo()

    // In the last branch initialZoomDone stays false, so a later call can still zoom once trees or
    // zones appear.
    if (!initialZoomDone) {
        if (treesWithLocations.isNotEmpty()) {
            zoomToPoints(cachedTreeLocations)
            initialZoomDone = true
        } else if (zones.isNotEmpty()) {
            val allZonePoints = zones.flatMap { it.points }
            zoomToPoints(allZonePoints)
            initialZoomDone = true
        } else {
            waitingForLocation = true
            tryGetLastKnownLocation()
        }
    }
}
