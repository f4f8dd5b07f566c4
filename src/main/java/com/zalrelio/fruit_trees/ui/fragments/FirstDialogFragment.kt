/*
 * Shows a frameless dialog that closes itself after a delay. onCreateView inflates the binding,
 * onViewCreated starts the timer, and onResume sizes the window each time the fragment resumes.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.databinding.FragmentFirstDialogBinding

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirstDialogFragment : DialogFragment() {

    private var _binding: FragmentFirstDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFirstDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAutoDismiss()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            val metrics = resources.displayMetrics
            // Landscape uses 70% of the screen width and portrait uses 90%, so a 1080-pixel-wide
            // portrait screen gives 972.
            val width = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                (metrics.widthPixels * 0.7).toInt()
            else (metrics.widthPixels * 0.9).toInt()

            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun setupAutoDismiss() {
        // The coroutine is tied to the view lifecycle, so destroying the view cancels the wait
        // before any dismiss.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                delay(AUTO_DISMISS_DELAY)
                // Skips dismissing when the fragment is detached, its state is already saved, or
                // the activity is finishing.
                if (isAdded && !isStateSaved && !requireActivity().isFinishing) {
                    dismissAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        // Cleared so the binding stops referencing the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AutoDismissDialog"
        private const val AUTO_DISMISS_DELAY = 6_000L
    }
}
