/*
 * Immutable record pairing a tree's id, type and description with map coordinates.
 */
package com.zalrelio.fruit_trees.models

import com.google.android.gms.maps.model.LatLng

data class TreeWithLocation(
    val id: Long,
    val treeType: String,
    val description: String,
    val location: LatLng
)
