package com.zalrelio.fruit_trees.ui.fragments

/**
 * Next step of the dialogs sequence: either the explaining dialog followed by the
 * PlantNet options, or the PlantNet options directly.
 *
 * @property shouldShowAdsNecessary
 */
internal class ShowDialogsSequenceAction(
    private val shouldShowAdsNecessary: Boolean,
    private val fragment: EditTreeFragment,
    private val requestCode: Int?
) : () -> Unit {

    /**
     * Invoke
     */
    override fun invoke() {
        // When true, the PlantNet options wait until the explaining dialog reports it is done;
        // otherwise they show at once.
        if (shouldShowAdsNecessary) {
            fragment.showExplainingDialog(ShowPlantNetOptionsAction(fragment, requestCode))
        } else {
            fragment.showPlantNetOptions(requestCode)
        }
    }
}
