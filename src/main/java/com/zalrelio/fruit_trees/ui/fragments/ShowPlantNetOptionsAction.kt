package com.zalrelio.fruit_trees.ui.fragments

/**
 * Action passed to showExplainingDialog; shows the PlantNet options once the dialog is done.
 */
internal class ShowPlantNetOptionsAction(
    private val fragment: EditTreeFragment,
    private val requestCode: Int?,
) : () -> Unit {
    /**
     * Invoke
     */
    override fun invoke() {
        // requestCode may be null and is passed through as is.
        fragment.showPlantNetOptions(requestCode)
    }

}
