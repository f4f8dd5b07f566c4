/*
 * Removes one zone from the active list, clears the map and reloads the trees, then redraws the
 * remaining zones as semi-transparent red clickable polygons. It finishes by refreshing the zone
 * info and reporting which zone was deleted.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.graphics.Color
import com.google.android.gms.maps.model.PolygonOptions
import com.zalrelio.fruit_trees.R

private suspend fun MapFragment.deleteZoneAndReload(zone: MapFragment.ZoneDisplay) {
    activeZones.remove(zone)
    googleMap.clear()
    loadTrees()
    // The map was cleared, so the remaining zones have to be drawn again
    activeZones.forEach { zoneDisplay ->
        val polygonOptions = PolygonOptions()
            .addAll(zoneDisplay.points)
            .strokeColor(Color.RED)
            .fillColor(Color.argb(50, 255, 0, 0))
            .clickable(true)
        val polygon = googleMap.addPolygon(polygonOptions)
        // Polygon handles from before the clear are stale, so each zone keeps the new one.
        zoneDisplay.polygon = polygon
    }
    updateZonesInfo()
    binding.tvTreeType.text =
        getString(R.string.zone) + " '${zone.name}' " + getString(R.string.deleted)
}
