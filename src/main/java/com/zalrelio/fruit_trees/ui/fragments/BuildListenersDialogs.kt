/*
 * Runs checkAndShowDialogs on EditTreeFragment with the PlantNet image-capture request code.
 */
package com.zalrelio.fruit_trees.ui.fragments

internal suspend fun EditTreeFragment.buildListenersDialogs() = checkAndShowDialogs(
    AddTreeFragment.REQUEST_PLANTNET_IMAGE_CAPTURE,
)
