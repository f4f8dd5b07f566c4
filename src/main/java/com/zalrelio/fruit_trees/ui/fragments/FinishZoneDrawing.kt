/*
 * Saves the drawn zone from a copy of its points, then leaves drawing mode and zooms to the zone.
 */
package com.zalrelio.fruit_trees.ui.fragments

private fun MapFragment.finishZoneDrawing(zoneName: String, treeCount: Int) {
    val finalPoints = ArrayList(currentZonePoints)

    saveZone(zoneName, finalPoints, treeCount)
    resetDrawingMode()

    zoomToPoints(currentZonePoints)
}
