package com.zalrelio.fruit_trees.ui.fragments

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.databinding.FragmentSettingsBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager

class SettingsFragment : Fragment() {

    // Declarar _binding como nullable
    private var _binding: FragmentSettingsBinding? = null

    // Asegúrate de que binding sea accesible con una propiedad no nula
    private val binding get() = _binding!!

    /**
     * Assigned only when banner ads are enabled; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adView: AdView

    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    private val screenTracker= ScreenTracker()

    companion object {
        private const val CAMERA_PERMISSION_CODE = 1001
        private const val GALLERY_PERMISSION_CODE = 1002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry is logged once per fragment creation, while exit is logged on every pause.
        screenTracker.logScreenEntry("SettingsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here because the setup methods called from onViewCreated read these preferences.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // Inicializa el binding correctamente
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // With banner ads off, no ad is requested and adView stays unassigned.
        if (sharedPreferencesManager.getShowBannerAds()) {

        // Inicializar el AdView y cargar el anuncio
            adView = binding.adView
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configura el splash
        setupSplashPreference()

        // Configura el group formato de fecha
        setupDateFormatRadioGroup()

        setupClickListeners()

        setupHelpIcon()
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("SettingsFragment")
    }

    private fun setupDateFormatRadioGroup() {
        val currentFormat = sharedPreferencesManager.getSelectedDateFormat()
        // A missing or unrecognized stored format is shown as dd/mm/yyyy.
        when (currentFormat) {
            "format_ddmmyyyy" -> binding.radioDateDDMMYYYY.isChecked =
                true

            "format_mmddyyyy" -> binding.radioDateMMDDYYYY.isChecked =
                true

            "format_yyyymmdd" -> binding.radioDateYYYYMMDD.isChecked =
                true
            else -> binding.radioDateDDMMYYYY.isChecked = true // Valor predeterminado
        }

        // Attached after the initial check, so restoring the saved format does not save it again.
        binding.radioGroupDateFormat.setOnCheckedChangeListener { _, checkedId ->
            // Asigna un valor predeterminado
            var selectedFormat = "format_ddmmyyyy"

            // The dd/mm/yyyy default is kept if checkedId matches none of the three buttons.
            when (checkedId) {
                R.id.radioDateDDMMYYYY -> selectedFormat = "format_ddmmyyyy"
                R.id.radioDateMMDDYYYY -> selectedFormat = "format_mmddyyyy"
                R.id.radioDateYYYYMMDD -> selectedFormat = "format_yyyymmdd"
            }

            //Guardar la opción seleccionada
            sharedPreferencesManager.saveSelectedDateFormat(selectedFormat)
            Log.d("SettingsFragment", "Date format changed to: $selectedFormat")
        }
    }

    // Configura el switch del splash
    private fun setupSplashPreference() {
        val switchSkipSplash = binding.switchSkipSplash

        // Obtener el estado guardado y establecer el switch
        val skipSplash = sharedPreferencesManager.getSkipSplash()
        // Checked means the splash is skipped. The value is set before the listener is attached, so
        // restoring it does not save it back.
        switchSkipSplash.isChecked = skipSplash

        // Listener para guardar cuando el usuario cambia el valor
        switchSkipSplash.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferencesManager.saveSkipSplash(isChecked)
            Log.d("Test", "Show splash preference set to: $isChecked")
        }
    }

    // Configura el ícono de ayuda y el mensaje
    private fun setupHelpIcon() {
        val helpIcon = binding.ivHelpSettings

        helpIcon.setOnClickListener {
            val title = getString(R.string.settings_help_title)
            val message = getString(R.string.settings_help_message)
            showHelpDialog(title, message)
        }
    }

    private fun showHelpDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_mayus)) { dialog, _ -> dialog.dismiss() }
            .setIcon(R.drawable.ic_info)
            .show()
    }

    private fun setupClickListeners() {
        binding.btnPrivacyPolicy.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://legal-page.example/")
            )
            startActivity(intent)
        }

        binding.btnAbout.setOnClickListener {
            findNavController().navigate(R.id.AboutUsFragment)
        }

        binding.btnReturn.setOnClickListener {
            findNavController().navigate(R.id.MenuFragment)
        }
    }



    /**
     * Once _binding is cleared, binding throws until onCreateView inflates again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Libera el binding cuando se destruye la vista
        _binding = null
    }
}
