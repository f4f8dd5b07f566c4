/*
 * Handles the IA explanation dialog's buttons, and every path ends by calling onDismissed. OK and
 * don't-show-again also dismiss the dialog, and don't-show-again first stores false through
 * saveIaExplanationShow.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.util.Log

internal class IaExplanationDialogButtons(
    private val iaFragment: IaScannerExplanationFragment,
    private val onDismissed: () -> Unit,
    private val fragment: EditTreeFragment
) : IaScannerExplanationFragment.DialogButtons {

    override fun onOkClicked() {
        iaFragment.dismiss()
        onDismissed()
    }

    override fun onDontShowAgainClicked() {
        fragment.sharedPreferencesManager.saveIaExplanationShow(false)
        iaFragment.dismiss()
        onDismissed()
    }

    override fun onDialogDismissed() {
        Log.d("Test", "Test on dialog dismissed. IA Explaining dialog.")
        onDismissed()
    }
}
