/*
 * A dialog that reports the user's choice back through a DialogButtons listener set with
 * setListener. onCreateView inflates the binding, onViewCreated wires the OK and "don't show
 * again" buttons, and onResume sizes the window to the screen. Each button notifies the listener
 * once and then dismisses. Back or an outside tap goes through onCancel instead. All calls go
 * through listener?., so without setListener the dialog just closes.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zalrelio.fruit_trees.databinding.FragmentAdsNecessaryBinding

class AdsNecessaryFragment : DialogFragment() {

    private var _binding: FragmentAdsNecessaryBinding? = null
    private val binding get() = _binding!!
    /**
     * A plain field, not saved with the fragment, so it stays null unless setListener is called on
     * this instance.
     */
    private var listener: DialogButtons? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdsNecessaryBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    /**
     * Listeners are wired here, after the view exists, because binding throws before onCreateView
     * has set it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buildListeners()
    }

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            if(dialog.window != null) {
                // --> Handle screen orientation: 0.9 in Portrait (default setting)
                //                                0.7 in Landscape
                val percentage: Double
                val orientation = resources.configuration.orientation
                val displayMetrics = resources.displayMetrics
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) percentage = 0.7
                else percentage = 0.9
                // Width is 90% of screen pixels in portrait or 70% in landscape. For example, 1440
                // px gives 1296 in portrait, and 2000 px gives 1400 in landscape.
                dialog.window!!.setLayout((displayMetrics.widthPixels * percentage).toInt(), height)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Back or a tap outside closes the dialog without a button, so the listener hears of it here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogDismissed()
    }

    /**
     * dismiss() does not route through onCancel, so a button press gives only its own callback and
     * never onDialogDismissed as well.
     */
    private fun buildListeners() {
        binding.btnOk.setOnClickListener {
            listener?.onOkClicked()
            dismiss()
        }
        binding.btnDontShowAgain.setOnClickListener {
            listener?.onDontShowAgainClicked()
            dismiss()
        }
    }

    /**
     * Must be called before the user can act on the dialog, since earlier presses find no
     * listener.
     */
    fun setListener(listener: DialogButtons) {
        this.listener = listener
    }

    interface DialogButtons {
        fun onOkClicked()
        fun onDontShowAgainClicked()
        fun onDialogDismissed()
    }

    companion object {
        const val TAG = "AdsNecessaryFragment"
    }
}
