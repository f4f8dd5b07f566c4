/*
 * Builds the plantation report screen. Each time the observed tree list arrives or changes, it
 * reads all zones on the IO dispatcher and refills the paper card with totals, counts per type and
 * per age group, and one row per zone with its planar area. Zone areas are computed once per
 * refresh and reused for both the total and the rows. The export button draws that same card view
 * onto a single PDF page, writes it to the app's external files and opens it through a
 * FileProvider URI.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.LatLng
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.databinding.FragmentDataBinding
import com.zalrelio.fruit_trees.databinding.ItemPaperTreeAgeBinding
import com.zalrelio.fruit_trees.databinding.ItemPaperTreeTypeBinding
import com.zalrelio.fruit_trees.databinding.ItemPaperZoneBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import com.zalrelio.fruit_trees.viewmodel.TreeViewModel
import com.zalrelio.fruit_trees.viewmodel.ZoneViewModel
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plantation report: totals, trees per type and age group, and zones with their areas, printed
 * on a paper card that can be exported to PDF.
 */
class DataFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment keeps no views once they
     * are gone; reading binding outside that window throws.
     */
    private var _binding: FragmentDataBinding? = null
    private val binding get() = _binding!!
    private lateinit var treeViewModel: TreeViewModel
    private lateinit var zoneViewModel: ZoneViewModel
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private val screenTracker = ScreenTracker()

    companion object {
        private const val TAG = "DataFragment"
        // Mean Earth radius in metres, used by zoneArea to turn radians into metres.
        private const val EARTH_RADIUS = 6371009.0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        treeViewModel = ViewModelProvider(this).get(TreeViewModel::class.java)
        zoneViewModel = ViewModelProvider(this).get(ZoneViewModel::class.java)
        screenTracker.logScreenEntry("DataFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        _binding = FragmentDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header shows today's date in the pattern that matches the user's stored date format
        // choice, formatted in the default locale.
        val pattern = datePatternFor(sharedPreferencesManager.getSelectedDateFormat())
        binding.tvReportDate.text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
        setupHelpIcon()
        buildListeners()
        loadReport()
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("DataFragment")
    }

    private fun setupHelpIcon() {
        binding.ivHelpDataReport.setOnClickListener {
            showHelpDialog(
                getString(R.string.data_report_help_title),
                getString(R.string.data_report_help_message)
            )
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

    private fun buildListeners() {
        binding.btnReturn.setOnClickListener {
            findNavController().navigate(R.id.action_DataFragment_to_MenuFragment)
        }
        binding.btnExportPdf.setOnClickListener {
            exportToPdf()
        }
    }

    /**
     * Every tree, with or without coordinates, comes from Room's LiveData (queried off the main
     * thread); the zones are read on IO; the card is filled on the main thread while the view lives.
     */
    private fun loadReport() {
        // The observer fires on the first list and on every new one, and each time it launches a
        // fresh zone read in the view's scope, which is cancelled when the view is destroyed.
        treeViewModel.getAllTrees().observe(viewLifecycleOwner) { trees ->
            viewLifecycleOwner.lifecycleScope.launch {
                val zones = withContext(Dispatchers.IO) { zoneViewModel.getAllZones() }
                showReport(trees, zones)
            }
        }
    }

    private fun showReport(trees: List<Tree>, zones: List<Zone>) {
        // Areas are indexed by zone position so that the total and the rows below use the same
        // numbers.
        val zoneAreas = zones.map { zoneArea(it.points) }
        binding.tvTotalTrees.text = "${getString(R.string.total_trees)}: ${trees.size}"
        binding.tvTotalZones.text = "${getString(R.string.total_zones)}: ${zones.size}"
        binding.tvTotalArea.text = "${getString(R.string.total_area)}: ${formatArea(zoneAreas.sum())}"

        // Each container is cleared before it is rebuilt, so a new tree list replaces the old rows
        // instead of adding to them.
        binding.llTreeTypes.removeAllViews()
        // One row per distinct tree_type string, in the order each type first appears; types that
        // differ only in case or spacing are counted apart.
        trees.groupingBy { it.tree_type }.eachCount().forEach { (type, count) ->
            val row = ItemPaperTreeTypeBinding.inflate(layoutInflater, binding.llTreeTypes, false)
            row.tvTreeType.text = type
            row.tvTreeCount.text = count.toString()
            binding.llTreeTypes.addView(row.root)
        }

        // Same rule as MapFragment.saveZone: 0-5 young, 6-10 medium, over 10 mature; trees with no
        // planting date or one a year or more ahead fall in no group.
        val now = System.currentTimeMillis()
        // Ages are whole years, truncated. Example: a tree planted 700 days ago gives 700 / 365.25
        // = 1.92, which becomes 1. A date less than a year ahead also truncates to 0 and counts as
        // young.
        val ages = trees.mapNotNull { tree ->
            tree.plantingDate?.let { ((now - it) / (1000L * 60 * 60 * 24 * 365.25)).toInt() }
        }
        binding.llTreeAges.removeAllViews()
        // All three groups are always shown, including those with a count of 0; negative ages fall
        // in none of them.
        listOf(
            R.string.trees_0_5_years to ages.count { it in 0..5 },
            R.string.trees_5_10_years to ages.count { it in 6..10 },
            R.string.trees_over_10_years to ages.count { it > 10 }
        ).forEach { (group, count) ->
            val row = ItemPaperTreeAgeBinding.inflate(layoutInflater, binding.llTreeAges, false)
            row.tvAgeGroup.text = getString(group)
            row.tvTreeCount.text = count.toString()
            binding.llTreeAges.addView(row.root)
        }

        binding.llZones.removeAllViews()
        zones.forEachIndexed { index, zone ->
            val row = ItemPaperZoneBinding.inflate(layoutInflater, binding.llZones, false)
            row.tvZoneName.text = zone.name
            row.tvZoneTrees.text = zone.treeCount.toString()
            row.tvZoneArea.text = formatArea(zoneAreas[index])
            binding.llZones.addView(row.root)
        }
    }

    /**
     * Area in m² by the shoelace formula on the points projected to metres around their mean
     * latitude; fewer than three points give 0.
     */
    private fun zoneArea(points: List<LatLng>): Double {
        // Longitude is scaled by the cosine of the mean latitude because east-west distances
        // shrink toward the poles; at 60° latitude a degree of longitude is half its length at the
        // equator.
        val cosLat = cos(Math.toRadians(points.map { it.latitude }.average()))
        val xs = points.map { Math.toRadians(it.longitude) * EARTH_RADIUS * cosLat }
        val ys = points.map { Math.toRadians(it.latitude) * EARTH_RADIUS }
        var sum = 0.0
        for (i in points.indices) {
            // j wraps to 0 at the last point, which closes the polygon without storing the first
            // point twice. Example: a 10 m by 20 m rectangle gives a signed sum of ±400, so the
            // area is 200 m².
            val j = (i + 1) % points.size
            sum += xs[i] * ys[j] - xs[j] * ys[i]
        }
        // abs drops the sign, which depends only on whether the points run clockwise or
        // counterclockwise.
        return abs(sum) / 2
    }

    /**
     * Two decimals with the default locale's decimal separator; for example, 1234.5 prints as
     * 1234.50 m² in an English locale.
     */
    private fun formatArea(area: Double): String = String.format(Locale.getDefault(), "%.2f m²", area)

    /**
     * Draws the paper card into a one-page PDF under the app's external files and opens it.
     */
    private fun exportToPdf() {
        try {
            val card = binding.cardPaper
            val document = PdfDocument()
            // The page takes the card's laid-out width and height as PDF points, so the drawing
            // fills page 1 one to one.
            val page = document.startPage(PdfDocument.PageInfo.Builder(card.width, card.height, 1).create())
            card.draw(page.canvas)
            document.finishPage(page)
            // The name is fixed, so each export overwrites the previous report.
            val file = File(requireContext().getExternalFilesDir(null), "plantation_report.pdf")
            FileOutputStream(file).use { document.writeTo(it) }
            document.close()

            // The authority has to match a FileProvider in the manifest whose paths cover this
            // directory; otherwise getUriForFile throws IllegalArgumentException, which lands in
            // the generic catch below.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "com.zalrelio.fruit_trees.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(R.string.no_app_to_see_pdf), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "Error creating PDF", e)
            Toast.makeText(requireContext(), getString(R.string.error_creating_pdf), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
