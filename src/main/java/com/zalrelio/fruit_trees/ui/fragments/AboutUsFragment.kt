/*
 * A dialog screen that links to other apps' store pages and has a button back to settings.
 * onCreate reports entry to ScreenTracker and onPause reports exit. onCreateView inflates the
 * binding and wires the clicks, onResume sizes the dialog window to a share of screen width, and
 * onDestroyView drops the binding. The binding may only be used between onCreateView and
 * onDestroyView.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.databinding.FragmentAboutUsBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker

class AboutUsFragment : DialogFragment() {

    private var _binding: FragmentAboutUsBinding? = null
    /**
     * Asserts the binding is set, so reading it before onCreateView or after onDestroyView throws.
     */
    private val binding get() = _binding!!
    private var radioGroup: RadioGroup? = null
    private var radioButtonSelected = 0
    private var emailEditText: EditText? = null
    private var sendButton: Button? = null
    private var restoreButton: Button? = null
    private var backupButton: Button? = null
    private val screenTracker = ScreenTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry is logged once per creation, while exit is logged from onPause, which can run
        // several times in one fragment's life.
        screenTracker.logScreenEntry("AboutUsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAboutUsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        buildListeners()

        return root
    }

    override fun onResume() {
        super.onResume()
        // dialog is null when the fragment is shown embedded instead of as a dialog, and sizing is
        // skipped then.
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
                // Width is a share of the screen's pixel width, truncated to Int. For example,
                // 1080 px in portrait gives 972, and 2400 px in landscape gives 1680. Height wraps
                // the content.
                dialog.window!!.setLayout((displayMetrics.widthPixels * percentage).toInt(), height)
                // A transparent window background lets the layout's own background show in place
                // of the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("AboutUsFragment")
    }

    private fun buildListeners() {
        binding.llFirstApp.setOnClickListener {
            openPlayStore("com.zalrelio.timecalculator")
        }
        binding.llSecondApp.setOnClickListener {
            openPlayStore("com.zalrelio.myeventsreminder")
        }
        binding.llThirdApp.setOnClickListener {
            openPlayStore("com.zalrelio.Note2Go")
        }
        // Navigation needs this fragment's graph to define the action to SettingsFragment, or
        // navigate throws.
        binding.btnReturn.setOnClickListener { findNavController().navigate(R.id.action_AboutUsFragment_to_SettingsFragment) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The market: scheme opens the store app. If no activity can handle it, the same page is
     * opened by web URL instead.
     */
    private fun openPlayStore(packageName: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
