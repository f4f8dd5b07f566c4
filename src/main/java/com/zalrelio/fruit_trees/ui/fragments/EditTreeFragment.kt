/*
 * Screen for editing one saved tree: the form opens filled from the tree passed as the "tree"
 * argument and saves back into the same row (same recordId). Photos, date picker, GPS and PlantNet
 * recognition work as on AddTreeFragment; the recognition dialogs run through the helper classes
 * beside this file (ShowDialogsSequenceAction, ShowPlantNetOptionsAction, the dialog buttons).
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
import android.graphics.BitmapFactory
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.api.PlantNetApi
import com.zalrelio.fruit_trees.api.PlantResult
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.databinding.FragmentEditBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.ui.fragments.AddTreeFragment.Companion.REQUEST_TREE_IMAGE_CAPTURE
import com.zalrelio.fruit_trees.ui.fragments.AddTreeFragment.Companion.REQUEST_FRUIT_IMAGE_CAPTURE
import com.zalrelio.fruit_trees.ui.fragments.AddTreeFragment.Companion.REQUEST_PLANTNET_IMAGE_CAPTURE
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

/**
 * Fragment that edits a saved tree. The binding, the location listener and the location updates
 * follow the view's lifetime, while the recognition counter and the ad listener follow the
 * fragment's. Form photos come back as thumbnails in onActivityResult; pictures for recognition
 * reach identifyPlant through two result launchers.
 */
class EditTreeFragment : Fragment() {
    private var _binding: FragmentEditBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which sets _binding back to null.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView before any permission request, so startLocationUpdates can use it
     * from either of the places that start updates.
     */
    private lateinit var locationManager: LocationManager
    /**
     * The GPS listener that startLocationUpdates registers; it is removed with the view.
     */
    private var locationListener: LocationListener? = null
    /**
     * These four are cached from the binding in onViewCreated; fillForm, onActivityResult and
     * updateLocationTextViews write through them.
     */
    private lateinit var imageViewTree: ImageView
    private lateinit var imageViewFruit: ImageView
    private lateinit var textViewLatitude: TextView
    private lateinit var textViewLongitude: TextView

    /**
     * Path of the temp file the PlantNet capture is written to; read by cameraLauncher.
     */
    private var currentPhotoPath: String? = null

    /**
     * The tree being edited; its recordId makes the save an update of the same row.
     */
    private lateinit var tree: Tree

    /**
     * Read by the dialog button helpers.
     */
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Holds the picked date: fillForm seeds it from the tree, and the date picker opens on it and
     * writes back into it.
     */
    private var selectedDate: Calendar = Calendar.getInstance()
    /**
     * The same pattern both shows and parses the date, so the text written by updateDateInView
     * parses back in dateStringToLong.
     */
    private val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    /**
     * viewModels() scopes the view model to this fragment.
     */
    private val treeViewModel: TreeViewModel by viewModels()
    private val screenTracker = ScreenTracker()

    /**
     * Number of recognitions allowed before an ad; it is read from preferences again each time the
     * image source options open.
     */
    private var timesAllowed = 0
    /**
     * Recognitions counted since the last ad. It is loaded from preferences when the options open,
     * then raised and saved in identifyPlant.
     */
    private var plantRecognitionCount = 0
    private lateinit var adView: AdView

    /**
     * Set only when the hosting activity implements AdShowListener; cleared on detach.
     */
    private var adShowListener: AdShowListener? = null

    /**
     * Remembers which capture was asked for while the camera permission prompt is open, because
     * the permission result carries only the request code.
     */
    private var pendingCameraRequestId: Int? = null

    companion object {
        private const val TAG = "EditTreeFragment"
        /**
         * The location prompt uses the literal 1, so these codes must stay different from it.
         */
        private const val CAMERA_PERMISSION_CODE = 1001
        private const val GALLERY_PERMISSION_CODE = 1002
    }

    /**
     * Built when the fragment is constructed. A system property can override the base URL, which
     * must end with a slash for Retrofit to accept it.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("fruit_trees.plantnet.url", "https://my-api.plantnet.org/v2/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api = retrofit.create(PlantNetApi::class.java)

    /**
     * Registered at construction, since registerForActivityResult must be called before the
     * fragment is created. TakePicture writes the full image to the URI given at launch and
     * reports only success, so the file is found again through currentPhotoPath.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            currentPhotoPath?.let { identifyPlant(File(it)) }
        }
    }

    /**
     * GetContent returns a content URI, or null when the user backs out. The picked image is
     * copied to a temp file because identifyPlant uploads a File.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            copyUriToTempFile(it)?.let { identifyPlant(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker.logScreenEntry("EditTreeFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here because it needs a context; the dialog helpers, the ad logic and the
        // recognition logic all read it.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // As on the add screen: updates start here when a location permission is already granted,
        // or in onRequestPermissionsResult after a grant.
        locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The prompt appears only when neither location permission is held; holding either one is
        // enough to start updates. The prompt's request code 1 is matched in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
        } else {
            startLocationUpdates()
        }
        _binding = FragmentEditBinding.inflate(inflater, container, false)
        // The banner loads only when ads are enabled; otherwise adView stays unassigned, and
        // nothing else in this class reads it.
        if (sharedPreferencesManager.showBannerAds) {
            adView = binding.adView
            adView.loadAd(AdRequest.Builder().build())
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageViewTree = binding.imageTreePreview
        imageViewFruit = binding.imageFruitPreview
        textViewLatitude = binding.tvGotLatitude
        textViewLongitude = binding.tvGotLongitude
        // fillForm runs before the listeners are set, so the form already holds the tree's values
        // by the time any button can save.
        fillForm()
        buildListeners()
        binding.etAddTreePlantationDate.setOnClickListener {
            showDatePickerDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("EditTreeFragment")
    }

    private fun fillForm() {
        // Read from the navigation arguments; tree must be assigned here before the save button,
        // which reads its recordId, can be pressed.
        tree = EditTreeFragmentArgs.fromBundle(requireArguments()).tree
        binding.etAddTreeType.setText(tree.tree_type)
        binding.etAddDescription.setText(tree.description)
        binding.etAddTreatments.setText(tree.treatments)
        // A missing planting date leaves the field empty, and an empty field saves back as null.
        setDateFromLong(tree.plantingDate)
        // Images are stored as encoded bytes; a null image leaves its preview untouched.
        tree.tree_image?.let { showImage(imageViewTree, it) }
        tree.fruit_image?.let { showImage(imageViewFruit, it) }
        tree.latitude?.let { textViewLatitude.text = it.toString() }
        tree.longitude?.let { textViewLongitude.text = it.toString() }
    }

    private fun showImage(imageView: ImageView, bytes: ByteArray) {
        imageView.visibility = ImageView.VISIBLE
        // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null) clears
        // the preview.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    private fun buildListeners() {
        binding.btnReturn.setOnClickListener {
            findNavController().navigate(R.id.action_EditFragment_to_MenuFragment)
        }

        binding.btnAddTreePhoto.setOnClickListener {
            // Tree and fruit photos take the thumbnail capture path; only the PlantNet request id
            // goes to the full-size camera.
            checkCameraPermissionAndOpenCamera(REQUEST_TREE_IMAGE_CAPTURE)
        }

        binding.btnAddFruitPhoto.setOnClickListener {
            checkCameraPermissionAndOpenCamera(REQUEST_FRUIT_IMAGE_CAPTURE)
        }

        binding.btnSearchTreeType.setOnClickListener {
            // Runs in the view's coroutine scope, so it is cancelled together with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                buildListenersDialogs()
            }
        }

        binding.btnGetNewLocation.setOnClickListener {
            // The listener has already written any fix; empty fields mean none has arrived yet.
            if (textViewLatitude.text.isNotEmpty() && textViewLongitude.text.isNotEmpty()) {
                binding.tvGotLatitude.setText(textViewLatitude.text)
                binding.tvGotLongitude.setText(textViewLongitude.text)
            } else {
                AlertDialog.Builder(context)
                    .setTitle(getString(R.string.fruit_trees))
                    .setMessage(getString(R.string.if_no_coordinates_must_be_out))
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        // The tree type is the only required field; the other fields may be empty and save as
        // empty text or null.
        binding.btnEditTree.setOnClickListener {
            if (binding.etAddTreeType.text.toString().isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.required_tree_type), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Empty coordinate fields parse to null, as on the add screen.
            treeViewModel.safeAddOrUpdateTree(
                binding.etAddTreeType.text.toString(),
                binding.etAddDescription.text.toString(),
                binding.etAddTreatments.text.toString(),
                dateStringToLong(binding.etAddTreePlantationDate.text.toString()),
                convertImage(binding.imageTreePreview),
                convertImage(binding.imageFruitPreview),
                binding.tvGotLatitude.text.toString().toDoubleOrNull(),
                binding.tvGotLongitude.text.toString().toDoubleOrNull(),
                isNew = false,
                recordId = tree.recordId
            )
        }
        // The status LiveData reports the result of the save, and showRecordStatus closes the
        // screen on success. The observer is bound to the view lifecycle, so it is removed with
        // the view.
        treeViewModel.getTreeStatus().observe(viewLifecycleOwner, EditTreeFragmentObserver { status ->
            showRecordStatus(status as Int)
        })
    }

    /**
     * Reads both dialog flags on each press; the IA explanation, when shown, hands the rest of the
     * sequence to ShowDialogsSequenceAction once it closes.
     */
    internal fun checkAndShowDialogs(request: Int?) {
        // Both flags are read fresh on every press, so any choice a dialog has stored takes effect
        // the next time.
        val shouldShowIaExplanation = sharedPreferencesManager.iaExplanationShow
        val shouldShowAdsNecessary = sharedPreferencesManager.adsNecessaryShow
        // The rest of the sequence is built first, so it can run right away or after the IA
        // explanation closes.
        val nextStep = ShowDialogsSequenceAction(shouldShowAdsNecessary, this, request)
        if (shouldShowIaExplanation) {
            val iaFragment = IaScannerExplanationFragment()
            iaFragment.setListener(IaExplanationDialogButtons(iaFragment, nextStep, this))
            iaFragment.show(childFragmentManager, "IaScannerExplanationFragment")
        } else {
            nextStep()
        }
    }

    internal fun showExplainingDialog(onDismissed: () -> Unit) {
        val adsFragment = AdsNecessaryFragment()
        adsFragment.setListener(ExplainingDialogButtons(adsFragment, onDismissed, this))
        adsFragment.show(childFragmentManager, "AdsNecessaryFragment")
    }

    internal fun showPlantNetOptions(request: Int?) {
        // The stored count is reloaded each time, so a count saved by an earlier identifyPlant
        // carries over.
        plantRecognitionCount = getTimesOfRecognitionUsed()
        // This check runs before the source is chosen. Example: with 3 allowed and 3 used, the
        // in-memory count drops to 0 and an ad is requested before the user picks camera or
        // gallery; the stored value stays 3 until the next identifyPlant saves 1.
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
     * At the allowed count the in-memory count restarts and the host is asked for an ad.
     */
    private fun compareTimesOfRecognition(plantRecognitionCount: Int) {
        timesAllowed = sharedPreferencesManager.getTimesOfRecognition()
        // >= also covers a stored count above the limit, such as 5 used with 3 allowed; with 0
        // allowed, every opening asks for an ad.
        if (plantRecognitionCount >= timesAllowed) {
            this.plantRecognitionCount = 0
            showAd()
        }
    }

    private fun checkCameraPermissionAndOpenCamera(requestId: Int?) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Stored before the prompt and read back in onRequestPermissionsResult, because the
            // permission callback does not carry it.
            pendingCameraRequestId = requestId
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_CODE
            )
        } else {
            openCamera(requestId)
        }
    }

    private fun openCamera(requestId: Int?) {
        // Only the PlantNet request takes a full-size photo through the FileProvider; the tree and
        // fruit ids, and null, go to the thumbnail intent.
        if (requestId != null && requestId == REQUEST_PLANTNET_IMAGE_CAPTURE) {
            takePictureForPlantNet()
        } else {
            dispatchTakePictureIntent(requestId)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // Cleared before it is used, so a later prompt cannot pick up an old request.
            val reqId = pendingCameraRequestId
            pendingCameraRequestId = null
            // An empty result means the prompt was interrupted, and it is treated as a denial
            // here.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(reqId)
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.camera_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == GALLERY_PERMISSION_CODE) {
            // A denied gallery permission ends the flow with no message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) galleryLauncher.launch("image/*")
        } else if (requestCode == 1 && PackageManager.PERMISSION_GRANTED in grantResults) {
            // Code 1 is the location prompt from onCreateView; a grant of either fine or coarse
            // location starts updates.
            startLocationUpdates()
        }
    }

    /**
     * Thumbnail capture; the bitmap comes back in onActivityResult under the "data" extra.
     */
    private fun dispatchTakePictureIntent(requestId: Int?) {
        // The toast appears when resolveActivity finds no camera app. A null requestId starts
        // nothing and shows no toast, because the let is skipped after resolveActivity succeeds.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also { _ ->
                requestId?.let { startActivityForResult(takePictureIntent, it) }
            } ?: run {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.no_camera_app_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun checkGalleryPermission() {
        // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(permission), GALLERY_PERMISSION_CODE)
        } else {
            galleryLauncher.launch("image/*")
        }
    }

    private fun takePictureForPlantNet() {
        try {
            // A null file means createImageFile has already shown its error, so nothing is
            // launched. The authority is built from the package name and must match the manifest's
            // FileProvider entry.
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

    private fun createImageFile(): File? {
        return try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // createTempFile inserts a random part between prefix and suffix, so two captures in
            // the same second still get different names. currentPhotoPath is set only once the
            // file exists.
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

    private fun copyUriToTempFile(uri: Uri): File? {
        return try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ).also {
                // use closes both streams, even when the copy fails; a failure lands in the catch
                // below.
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
     * Sends the picture to PlantNet and fills the tree type with the best match; the usage count
     * is stored before the call, so failed requests count too. Leaving the screen cancels the
     * request, and the image file is deleted once it is done.
     */
    private fun identifyPlant(file: File) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                Toast.makeText(
                    requireContext(), getString(R.string.identifying_plant), Toast.LENGTH_SHORT
                ).show()
                // Example: with 2 used, 3 is saved before the upload, and the next options dialog
                // reads 3.
                plantRecognitionCount = plantRecognitionCount + 1
                sharedPreferencesManager.saveTimesOfRecognitionUsed(plantRecognitionCount)
                // The multipart field is named images and carries the file's own name.
                val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                val image = MultipartBody.Part.createFormData("images", file.name, requestFile)
                // The device's language code, such as en or es, asks for common names in that
                // language.
                val language = Locale.getDefault().language
                val response = api.identifyPlant(image, "YOUR_PLANTNET_API_KEY", language)

                if (response.isSuccessful) {
                    // An empty results list and a null body both fall through to the toast. The
                    // first common name is preferred; a species with no common names shows its
                    // scientific name.
                    response.body()?.results?.firstOrNull()?.let { result ->
                        val displayName =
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
                // Rethrown so that cancellation stops the coroutine instead of showing up as an
                // error dialog; the finally block still deletes the file.
                throw e
            } catch (e: Exception) {
                Log.e("PlantNet", "Error: ", e)
                MaterialAlertDialogBuilder(requireContext()).setTitle(getString(R.string.error))
                    .setMessage("Error: ${e.message}").setPositiveButton(getString(R.string.ok_mayus), null).show()
            } finally {
                // Runs on success, failure and cancellation, so neither the camera file nor the
                // gallery copy stays on disk.
                file.delete()
            }
        }
    }

    private fun showResultDialog(result: PlantResult) {
        val commonName =
            result.species.commonNames.firstOrNull() ?: result.species.scientificNameWithoutAuthor
        // The score is a fraction, so 0.874 shows as 87.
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

    private fun getTimesOfRecognitionUsed(): Int {
        return sharedPreferencesManager.timesOfRecognitionUsed
    }

    /**
     * dd/MM/yyyy text to epoch milliseconds; empty or unparseable text gives null.
     */
    private fun dateStringToLong(dateString: String): Long? {
        return try {
            // parse reads a leading date and ignores any trailing text, and it is lenient, so
            // 31/02/2023 rolls over to 3 March 2023. Text that does not begin with a date throws
            // ParseException and becomes null.
            dateFormatter.parse(dateString)?.time
        } catch (e: Exception) {
            null
        }
    }

    private fun showDatePickerDialog() {
        DatePickerDialog(
            requireContext(), { _, year, month, dayOfMonth ->
                selectedDate.set(Calendar.YEAR, year)
                // month is zero-based, as Calendar expects, so it is stored without adjustment.
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            },
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Dates can be picked from 50 years back up to now, so a future planting date cannot
            // be chosen.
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

    private fun setDateFromLong(timestamp: Long?) {
        if (timestamp != null) {
            // Also sets the picker's starting date, so it opens on the stored date.
            selectedDate.timeInMillis = timestamp
            updateDateInView()
        } else {
            binding.etAddTreePlantationDate.setText("")
        }
    }

    /**
     * PNG bytes of the shown bitmap, or null when the preview holds none.
     */
    private fun convertImage(imageView: ImageView): ByteArray? {
        val drawable = imageView.drawable
        // A preview with no image, or with a drawable that is not a bitmap, saves as null.
        return if (drawable is BitmapDrawable) {
            val stream = ByteArrayOutputStream()
            // PNG is lossless and ignores the quality value, so the saved bytes decode to the same
            // pixels.
            drawable.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        } else {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two thumbnail requests arrive here; the PlantNet capture comes back through
        // cameraLauncher.
        when (requestCode) {
            REQUEST_TREE_IMAGE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A capture intent without an output URI returns a small thumbnail in the data
                    // extra.
                    val imageBitmap = data?.extras?.get("data") as Bitmap
                    imageViewTree.visibility = ImageView.VISIBLE
                    imageViewTree.setImageBitmap(imageBitmap)
                }
            }

            REQUEST_FRUIT_IMAGE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val imageBitmap = data?.extras?.get("data") as Bitmap
                    imageViewFruit.visibility = ImageView.VISIBLE
                    imageViewFruit.setImageBitmap(imageBitmap)
                }
            }
        }
    }

    /**
     * GPS fixes reach the coordinate views through updateLocationTextViewsLater in a coroutine.
     */
    private fun startLocationUpdates() {
        try {
            // GPS only, with updates at most every 1000 ms and after 1 m of movement. A
            // SecurityException for a missing permission lands in the catch and is only logged.
            // The listener is kept so onDestroyView can pass the same object to removeUpdates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f,
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        // This lifecycleScope belongs to the fragment, not the view; removing the
                        // listener in onDestroyView stops further fixes once the view is gone.
                        lifecycleScope.launch { updateLocationTextViewsLater(location) }
                    }

                    // Empty overrides: these callbacks need no action here.
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    }

                    override fun onProviderEnabled(provider: String) {
                    }

                    override fun onProviderDisabled(provider: String) {
                    }
                }.also { locationListener = it })
        } catch (e: Exception) {
            Log.e(TAG, "Error starting location updates", e)
        }
    }

    internal fun updateLocationTextViews(location: Location) {
        textViewLatitude.text = location.latitude.toString()
        textViewLongitude.text = location.longitude.toString()
    }

    /**
     * An update (or an add) closes the screen with its toast; other statuses are ignored.
     */
    private fun showRecordStatus(message: Int) {
        if (message == R.string.record_added_succesfully || message == R.string.record_updated_succesfully) {
            Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
            closeFragment()
        }
    }

    private fun closeFragment() {
        // Pops only when the parent fragment manager has back stack entries; otherwise the screen
        // stays open and tells the user.
        if (parentFragmentManager.backStackEntryCount > 0) {
            findNavController().popBackStack()
        } else {
            Toast.makeText(
                requireContext(), getString(R.string.no_possible_return_to_previous_screen), Toast.LENGTH_SHORT)
                .show()
        }
    }

    interface AdShowListener {
        /**
         * Implemented by the host activity, which owns and shows the interstitial ad.
         */
        fun showInterstitialAd()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an AdShowListener leaves the listener null, and showAd then does
        // nothing.
        if (context is AdShowListener) {
            adShowListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment no longer refers to the activity after detaching.
        adShowListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Updates are removed before the binding is cleared, so no new fix writes to views that
        // are being destroyed.
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
        _binding = null
    }

    private fun showAd() {
        // Without an attached listener no ad is shown, but the count reset in
        // compareTimesOfRecognition happens either way.
        adShowListener?.showInterstitialAd()
    }
}
