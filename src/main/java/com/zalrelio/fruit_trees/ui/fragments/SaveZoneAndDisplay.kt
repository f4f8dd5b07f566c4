/*
 * Draws a finished zone polygon and stores the zone with its three age-group counts through the
 * view model. It then keeps the zone in the active list and shows a summary. The polygon is added
 * before insertZone suspends, so it is already on the map during the insert.
 */
package com.zalrelio.fruit_trees.ui.fragments

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Zone

private suspend fun MapFragment.saveZoneAndDisplay(
    polygonOptions: PolygonOptions,
    name: String,
    points: ArrayList<LatLng>,
    treeCount: Int,
    youngTreesCount: Int,
    mediumTreesCount: Int,
    matureTreesCount: Int
) {
    val polygon = googleMap.addPolygon(polygonOptions)

    val zone = Zone(
        name = name,
        points = points,
        treeCount = treeCount,
        youngTrees = youngTreesCount,
        mediumTrees = mediumTreesCount,
        matureTrees = matureTreesCount
    )

    // The returned id links the in-memory ZoneDisplay to the stored Zone.
    val zoneId = zoneViewModel.insertZone(zone)

    activeZones.add(
        MapFragment.ZoneDisplay(
            id = zoneId,
            name = name,
            points = points,
            polygon = polygon,
            treeCount = treeCount,
            youngTrees = youngTreesCount,
            mediumTrees = mediumTreesCount,
            matureTrees = matureTreesCount
        )
    )

    // Builds five lines: the name, then the total and the three age counts. For example, 12 trees
    // split 4, 5 and 3.
    val zoneSummary = getString(R.string.zone1) + " $name\n" +
            getString(R.string.total_trees) + ": $treeCount\n" +
            getString(R.string.trees_0_5_years) + ": $youngTreesCount\n" +
            getString(R.string.trees_5_10_years) + ": $mediumTreesCount\n" +
            getString(R.string.trees_over_10_years) + ": $matureTreesCount"

    binding.tvTreeType.text = zoneSummary
    updateZonesInfo()
}
