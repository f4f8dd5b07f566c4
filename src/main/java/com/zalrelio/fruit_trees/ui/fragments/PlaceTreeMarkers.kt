/*
 * Adds a marker for each cached tree location and pairs location i with tree i of the given list
 * by position. All markers share one resized icon.
 */
package com.zalrelio.fruit_trees.ui.fragments

import com.google.android.gms.maps.model.MarkerOptions
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Tree

private fun MapFragment.placeTreeMarkers(treesList: List<Tree>) {
    val treeIcon = resizeIcon(R.drawable.tree, 64, 64)
    for (i in cachedTreeLocations.indices) {
        val location = cachedTreeLocations[i]
        // If the list is shorter, the tree is null and the title falls back to "Árbol"; extra
        // trees are ignored.
        val treeData = treesList.getOrNull(i)
        val marker = googleMap.addMarker(
            MarkerOptions()
                .position(location)
                .title(treeData?.description ?: "Árbol")
                .icon(treeIcon)
                .anchor(0.5f, 1.0f)
        )
        // The tag holds the index of the tree in the cached list
        marker?.tag = i
    }
}
