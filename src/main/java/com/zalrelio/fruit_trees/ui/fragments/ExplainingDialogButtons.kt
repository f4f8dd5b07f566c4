package com.zalrelio.fruit_trees.ui.fragments

import android.util.Log

/**
 * Explaining dialog buttons
 *
 * @property adsFragment
 * @property onDismissed
 * @property fragment
 */
internal class ExplainingDialogButtons(
    private val adsFragment: AdsNecessaryFragment,
    private val onDismissed: () -> Unit,
    private val fragment: EditTreeFragment
) : AdsNecessaryFragment.DialogButtons {
    /**
     * On ok clicked
     */
    override fun onOkClicked() {
        // Each path ends by calling onDismissed, so the sequence continues whichever way the
        // dialog closes.
        adsFragment.dismiss()
        onDismissed()
    }

    /**
     * On dont show again clicked
     */
    override fun onDontShowAgainClicked() {
        // Only this button stores false for the ads-necessary preference.
        fragment.sharedPreferencesManager.saveAdsNecessaryShow(false)
        adsFragment.dismiss()
        onDismissed()
    }

    /*
     * On dialog dismissed
     */
    override fun onDialogDismissed() {
        Log.d("Test", "Test on dialog dismissed. Explaining dialog ")
        onDismissed()
    }
}
