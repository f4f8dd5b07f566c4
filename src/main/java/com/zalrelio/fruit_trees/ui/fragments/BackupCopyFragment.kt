/*
 * Lets the user email a copy of the stored tree records, either as the raw database file or as a
 * CSV export, from a screen with an address field, a radio group choosing the format, a help icon
 * and a return button. The send button's listener checks that an address was typed and a format
 * was chosen, then either copies the database file and passes it to an email chooser, or exports
 * every tree to CSV on the IO dispatcher inside lifecycleScope and shares that file. Both paths
 * turn the file into a FileProvider content URI and grant the receiving app read access to it. The
 * view binding is assigned in onCreateView before any listener is wired, and the listeners read
 * it. Helpers for copying the database to and from a local backup folder and for a storage
 * permission check sit alongside.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.AppDatabase
import com.zalrelio.fruit_trees.databinding.FragmentBackupcopyBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackupCopyFragment : Fragment() {

    private var _binding: FragmentBackupcopyBinding?=null
    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set to 1 the first time any option is checked and never set back to 0, so it records only
     * that a choice was made; the send handler looks up which button is checked separately.
     */
    private var radioButtonSelected = 0    //0: unselected, 1: selected

    private lateinit var emailEditText: EditText
    private lateinit var sendButton: Button
    private lateinit var radioGroup: RadioGroup

    /**
     * Request code passed to requestPermissions in checkPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_WRITE_STORAGE = 112

    private val STORAGE_PERMISSION_CODE = 1

    /**
     * File name given to getDatabasePath by every method here that reads or overwrites the
     * database file.
     */
    private val databaseName = "app_database" //Nombre base de datos

    /**
     * Lazy because requireContext only works once the fragment is attached; the folder sits in the
     * app-specific external Documents directory and may not exist yet, so backupDatabase creates
     * it before writing.
     */
    private val backupDirectory by lazy {
        File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Plantation")
    }

    /**
     * Read by sendEmailWithAttachment(email), which returns when it is missing;
     * exportDatabaseToCsv writes its file under BackupFolder, not here.
     */
    private val backupFile by lazy {
        File(backupDirectory, "backup.csv")
    }

    private lateinit var restoreButton: Button

    private lateinit var backupButton: Button

    // Initialize the ScreenTracker
    private val screenTracker = ScreenTracker()

    /**
     * Assigned only when banner ads are enabled, so reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adView : AdView

    private lateinit var sharedPreferencesManager: SharedPreferencesManager


    /**
     * Entry is logged once per fragment creation, while exit is logged on every pause.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Log screen entry
        screenTracker.logScreenEntry("BackupCopyFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        // Created first because the ad check below reads showBannerAds from it.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        // Initialize the binding object
        _binding = FragmentBackupcopyBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding.root

        // Cached so the send listener can read the address and set its own click handler.
        emailEditText = binding.etAddEMail
        sendButton = binding.btnSendMail
        radioGroup = binding.radioGroup

        // Create an ad banner if showBannerAds is true in SharedPreferencesManager
        if (sharedPreferencesManager.showBannerAds) {
            adView = binding.adView
            // A default request with no extra targeting; the banner only loads when the preference
            // allows it.
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // Create listeners
        buildListeners()
        return root
    }

    // Help Icon
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The help icon is wired here, once the view exists, while the other listeners were
        // already set in onCreateView.
        super.onViewCreated(view, savedInstanceState)

        setupHelpIcon()
    }

    override fun onPause() {
        super.onPause()
        // Log screen exit
        screenTracker.logScreenExit("BackupCopyFragment")
    }

    private fun setupHelpIcon() {
        binding.ivHelpBackup.setOnClickListener {
            val helpTitle = getString(R.string.backup_help_title)  // Store in resources
            val helpMessage = getString(R.string.backup_help_message)  // Store in resources
            showHelpDialog(helpTitle, helpMessage)
        }

    }

    /**
     * The dialog has a single OK button that dismisses it; nothing else happens on close.
     */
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
     * Called from onCreateView after _binding is set, since every listener is attached through
     * binding.
     */
    private fun buildListeners() {

        // The fragment's view is non-null here because the group only fires once the view has been
        // created.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            // check which radio button is selected
            val radioButton = view!!.findViewById<RadioButton>(checkedId)
            Log.d("Test", "Test Selected radio button: ${radioButton.id}")
            Log.d("Test", "Test Selected radio button text: ${radioButton.text}")
            // Only the flag is kept; the chosen button is read again at send time.
            radioButtonSelected = 1
        }

        binding.btnReturn.setOnClickListener {
            // Navigates by destination id rather than popping the back stack.
            findNavController().navigate(R.id.MenuFragment)
        }

        // Send the email
        sendButton.setOnClickListener {
            val email = emailEditText.text.toString()
            val radioButtonId = binding.radioGroup.checkedRadioButtonId

            // With the flag limited to 0 or 1, this branch and the three below cover every
            // combination of empty or filled address and chosen or unchosen format.
            if (email.isNotEmpty() && radioButtonSelected != 0) {
                val radioButton = view!!.findViewById<RadioButton>(radioButtonId)
                // The format is picked by comparing the button's label with string resources, so
                // the layout labels and these resources must stay equal; a button matching neither
                // does nothing.
                if (radioButton.text == getString(R.string.db_file)) {
                    //Create database file and sent by email
                    sendBackupEmail(email)
                } else if (radioButton.text == getString(R.string.csv_file)) {
                    //Create CSV file and sent by email
                    lifecycleScope.launch {
                        // lifecycleScope runs on the main thread, so the export below switches to
                        // IO itself and the toasts and chooser stay on the main thread.
                        try {
                            val context = requireContext()
                            // Null means writing the CSV failed with an IOException; any other
                            // exception from the export lands in the catch below.
                            val csvFile = exportDatabaseToCsv(context)
                            if (csvFile != null) {
                                sendBackupCSVEmail(context, csvFile, email)
                            } else {
                                Toast.makeText(requireContext(), getString (R.string.error_mail), Toast.LENGTH_LONG).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.d("Test", getString (R.string.error_mail))
                            Toast.makeText(requireContext(),  getString (R.string.error_mail),
                                Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else if (email.isEmpty() && radioButtonSelected == 0) {
                // Neither an address nor a format was given.
                Toast.makeText(requireContext(), getString (R.string.select) , Toast.LENGTH_SHORT).show()
            } else if (radioButtonSelected == 0 && email.isNotEmpty()) {
                // Address given, no format chosen.
                Toast.makeText(requireContext(), getString (R.string.selectoption) , Toast.LENGTH_SHORT).show()
            } else if (radioButtonSelected == 1 && email.isEmpty()) {
                // Format chosen, address empty.
                Toast.makeText(requireContext(), getString (R.string.entermail) , Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Shares an already written file. FileProvider.getUriForFile throws IllegalArgumentException
     * when the file is outside the paths configured for that authority; the catch turns that into
     * an error toast. The success toast only means the chooser was launched, not that mail was
     * sent.
     */
    fun sendBackupCSVEmail(context: Context, file: File, email: String) {
        val databasePath = requireContext().getDatabasePath(databaseName).absolutePath
        val sourceDBFile = File(databasePath)

        val emailFile = File(requireContext().getExternalFilesDir(null), "plantation-backup.db")

        try {
            // Use API FileProvider to get uri
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "com.zalrelio.fruit_trees.fileprovider",
                file
            )

            // Create intent to send an email
            val intent = Intent(Intent.ACTION_SEND).apply {
                // This MIME type steers the chooser toward email clients.
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, "Database Backup")
                putExtra(Intent.EXTRA_TEXT, "My plantation database")
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without this flag the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Starts email chooser
            startActivity(Intent.createChooser(intent, "Send email..."))
            Toast.makeText(context, getString(R.string.sending_process_started), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, getString(R.string.error_mail), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Loads every tree through the DAO on the IO dispatcher and overwrites BackupFolder/backup.csv
     * on each call. Returns the file, or null on IOException; other exceptions reach the caller.
     * Example: recordId 7, type "Apple, red", every other field null gives the row 7,"Apple,
     * red",,,"","",,, with nine fields.
     */
    suspend fun exportDatabaseToCsv(context: Context) : File? {
        return withContext(Dispatchers.IO) {
            val treeDao = AppDatabase.getDatabase(context).treeDao()

            // All rows, images included, are held in memory at once.
            val trees = treeDao.getAllTreesList()

            val databasePath = requireContext().getDatabasePath(databaseName).absolutePath
            val backupFolder = File(context.getExternalFilesDir(null), "BackupFolder")
            // The result of mkdirs is not checked; if the folder cannot be made, FileWriter throws
            // an IOException and the method returns null.
            if (!backupFolder.exists()) {
                backupFolder.mkdirs()
            }
            val csvFile = File(backupFolder, "backup.csv")

            try {
                // FileWriter truncates an existing file; use closes it even when a write throws.
                FileWriter(csvFile).use { writer ->
                    // Headers
                    writer.append("Record ID,Tree type,Description,Treatments," +
                                                "Tree Image (Base64),Fruit Image (Base64)," +
                                                "Latitude,Longitude,Planting Date\n")

                    // Insert data into the CSV file
                    for (tree in trees) {
                        // NO_WRAP keeps each encoded image on one line so it cannot split the row,
                        // and the Base64 alphabet holds no comma or quote, so plain surrounding
                        // quotes are enough.
                        val treeImageBase64 = tree.tree_image?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""
                        val fruitImageBase64 = tree.fruit_image?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""
                        val description =  tree.description ?: ""
                        val treatments =  tree.treatments ?: ""
                        // Typed Any because it is either the stored number or an empty string;
                        // both are written through toString, so 40.4 becomes 40.4.
                        val latitude: Any =  tree.latitude ?: ""
                        val longitude: Any =  tree.longitude ?: ""
                        val plantingDate =  tree.plantingDate?.toString() ?: ""
                        writer.append("${tree.recordId},${csvField(tree.tree_type)},${csvField(description)}," +
                                "${csvField(treatments)},\"${treeImageBase64}\",\"${fruitImageBase64}\"," +
                                "${latitude},${longitude},${plantingDate}\n")
                    }
                }
                // Returned only after use has closed the writer, so the content is flushed to
                // disk.
                csvFile
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Text holding a comma, quote or line break is quoted, with its quotes doubled, so it stays one
     * CSV field; other text is written as it is.
     */
    private fun csvField(text: String) =
        if (text.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${text.replace("\"", "\"\"")}\"" else text

    /**
     * Its FileProvider authority is built from the package name plus ".provider", unlike the fixed
     * authority string the other share methods use, so it resolves only if a provider is
     * registered under that name. No recipient is preset.
     */
    private fun sendEmailWithAttachment(context: Context, csvFile: File) {

        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", csvFile)

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_SUBJECT, "Database Backup")
            putExtra(Intent.EXTRA_TEXT, "Attached is the database backup in CSV format.")
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(Intent.createChooser(intent, "Send email using:"))
    }


    // Get request permissions code
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only REQUEST_WRITE_STORAGE is handled; an empty result array, as when the request is
        // cancelled, is reported as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Permission Granted", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "Permission Denied", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Copies the live database file byte for byte to backup.db, replacing any earlier copy; errors
     * are only logged, so callers get no signal of failure.
     */
    private fun backupDatabase() {

        if (!backupDirectory.exists()) {
            backupDirectory.mkdirs()
            Log.d("Test", "Test folder created")
        }

        val currentDB = File(requireContext().getDatabasePath(databaseName).path)
        val backupDB = File(backupDirectory, "backup.db")


        try {
            // use closes both streams even when the copy throws midway.
            FileInputStream(currentDB).use { src ->
                FileOutputStream(backupDB).use {dst ->
                    src.copyTo(dst)
                }
            }
            Log.d("Test", "Test backup OK")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Test", "Test backup ERROR")
        }

    }

    /**
     * The reverse of backupDatabase: backup.db overwrites the live database file. A missing backup
     * returns quietly after logging.
     */
    private fun restoreDatabase() {
        val currentDB = File(requireContext().getDatabasePath(databaseName).path)
        val backupDB = File(backupDirectory, "backup.db")

        if (!backupDB.exists()){
            Log.d("Test", "Test backup not found")
            return
        }
        try {
            FileInputStream(backupDB).use { src ->
                FileOutputStream(currentDB).use {dst ->
                    src.copyTo(dst)
                }
            }
            Log.d("Test", "Test backup restored")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Test", "Test backup restore ERROR")
        }
    }

    private fun sendEmailWithAttachment(email: String) {
        if (!backupFile.exists()) return

        val uri = Uri.fromFile(backupFile)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "vnd.android.cursor.dir/email"
            putExtra(Intent.EXTRA_SUBJECT, "Copia de seguridad de la base de datos")
            putExtra(Intent.EXTRA_TEXT, "Adjunto encontrarás la copia de seguridad de la base de datos.")
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }

        startActivity(Intent.createChooser(intent, "Enviar correo usando:"))
    }

    /**
     * Runs on the main thread, called straight from the click listener. The copy overwrites any
     * earlier plantation-backup.db, and every step from checkpoint to chooser shares one catch
     * that shows a failure toast.
     */
    private fun sendBackupEmail(email: String) {
        val databasePath = requireContext().getDatabasePath(databaseName).absolutePath
        val sourceDBFile = File(databasePath)

        val emailFile = File(requireContext().getExternalFilesDir(null), "plantation-backup.db")

        try {
            // Room writes through a write-ahead log, so the log is folded into the file before the
            // copy, or recent changes would be missing from it.
            AppDatabase.getDatabase(requireContext()).openHelper.writableDatabase
                .query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
            // Copy database to a file accessible for email
            sourceDBFile.copyTo(emailFile, true)

            // Use API FileProvider to get uri
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "com.zalrelio.fruit_trees.fileprovider",
                emailFile
            )

            // Create intent to send an email
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, "Database Backup")
                putExtra(Intent.EXTRA_TEXT, "My plantation database")
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Starts email chooser
            startActivity(Intent.createChooser(intent, "Send email..."))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to send email", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true when write permission is already held. Otherwise it starts the asynchronous
     * request and returns false at once; the answer arrives later in onRequestPermissionsResult,
     * so a caller must try again after a grant.
     */
    fun checkPermissions(): Boolean {
        return  if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_STORAGE)
            Log.d("Test", "Test check permissions return false. " )
            false
        } else {
            Log.d("Test", "Test check permissions return true. " )
            true
        }
    }


}
