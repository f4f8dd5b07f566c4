package com.zalrelio.fruit_trees.ui.fragments

import android.location.Location

/**
 * Update location text views later
 *
 * @param location the location received by the location listener
 */
internal suspend fun EditTreeFragment.updateLocationTextViewsLater(location: Location) =
    updateLocationTextViews(location)
