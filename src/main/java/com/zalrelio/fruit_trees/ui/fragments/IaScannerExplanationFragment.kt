/*
 * Shows an explanation dialog whose two buttons each call one method of an optional DialogButtons
 * listener and then dismiss it, while a back press or outside tap reports onDialogDismissed
 * through onCancel. The view binding lives only from onCreateView to onDestroyView, and the window
 * width is set again on every onResume. A caller passes the listener through setListener, and with
 * none set the buttons only dismiss.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.zalrelio.fruit_trees.databinding.FragmentIaScannerExplanationBinding

class IaScannerExplanationFragment : DialogFragment() {
    private var _binding: FragmentIaScannerExplanationBinding? = null
    /**
     * Throws if read outside the view lifecycle, because _binding is null before inflation and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    private var listener: DialogButtons? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIaScannerExplanationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildListeners()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val metrics = resources.displayMetrics
            // Landscape uses 70% of the screen width and portrait uses 90%, so a 2000-pixel-wide
            // landscape screen gives a 1400-pixel-wide dialog.
            val percent = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.7 else 0.9
            val width = (metrics.widthPixels * percent).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            // Replaces the window's default background with a transparent one, so only the
            // inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    /**
     * Back or a tap outside closes the dialog without a button, so the listener hears of it here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogDismissed()
    }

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

    fun setListener(listener: DialogButtons) {
        this.listener = listener
    }

    interface DialogButtons {
        fun onOkClicked()
        fun onDontShowAgainClicked()
        fun onDialogDismissed()
    }

    companion object {
        const val TAG: String = "IaScannerExplanationFragment"
    }
}
