/*
 * Screen for recording a new fruit tree: it collects a type, description, treatments, a plantation
 * date, tree and fruit photos and GPS coordinates, then hands them to TreeViewModel and leaves the
 * screen once the view model reports a successful save. The tree-type field can be filled by
 * PlantNet recognition, which runs through a chain of steps: optional explanation dialogs, a
 * camera-or-gallery chooser, a temp JPEG file, then a multipart Retrofit call. A usage counter
 * kept in SharedPreferencesManager is compared with an allowed count, and when it is reached the
 * host activity is asked, through AdShowListener, to show an interstitial ad. Photos for the
 * record itself come back as thumbnails through onActivityResult. Location updates fill the
 * coordinate text views that the save handler reads.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.api.PlantNetApi
import com.zalrelio.fruit_trees.api.PlantResult
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.databinding.FragmentAddBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import com.zalrelio.fruit_trees.viewmodel.TreeViewModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AddTreeFragment : Fragment() {
    private var _binding: FragmentAddBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var locationManager: LocationManager
    /**
     * The GPS listener that startLocationUpdates registers; it is removed with the view.
     */
    private var locationListener: LocationListener? = null
    private lateinit var imageViewTree: ImageView
    private lateinit var imageViewFruit: ImageView
    private lateinit var textViewLatitude: TextView
    private lateinit var textViewLongitude: TextView
    private lateinit var btCaptureTreeImage: Button
    private lateinit var btCaptureFruitImage: Button
    /**
     * Absolute path of the temp file made by createImageFile; cameraLauncher reads it after the
     * camera app has written the picture, so it must be set before the launch.
     */
    private var currentPhotoPath: String? = null
    private var tree: Tree? = null

    lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Holds the date last picked in the dialog, which also opens on this date; it starts at the
     * current date and time.
     */
    private var selectedDate: Calendar = Calendar.getInstance()
    /**
     * Shared by the date field display and dateStringToLong, so the text written into the field
     * always parses back with the same pattern.
     */
    private val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    private val REQUEST_IMAGE_CAPTURE = 1
    private val treeViewModel: TreeViewModel by viewModels()
    private var displayName: String = ""
    private val screenTracker = ScreenTracker()


    private var timesAllowed = 0
    /**
     * In-memory copy of the persisted PlantNet usage count; showPlantNetOptions reloads it and
     * identifyPlant increments and stores it.
     */
    private var plantRecognitionCount = 0
    private lateinit var adView: AdView
    /**
     * Set only when the hosting activity implements AdShowListener; cleared on detach.
     */
    private var adShowListener: AdShowListener? = null


    private var interstitialAd: InterstitialAd? = null

    companion object {
        private const val TAG = "AddTreeFragment"
        private const val CAMERA_PERMISSION_CODE = 1001
        private const val GALLERY_PERMISSION_CODE = 1002

        /**
         * Request codes select the capture path: 1 and 2 return a thumbnail for the tree or fruit
         * preview, 3 runs a full-size capture that is sent to PlantNet.
         */
        const val REQUEST_TREE_IMAGE_CAPTURE = 1

        const val REQUEST_FRUIT_IMAGE_CAPTURE = 2
        const val REQUEST_PLANTNET_IMAGE_CAPTURE = 3
    }

    /**
     * Built once per fragment instance; responses are parsed with Gson into the types PlantNetApi
     * declares.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("fruit_trees.plantnet.url", "https://my-api.plantnet.org/v2/")) // Usa la URL base de la API. Importante acabar en barra.
        .addConverterFactory(
            GsonConverterFactory.create()
        ) // Convertidor Gson para serializar y deserializar JSON.
        .build()

    private val api = retrofit.create(PlantNetApi::class.java)


    /**
     * TakePicture writes the full-size image into the Uri passed to launch and reports only a
     * success flag, so the file is found again through currentPhotoPath.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // A cancelled or failed capture gives false and nothing is sent.
            currentPhotoPath?.let { identifyPlant(File(it)) }
        }
    }


    // Launcher para seleccionar de galería
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // A null Uri means the picker was cancelled; the picked content is copied to a real
            // file because the upload needs a File, and a failed copy returns null and stops here.
            copyUriToTempFile(it)?.let { identifyPlant(it) }
        }
    }

    // Declara la variable pendiente
    private var pendingCameraRequestId: Int? = null
    /**
     * Logs the screen entry once per fragment creation; the matching exit is logged in onPause.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker.logScreenEntry("AddTreeFragment")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView called")
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // Location permission is requested by this fragment, so its onRequestPermissionsResult
        // starts the updates after a grant; with a permission already granted they start here.
        locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either fine or coarse permission is enough to skip the request.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(TAG, "Requesting location permissions")
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
        } else {
            Log.d(TAG, "Location permissions already granted, starting location updates")
            startLocationUpdates()
        }
        // Inflated after the location setup; the location listener only touches the text views,
        // which are bound later in onViewCreated.
        _binding = FragmentAddBinding.inflate(inflater, container, false)
        // The banner is loaded only when the stored preference allows banner ads; otherwise adView
        // stays uninitialised.
        if (sharedPreferencesManager.showBannerAds) {
            adView = binding.adView
            val adRequest = AdRequest.Builder().build()

            adView.loadAd(adRequest)

        }
      return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated called")
        // The lateinit view fields are aliases of binding views and must be set before
        // buildListeners and the location callback use them.
        btCaptureTreeImage = binding.btnAddTreePhoto
        btCaptureFruitImage = binding.btnAddFruitPhoto
        imageViewTree = binding.imageTreePreview
        imageViewFruit = binding.imageFruitPreview
        textViewLatitude = binding.tvGotLatitude
        textViewLongitude = binding.tvGotLongitude
        buildListeners()
        setupDatePicker()
        setupHelpIcons()
    }
    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("AddTreeFragment")
    }

    /**
     * Both help icons open the same dialog builder with different string resources.
     */
    private fun setupHelpIcons() {

        binding.ivHelpTreeData.setOnClickListener {
            showHelpDialog(
                getString(R.string.tree_data_help_title),
                getString(R.string.tree_data_help_message)
            )
        }

        binding.ivHelpLocationPhotos.setOnClickListener {
            showHelpDialog(
                getString(R.string.location_photos_help_title),
                getString(R.string.location_photos_help_message)
            )
        }
    }

    private fun showHelpDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_mayus)) { dialog, _ ->
                dialog.dismiss()
            }
            .setIcon(R.drawable.ic_info)
            .show()
    }


    /**
     * Wires every button on the screen and starts observing the save status; called once per view
     * from onViewCreated.
     */
    private fun buildListeners() {
        Log.d(TAG, "buildListeners called")
        // Navigates straight to the menu destination instead of popping the back stack.
        binding.btnReturn.setOnClickListener {
            findNavController().navigate(R.id.MenuFragment)
        }

        // Request code 1 routes the thumbnail to the tree preview, code 2 to the fruit preview,
        // through onActivityResult.
        binding.btnAddTreePhoto.setOnClickListener {
            Log.d(TAG, "Add tree photo button clicked")
            checkCameraPermissionAndOpenCamera(REQUEST_TREE_IMAGE_CAPTURE)
        }

        binding.btnAddFruitPhoto.setOnClickListener {
            Log.d(TAG, "Add fruit photo button clicked")
            checkCameraPermissionAndOpenCamera(REQUEST_FRUIT_IMAGE_CAPTURE)
        }

        // Code 3 sends the eventual capture to PlantNet instead of a preview.
        binding.btnSearchTreeType.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                checkAndShowDialogs(REQUEST_PLANTNET_IMAGE_CAPTURE)
            }
        }

        binding.btnGetLocation.setOnClickListener {
            Log.d(TAG, "Get location button clicked")
            // The coordinates are already written by the location listener; when either is still
            // empty, no fix has arrived yet and the user is told to go outside.
            if (textViewLatitude.text.isNotEmpty() && textViewLongitude.text.isNotEmpty()) {
                binding.tvGotLatitude.setText(textViewLatitude.text)
                binding.tvGotLongitude.setText(textViewLongitude.text)
                Log.d(
                    TAG,
                    "Location set: Lat=${textViewLatitude.text}, Long=${textViewLongitude.text}"
                )
            } else {
                try {
                    Log.d(TAG, "No location available, showing alert")
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.fruit_trees))
                        .setMessage(getString(R.string.if_no_coordinates_must_be_out))
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                } catch (e: Exception) {
                    Log.e(TAG, "Error showing location alert", e)
                    e.printStackTrace()
                }
            }
        }

        // Only the tree type is required; every other field may be empty and is passed on as empty
        // text or null.
        binding.btnSaveTree.setOnClickListener {
            Log.d(TAG, "Save button clicked")
            if (binding.etAddTreeType.text.toString().isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.required_tree_type), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Each preview becomes PNG bytes, or null when no bitmap has been set.
            val bytesTree: ByteArray? = convertImage(binding.imageTreePreview)
            val bytesFruit: ByteArray? = convertImage(binding.imageFruitPreview)
            // An empty or unparseable date gives null, so a tree can be saved without a plantation
            // date.
            var plantationDate: Long? =
                dateStringToLong(binding.etAddTreePlantationDate.text.toString())

            Log.d(TAG, "Tree type: ${binding.etAddTreeType.text}")
            Log.d(TAG, "Description: ${binding.etAddDescription.text}")
            Log.d(TAG, "Treatments: ${binding.etAddTreatments.text}")
            Log.d(TAG, "Tree image: ${bytesTree?.size ?: 0} bytes")
            Log.d(TAG, "Fruit image: ${bytesFruit?.size ?: 0} bytes")

            // Location is dropped only when both fields are empty; if just one is filled, the else
            // branch runs and the empty one parses to null.
            if (binding.tvGotLatitude.text.isEmpty() && binding.tvGotLongitude.text.isEmpty()) {
                Log.d(TAG, "Saving tree without location")
                treeViewModel.safeAddOrUpdateTree(
                    binding.etAddTreeType.text.toString(),
                    binding.etAddDescription.text.toString(),
                    binding.etAddTreatments.text.toString(),
                    plantationDate,
                    bytesTree,
                    bytesFruit,
                    null,
                    null,
                    true
                )
            } else {
                val latitudeDouble: Double? = binding.tvGotLatitude.text.toString().toDoubleOrNull()
                val longitudeDouble: Double? =
                    binding.tvGotLongitude.text.toString().toDoubleOrNull()

                Log.d(TAG, "Saving tree with location: Lat=$latitudeDouble, Long=$longitudeDouble")
                treeViewModel.safeAddOrUpdateTree(
                    binding.etAddTreeType.text.toString(),
                    binding.etAddDescription.text.toString(),
                    binding.etAddTreatments.text.toString(),
                    plantationDate,
                    bytesTree,
                    bytesFruit,
                    latitudeDouble,
                    longitudeDouble,
                    true
                )
            }
        }
        // Registered with the view lifecycle, so a new view re-subscribes and the status is not
        // delivered to a destroyed view.
        treeViewModel.getTreeStatus().observe(viewLifecycleOwner) { status ->
            showRecordStatus(status)
        }
    }


    // interaccion con el algoritmo de identificacion de plantas
    private fun showPlantNetOptions(request: Int?) {

        // Reloads the stored count each time so the comparison uses the persisted value, not a
        // stale field.
        plantRecognitionCount = getTimesOfRecognitionUsed()
        // Runs before the chooser, so the ad request fires even if the user then cancels the
        // chooser.
        compareTimesOfRecognition(plantRecognitionCount)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.select_image_source))
            .setItems(arrayOf(getString(R.string.camera), getString(R.string.gallery))) { _, which ->
                when (which) {
                    0 -> checkCameraPermissionAndOpenCamera(request)
                    1 -> checkGalleryPermission()
                }
            }
            .show()

    }

    /**
     * Example: with 3 uses allowed and a stored count of 3, the in-memory count goes to 0 and an
     * ad is requested; the next identifyPlant then increments and stores 1. Below the limit, e.g.
     * 2 of 3, nothing happens.
     */
    private fun compareTimesOfRecognition(plantRecognitionCount: Int) {
        timesAllowed = sharedPreferencesManager.getTimesOfRecognition()
        Log.d("Test", "Test compairing :" + timesAllowed)
        Log.d("Test", "Test comparing :" + plantRecognitionCount)
        // Greater-or-equal also catches a stored count that has gone past the limit.
        if (plantRecognitionCount >= timesAllowed) {
            resetTimesOfRecognition()
            showAd()


        }
    }

    /**
     * Only the in-memory field is reset; the stored value changes when identifyPlant next saves
     * the incremented count.
     */
    private fun resetTimesOfRecognition() {
        Log.d("Test", "Test Reset times . ")
        plantRecognitionCount = 0

    }

    // Parar hacer esta secuencia es necesario salir de ahi mediante una funcion escucha.

    //Trae el valor de iaExplanationShow y adsNecessaryShow y decide que ventanas  mostrar.
    private fun checkAndShowDialogs(request: Int?) {
        // Both flags are read from preferences on each tap, so a "don't show again" choice takes
        // effect on the next press.
        val shouldShowIaExplanation = sharedPreferencesManager.iaExplanationShow
        val shouldShowAdsNecessary = sharedPreferencesManager.adsNecessaryShow
        showDialogsSequence(shouldShowIaExplanation, shouldShowAdsNecessary, request)
    }

    //Muestra las ventanas dependiendo  si  show, Dialog o dummy.
    private fun showDialogsSequence(
        shouldShowIaExplanation: Boolean, shouldShowAdsNecessary: Boolean, request: Int?
    ) {
        // Each dialog receives the next step as a callback, so the chooser always comes after
        // every dialog that is shown. Example: explanation flag true and ads flag false gives the
        // explanation dialog, then the chooser; both false goes straight to the chooser.
        if (!shouldShowIaExplanation && !shouldShowAdsNecessary) {
            // Si ambos deben ser saltados, llama a showPlantNetOptions() directamente
            showPlantNetOptions(request)
        } else if (shouldShowIaExplanation) {
            // The ads dialog is nested inside the explanation dialog's callback so the two never
            // appear at the same time.
            showIAExplanationDialog {
                if (shouldShowAdsNecessary) {
                    showExplainingDialog {
                        showPlantNetOptions(request)
                    }
                } else {
                    showPlantNetOptions(request)
                }
            }
        } else if (shouldShowAdsNecessary) {
            showExplainingDialog {
                showPlantNetOptions(request)
            }
        }
    }

    /**
     * Shows the ads notice and runs onDialogDismissed after the user responds; "don't show again"
     * stores false so checkAndShowDialogs skips it from then on.
     */
    private fun showExplainingDialog(onDialogDismissed: () -> Unit) {
        val adsFragment = AdsNecessaryFragment()
        // The listener captures the outer callback; every button path ends by invoking it so the
        // sequence continues.
        adsFragment.setListener(object : AdsNecessaryFragment.DialogButtons {
            override fun onOkClicked() {
                adsFragment.dismiss()
                onDialogDismissed.invoke() // Continúa con el siguiente paso al cerrar el diálogo
            }

            override fun onDontShowAgainClicked() {
                sharedPreferencesManager.saveAdsNecessaryShow(false)
                adsFragment.dismiss()
                onDialogDismissed.invoke() // Continúa con el siguiente paso al cerrar el diálogo
            }

            // Dismissing by other means, such as back or an outside tap, also continues the
            // sequence.
            override fun onDialogDismissed() {
                Log.d("Test", "Test on dialog dismissed. Explaining dialog ")
                onDialogDismissed.invoke()
            }
        })
        // Shown on the child fragment manager so the dialog belongs to this fragment.
        adsFragment.show(childFragmentManager, "AdsNecessaryFragment")
    }

    /**
     * Same pattern as showExplainingDialog, but for the recognition explanation and its own
     * preference flag.
     */
    private fun showIAExplanationDialog(onDialogDismissed: () -> Unit) {
        val iaFragment = IaScannerExplanationFragment()
        iaFragment.setListener(object : IaScannerExplanationFragment.DialogButtons {
            override fun onOkClicked() {
                iaFragment.dismiss()
                onDialogDismissed.invoke()
            }

            override fun onDontShowAgainClicked() {
                sharedPreferencesManager.saveIaExplanationShow(false)
                iaFragment.dismiss()
                onDialogDismissed.invoke()
            }

            override fun onDialogDismissed() {
                Log.d("Test", "Test on dialog dismissed. IA Explaining dialog.")
                onDialogDismissed.invoke()
            }
        })
        iaFragment.show(childFragmentManager, "AdsNecessaryFragment")
    }


    /**
     * Public entry point for every camera use; the request code decides between the thumbnail
     * capture and the PlantNet capture.
     */
    fun checkCameraPermissionAndOpenCamera(request_id: Int?) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission callback only receives CAMERA_PERMISSION_CODE, so the caller's
            // request code is kept here to resume the same action after the grant.
            pendingCameraRequestId = request_id
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_CODE
            )
        } else {
            // Code 3 needs a full-size file for upload; any other code, including null, goes to
            // the thumbnail intent.
            if (request_id != null && request_id == REQUEST_PLANTNET_IMAGE_CAPTURE) {
                takePictureForPlantNet()
            } else {
                dispatchTakePictureIntent(request_id)
            }
        }
    }

    // Manejo del resultado del permiso
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // For the camera the pending code is cleared on both grant and denial so a later grant
        // cannot reuse an old request; a gallery grant opens the picker, a location grant starts
        // the updates.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Read into a local before clearing so the field is empty again before the capture
                // starts.
                val reqId = pendingCameraRequestId
                pendingCameraRequestId = null
                if (reqId != null && reqId == REQUEST_PLANTNET_IMAGE_CAPTURE) {
                    takePictureForPlantNet()
                } else {
                    dispatchTakePictureIntent(reqId)
                }
            } else {
                pendingCameraRequestId = null
                Toast.makeText(
                    context,
                    getString(R.string.camera_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == GALLERY_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickFromGallery()
        } else if (requestCode == 1 && PackageManager.PERMISSION_GRANTED in grantResults) {
            startLocationUpdates()
        }
    }

    /**
     * Starts the camera app without an output Uri, so the result arrives as a small bitmap in the
     * "data" extra handled in onActivityResult.
     */
    private fun dispatchTakePictureIntent(requestId: Int?) {
        Log.d(TAG, "Dispatching take picture intent with requestId: $requestId")
        // resolveActivity returns null when no app can take the picture, which leads to the toast;
        // a null requestId launches nothing and shows nothing.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also { _ ->
                requestId?.let { startActivityForResult(takePictureIntent, it) }
            } ?: run {
                Log.e(TAG, "No camera app available")
                Toast.makeText(
                    requireContext(),
                    getString(R.string.no_camera_app_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun checkGalleryPermission() {
        // Android 13 (TIRAMISU) and later use the media-images permission; earlier versions need
        // external storage read access.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // When the permission is missing it is requested; when already granted the picker opens at
        // once.
        if (ContextCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(permission), GALLERY_PERMISSION_CODE)
        } else {
            pickFromGallery()
        }
    }

    /**
     * Creates the target file, wraps it in a FileProvider Uri so the camera app may write to it,
     * then launches cameraLauncher; createImageFile returning null stops the chain without
     * launching.
     */
    private fun takePictureForPlantNet() {
        try {
            // The authority string must match the provider declared for the app, or getUriForFile
            // throws and the catch shows the message.
            createImageFile()?.also { file ->
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    file
                )
                cameraLauncher.launch(uri)
            }
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "${getString(R.string.error)}: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun pickFromGallery() {
        galleryLauncher.launch("image/*")
    }

    /**
     * Creates a uniquely named empty JPEG in the app's external Pictures folder and records its
     * path; any failure shows a toast and returns null. Example name: JPEG_20240102_153000_
     * followed by a random suffix and .jpg.
     */
    private fun createImageFile(): File? {
        return try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // createTempFile adds its own random part after the prefix, so two captures in the
            // same second still get different files.
            File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
                .also { currentPhotoPath = it.absolutePath }
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "${getString(R.string.error)}: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
            null
        }
    }

    /**
     * Copies picked content into a new temp JPEG so identifyPlant can upload it as a File; errors
     * show a toast and return null.
     */
    private fun copyUriToTempFile(uri: Uri): File? {
        return try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ).also {
                // use closes both streams even if the copy throws.
                requireContext().contentResolver.openInputStream(uri)?.use { stream ->
                    FileOutputStream(it).use { output -> stream.copyTo(output) }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(requireContext(), getString(R.string.error)+" "+e.message, Toast.LENGTH_SHORT).show()
            null
        }
    }

    /**
     * Runs the PlantNet request in a coroutine, fills the tree-type field with the best match and
     * shows the details; the usage counter is raised before the call, so failed requests also
     * count. Leaving the screen cancels the request, and the image file is deleted once it is done.
     */
    private fun identifyPlant(file: File) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                showLoadingDialog()
                // Stored at once so the count survives leaving the screen before the response
                // arrives.
                plantRecognitionCount = plantRecognitionCount + 1
                savetimesOfRecognitionUsed(plantRecognitionCount)
                // The part name "images" and the file name form the multipart field the API
                // receives.
                val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                val image = MultipartBody.Part.createFormData("images", file.name, requestFile)
                val language = Locale.getDefault().language
                // The request language follows the device locale, e.g. "es" or "en", which also
                // affects the common names returned.
                val response = api.identifyPlant(image, "YOUR_PLANTNET_API_KEY", language)

                hideLoadingDialog()

                // Only the first result is used; a successful response with no results shows the
                // no-species toast.
                if (response.isSuccessful) {
                    response.body()?.results?.firstOrNull()?.let { result ->
                        displayName =
                            result.species.commonNames.firstOrNull() ?: result.species.scientificNameWithoutAuthor
                        binding.etAddTreeType.setText(displayName)
                        showResultDialog(result)
                    } ?: run {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.no_species_found),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (response.code() == 404) {
                    // A 404 is shown as "no species identified", separately from other HTTP
                    // errors, which show their status code.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.no_species_identified),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Error: ${response.code()}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Network and parsing errors land here and are shown in a dialog instead of a
                // toast.
                hideLoadingDialog()
                Log.e("PlantNet", "Error: ", e)
                showErrorDialog("Error: ${e.message}")
            } finally {
                file.delete()
            }
        }
    }

    private fun getCommonName(result: PlantResult): String? {
        return result.species.commonNames.takeIf { it.isNotEmpty() }?.get(0)
    }

    /**
     * Builds the result message from the scientific name, the display name and the score as a
     * percentage. Example: a score of 0.8734 becomes 87.
     */
    private fun showResultDialog(result: PlantResult) {
        val commonName =
            result.species.commonNames.firstOrNull() ?: result.species.scientificNameWithoutAuthor
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.identified_plant))
            .setMessage(
                getString(
                    R.string.plant_result_message,
                    result.species.scientificNameWithoutAuthor,
                    commonName,
                    (result.score * 100).roundToInt()
                )
            )
            .setPositiveButton(getString(R.string.ok_mayus), null)
            .show()
    }
    //  Persistiencia para cantidad de usos del API

    private fun savetimesOfRecognitionUsed(plantRecognitionCount: Int) {
        // Persists the new count so getTimesOfRecognitionUsed returns it on the next chooser
        // opening.
        Log.d("Test", "Test Add Times used saved: " + plantRecognitionCount)
        sharedPreferencesManager.saveTimesOfRecognitionUsed(plantRecognitionCount)
    }

    private fun getTimesOfRecognitionUsed(): Int {
        return sharedPreferencesManager.timesOfRecognitionUsed
    }

    /**
     * A short toast stands in for a loading indicator; it disappears on its own timer, whatever
     * the request time.
     */
    private fun showLoadingDialog() {
        // Muestra un aviso mientras se procesa la imagen

        Toast.makeText(
            requireContext(), getString(R.string.identifying_plant), Toast.LENGTH_SHORT
        ).show()
    }

    private fun hideLoadingDialog() {
        // El aviso de carga es un Toast, no hay nada que ocultar
    }

    private fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(requireContext()).setTitle(getString(R.string.error))
            .setMessage(message).setPositiveButton(getString(R.string.ok_mayus), null).show()
    }


    /**
     * Parses text in dd/MM/yyyy format to epoch milliseconds at local midnight. SimpleDateFormat
     * is lenient by default, so e.g. "32/01/2020" rolls over to 1 February 2020; text it cannot
     * parse throws, which is caught and returns null.
     */
    private fun dateStringToLong(dateString: String): Long? {
        return try {
            dateFormatter.parse(dateString)?.time
        } catch (e: Exception) {
            null
        }
    }

    private fun longToDateString(timestamp: Long?): String {
        return timestamp?.let { dateFormatter.format(Date(it)) } ?: ""
    }

    private fun setupDatePicker() {
        binding.etAddTreePlantationDate.setOnClickListener {
            showDatePickerDialog()
        }
    }

    /**
     * The dialog opens on the last picked date and writes the choice back into selectedDate before
     * refreshing the field.
     */
    private fun showDatePickerDialog() {
        DatePickerDialog(
            requireContext(), { _, year, month, dayOfMonth ->
                selectedDate.set(Calendar.YEAR, year)
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            },
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Dates are limited to the range from 50 years ago up to now, so a future plantation
            // date cannot be picked.
            datePicker.maxDate = System.currentTimeMillis()
            Calendar.getInstance().apply {
                add(Calendar.YEAR, -50)
            }.also {
                datePicker.minDate = it.timeInMillis
            }
        }.show()
    }

    private fun updateDateInView() {
        binding.etAddTreePlantationDate.setText(dateFormatter.format(selectedDate.time))
    }

    private fun getSelectedDateAsLong(): Long {
        return selectedDate.timeInMillis
    }

    private fun setDateFromLong(timestamp: Long?) {
        if (timestamp != null) {
            selectedDate.timeInMillis = timestamp
            updateDateInView()
        } else {
            binding.etAddTreePlantationDate.setText("")
        }
    }

    private fun validateDate(): Boolean {
        return if (binding.etAddTreePlantationDate.text.toString().isEmpty()) {
            binding.tilAddTreePlantation.error =
                getString(R.string.enter_tree_plantation_date)
            false
        } else {
            binding.tilAddTreePlantation.error = null
            true
        }
    }

    /**
     * Only a BitmapDrawable yields bytes; an ImageView with no image or another drawable type
     * gives null.
     */
    private fun convertImage(imageView: ImageView): ByteArray? {
        val drawable = imageView.drawable
        return if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value is ignored and the bytes can be much larger
            // than the source thumbnail.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray().also {
                Log.d(TAG, "Image converted: ${it.size} bytes")
            }
        } else {
            Log.d(TAG, "No image to convert")
            null
        }
    }

    /**
     * Receives only the thumbnail captures from dispatchTakePictureIntent; the PlantNet capture
     * returns through cameraLauncher instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
        when (requestCode) {
            REQUEST_TREE_IMAGE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Without an output Uri the camera app returns a small preview bitmap under
                    // the "data" extra.
                    val imageBitmap = data?.extras?.get("data") as Bitmap
                    Log.d(TAG, "Tree image captured: ${imageBitmap.width}x${imageBitmap.height}")
                    imageViewTree.visibility = ImageView.VISIBLE
                    imageViewTree.setImageBitmap(imageBitmap)
                }
            }

            REQUEST_FRUIT_IMAGE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val imageBitmap = data?.extras?.get("data") as Bitmap
                    Log.d(TAG, "Fruit image captured: ${imageBitmap.width}x${imageBitmap.height}")
                    imageViewFruit.visibility = ImageView.VISIBLE
                    imageViewFruit.setImageBitmap(imageBitmap)
                }
            }
        }
    }

    /**
     * Subscribes to GPS fixes and writes each one into the coordinate text views; the try catches
     * the exception thrown when permission is missing.
     */
    private fun startLocationUpdates() {
        Log.d(TAG, "Starting location updates")
        try {
            // Updates are requested at most every 1000 ms and after at least 1 metre of movement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f,
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        Log.d(
                            TAG,
                            "Location changed: Lat=${location.latitude}, Long=${location.longitude}"
                        )
                        updateLocationTextViews(location)
                    }

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                        Log.d(
                            TAG,
                            "Location provider status changed: ${provider}, status=${status}"
                        )
                    }

                    override fun onProviderEnabled(provider: String) {
                        Log.d(TAG, "Location provider enabled: $provider")
                    }

                    override fun onProviderDisabled(provider: String) {
                        Log.d(TAG, "Location provider disabled: $provider")
                    }
                }.also { locationListener = it })
        } catch (e: Exception) {
            Log.e(TAG, "Error starting location updates", e)
        }
    }

    private fun updateLocationTextViews(location: Location) {
        Log.d(TAG, "Updating location text views: Lat=${location.latitude}, Long=${location.longitude}")
        textViewLatitude.text = location.latitude.toString()
        textViewLongitude.text = location.longitude.toString()
    }

    //  cierre de la vantana tras el registro
    private fun showRecordStatus(message: Int) {
        // Only the added and updated status messages close the screen; any other status value is
        // ignored here.
        if (message == R.string.record_added_succesfully || message == R.string.record_updated_succesfully) {
            Toast.makeText(
                requireContext(),
                getString(R.string.record_added_succesfully),
                Toast.LENGTH_SHORT
            ).show()
            closeFragment()
        }
    }

    /**
     * Pops the navigation back stack; with an empty stack it stays
     * open and tells the user.
     */
    private fun closeFragment() {
        Log.d(TAG, "Closing fragment")
        fragmentManager?.let {
            if (it.backStackEntryCount > 0) {
                findNavController().popBackStack()
            } else {
                Log.w(TAG, "Cannot return to previous screen")
                Toast.makeText(
                    requireContext(), getString(R.string.no_possible_return_to_previous_screen), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    // se añade para monstrar los anuncios
    interface AdShowListener {
        /**
         * Implemented by the host activity, which owns and shows the interstitial ad.
         */
        fun showInterstitialAd()
    }

    /**
     * The host is checked at attach time; a host that does not implement the interface leaves the
     * listener null and ads are silently skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AdShowListener) {
            adShowListener = context
        }
    }

    /**
     * Cleared so the fragment holds no reference to a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        adShowListener = null
    }

    /**
     * Releasing the binding and the GPS listener avoids keeping the destroyed view hierarchy alive
     * while the fragment instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView called")
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
        _binding = null
    }

    /**
     * Does nothing when no listener is attached.
     */
    private fun showAd() {
        adShowListener?.showInterstitialAd()
    }


}
