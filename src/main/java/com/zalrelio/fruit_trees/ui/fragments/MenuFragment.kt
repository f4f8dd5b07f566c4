/*
 * Shows the app's main menu. onCreate logs the screen entry and resolves the fragment-scoped view
 * model. onCreateView reads the ad flags from SharedPreferencesManager and loads a banner and a
 * native ad when each is enabled. onViewCreated writes today's date in the chosen pattern and
 * wires each button to a navigation action. The order matters: sharedPreferencesManager is
 * assigned in onCreateView and read again in onViewCreated, and binding is valid only from
 * onCreateView until onDestroyView clears it.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.billing.googleads.NativeAdComposable
import com.zalrelio.fruit_trees.databinding.FragmentMenuBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import com.zalrelio.fruit_trees.viewmodel.MenuViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pattern of the date format chosen in Settings; an unknown value falls back to dd/MM/yyyy.
 */
internal fun datePatternFor(selectedFormat: String?): String = when (selectedFormat) {
    "format_mmddyyyy" -> "MM/dd/yyyy"
    "format_yyyymmdd" -> "yyyy/MM/dd"
    else -> "dd/MM/yyyy"
}

class MenuFragment : Fragment() {
    private var _binding: FragmentMenuBinding? = null
    /**
     * Throws NullPointerException outside the view's lifetime, that is, before onCreateView
     * assigns _binding or after onDestroyView clears it; every use in this class falls inside that
     * window.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only when menu banner ads are enabled.
     */
    private lateinit var adView: AdView
    /**
     * Assigned in onCreateView; showCurrentDate relies on onViewCreated running afterwards.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private val screenTracker = ScreenTracker()

    // The parts of a viewModels() lazy, scoped to this fragment.
    private val ownerDelegate: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentProducer(this)))
    /**
     * Resolved on first read, which here is the log call in onCreate, and kept in the store of the
     * owner that ownerDelegate produces.
     */
    private val menuViewModel: MenuViewModel by ViewModelLazy(
        MenuViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry is logged once per fragment creation, while exit is logged at every onPause.
        screenTracker.logScreenEntry("MenuFragment")
        Log.d(TAG, "View model: ${menuViewModel.javaClass.simpleName}")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        _binding = FragmentMenuBinding.inflate(inflater, container, false)

        // When the flag is off, no request is made and adView stays unassigned, so reading it
        // anywhere without this same check would throw.
        if (sharedPreferencesManager.showMenuBannerAds) {
            adView = binding.adView
            adView.loadAd(AdRequest.Builder().build())
        }

        if (sharedPreferencesManager.showNativeAds) {
            // Read here, while the fragment is attached, and captured by the composable, which
            // runs later.
            val context = requireContext()
            binding.composeView.setContent {
                NativeAdComposable(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCurrentDate()
        buildListeners()
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("MenuFragment")
    }

    private fun showCurrentDate() {
        // For example, a stored "format_yyyymmdd" gives yyyy/MM/dd, while the preferences' default
        // "format_ddmmyyyy" matches no branch and falls to dd/MM/yyyy.
        val pattern = datePatternFor(sharedPreferencesManager.getSelectedDateFormat())
        // The date is taken once per view creation and formatted with the device locale, so it
        // does not update while the view stays shown.
        binding.tvCurrentDate.text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }

    private fun buildListeners() {
        // btnAddTree and btnScan both use the same add action, so both open the same destination.
        binding.btnAddTree.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToAddFragment())
        }
        // The list opens without a tree, so the action id is used instead of the directions class.
        binding.btnShowList.setOnClickListener {
            findNavController().navigate(R.id.action_MenuFragment_to_ListFragment)
        }
        binding.btnShowMap.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToMapFragment())
        }
        binding.btnPlantationData.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToDataFragment())
        }
        binding.btnBackupCopy.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToBackupCopyFragment())
        }
        binding.btnSettings.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToSettingsFragment())
        }
        binding.btnWikiTree.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToWikiFragment())
        }
        // Recognition lives on the add screen.
        binding.btnScan.setOnClickListener {
            findNavController().navigate(MenuFragmentDirections.actionMenuFragmentToAddFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy the binding holds, since the fragment can outlive its view, for
        // example on the back stack.
        _binding = null
    }

    interface AdShowListener {
        /**
         * Implemented by the host activity, which shows the interstitial ad.
         */
        fun showInterstitialAd()
    }

    companion object {
        private const val TAG = "MenuFragment"
    }
}
