package com.zalrelio.fruit_trees.ui.fragments

import android.os.Bundle
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.api.WikiPage
import com.zalrelio.fruit_trees.api.WikipediaApiClient
import com.zalrelio.fruit_trees.api.WikipediaSummary
import com.zalrelio.fruit_trees.databinding.FragmentWikiTreeBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.retrofit.WikidataApiClient
import kotlinx.coroutines.launch

class WikiFragment : Fragment() {

    private var _binding: FragmentWikiTreeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Code that can run later, such as
     * coroutines and posted callbacks, reads _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var suggestionsAdapter: ArrayAdapter<String>
    private var textChangeListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var textWatcher: TextWatcher? = null

    /**
     * allSuggestions is the full result list. currentSuggestionCount is how many of them the
     * adapter holds, growing by PAGE_SIZE per load.
     */
    val allSuggestions = mutableListOf<String>()
    var currentSuggestionCount = 0
    val PAGE_SIZE = 15

    private val screenTracker = ScreenTracker()

    private val plantQIDs = setOf(
        "Q756","Q7561","Q16521","Q2074737","Q512399","Q25314","Q427626",
        "Q310890","Q713623","Q2455704","Q227936"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker.logScreenEntry("WikiFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWikiTreeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buildListeners()
        setupHelpIcon()

        suggestionsAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            mutableListOf<String>()
        )
        binding.etSearchPlant.setAdapter(suggestionsAdapter)

        // Guardamos el listener en variable
        val listener: (CharSequence?, Int, Int, Int) -> Unit = { s, _, _, _ ->
            val query = s?.toString()?.trim() ?: ""
            if (query.length >= 2) searchWikipediaPages(query)
            else {
                // Fewer than two trimmed characters resets paging and hides any previous result,
                // rather than searching.
                allSuggestions.clear()
                currentSuggestionCount = 0
                updateSuggestions(emptyList())
                _binding?.let {
                    it.cardPlantResult.visibility = View.GONE
                    it.tvRawResponse.visibility = View.GONE
                }
            }
        }

        textChangeListener = listener
        // doOnTextChanged returns the TextWatcher it registers. That watcher is kept so the
        // listener can be detached and added again.
        textWatcher = binding.etSearchPlant.doOnTextChanged(listener)  // se registra

        // Cuando el usuario selecciona un elemento del dropdown
        binding.etSearchPlant.setOnItemClickListener { _, _, position, _ ->

            // 1. Pausar TEXTO — evita doble búsqueda
            textWatcher?.let {
                // Removed first so the setText below does not start another search for the chosen
                // title.
                binding.etSearchPlant.removeTextChangedListener(it)
            }

            // Evitar crash si binding no está listo
            val b = _binding ?: return@setOnItemClickListener

            // 2. Cerrar dropdown y quitar el foco
            b.etSearchPlant.dismissDropDown()
            b.etSearchPlant.clearFocus()
            updateSuggestions(emptyList())

            // 3. Obtener planta seleccionada
            // The field already holds it: putting it there ran the search again, which may have
            // changed the list.
            val selectedPlant = b.etSearchPlant.text.toString()

            if (!selectedPlant.isNullOrBlank()) {
                // Sustituir texto
                b.etSearchPlant.setText(selectedPlant)
                b.etSearchPlant.setSelection(selectedPlant.length)

                // Lanzar búsqueda real
                fetchWikipediaFullInfoWithSections(selectedPlant)
            }

            // 4. Reanudar TextWatcher después de que UI actualice
            b.etSearchPlant.post {
                textChangeListener?.let {
                    textWatcher = _binding?.etSearchPlant?.doOnTextChanged(it)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("WikiFragment")
    }

    // Scroll infinito al bajar el dropdown
    private fun attachDropDownScrollListener() {
        try {
            // Reads the private "mPopup" field by reflection, since AutoCompleteTextView
            // exposes no ListView. The popup builds its list in show() and drops it in
            // dismiss(), so this runs after each showDropDown() to reach the current list.
            val field = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val popup = field.get(binding.etSearchPlant) as? ListPopupWindow
            val listView = popup?.listView
            listView?.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // True whenever the last row is visible, including on layout when every
                    // row fits. loadMoreSuggestions ignores the call once everything is shown,
                    // so repeated calls stop.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) loadMoreSuggestions()
                }
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            })
        } catch (e: Exception) {
            Log.e("WikiFragment", "No se pudo acceder al ListView del dropdown: ${e.message}")
        }
    }

    private fun buildListeners() {
        binding.btnReturn.setOnClickListener { findNavController().navigate(R.id.MenuFragment) }
    }

    private fun setupHelpIcon() {
        binding.ivHelpSearchPlant.setOnClickListener {
            val title = getString(R.string.search_plant_help_title)
            val message = getString(R.string.search_plant_help_message)
            showHelpDialog(title, message)
        }
    }

    private fun showHelpDialog(title: String, message: String) {
        android.app.AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_mayus)) { dialog, _ -> dialog.dismiss() }
            .setIcon(R.drawable.ic_info)
            .show()
    }

    // Búsqueda de páginas Wikipedia
    private fun searchWikipediaPages(query: String) {
        lifecycleScope.launch {
            searchPagesBlock(query, this@WikiFragment) // pasamos el fragmento
        }
    }

    fun updateSuggestions(suggestions: List<String>) {
        suggestionsAdapter.clear()
        suggestionsAdapter.addAll(suggestions)
        // Once the field has filtered the adapter, changes go to its kept list; an empty filter shows them.
        suggestionsAdapter.filter.filter(null)
        // Asegurando binding no sea null antes de usarlo
        _binding?.let { b ->
            if (suggestions.isNotEmpty()) {
                b.etSearchPlant.showDropDown()
                attachDropDownScrollListener()
            } else b.etSearchPlant.dismissDropDown()
        }
    }

    fun loadMoreSuggestions() {
        if (currentSuggestionCount < allSuggestions.size) {
            // Rebuilds the list from the start rather than appending. With 40 suggestions and 15
            // shown, this takes 30. The next call takes 40, and after that the size check stops
            // further loads.
            val nextSuggestions = allSuggestions.take(currentSuggestionCount + PAGE_SIZE)
            suggestionsAdapter.clear()
            suggestionsAdapter.addAll(nextSuggestions)
            suggestionsAdapter.filter.filter(null)
            // Set to the real size taken, not current + PAGE_SIZE, so a short last page still ends
            // paging.
            currentSuggestionCount = nextSuggestions.size
            _binding?.etSearchPlant?.showDropDown()
        }
    }

    private fun fetchWikipediaFullInfoWithSections(plantName: String) {
        lifecycleScope.launch {
            try {
                //--- mostrar progreso sólo si ya existe layout activo ---
                _binding?.let {
                    it.progressBar.visibility = View.VISIBLE
                    it.cardPlantResult.visibility = View.GONE
                    it.tvRawResponse.visibility = View.GONE
                }

                // REST-style title path, e.g. "Malus domestica" becomes "Malus_domestica".
                // getPageContent below is given the unmodified name.
                val pageTitle = plantName.replace(" ", "_")
                val fullHtml = getFullWikipediaHtml(pageTitle)

                Log.d("WikiFragment", "HTML completo: ${fullHtml?.take(2000)}")
                // Section titles are only logged. Extraction below looks each section up by its
                // localized title.
                val availableSections = fullHtml?.let { listSectionTitlesSimple(it) } ?: emptyList()
                Log.d("WikiFragment", "Secciones encontradas: $availableSections")

                val summary = WikipediaApiClient.summaryService.getSummary(pageTitle)

                val page = WikipediaApiClient.mediaWikiService
                    .getPageContent(query = plantName)
                    .query
                    ?.pages
                    ?.values
                    ?.firstOrNull()

                val wikidataId = page?.pageprops?.wikibase_item

                // Without a Wikidata id the page counts as not botanical and gets no extra info.
                // Otherwise the same entity is fetched twice, once per call.
                val (isPlant, extraInfo) = if (wikidataId != null) {
                    val botanical = isPlantOrTreeWikidataSuspend(wikidataId)
                    botanical to getWikidataBotanicalInfo(wikidataId)
                } else false to emptyMap()

                // ---- EXTRACCIÓN ---
                val caracteristicasText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.section_morphological_characteristics)) }
                val adaptabilidadText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.adapt)) }
                val distribucionText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.distribution)) }
                val usosText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.uses)) }

                val descripcionText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.uses)) }
                val taxonomiaText = fullHtml?.let { extractSectionFromHtmlSimple(it, getString(R.string.uses)) }

                Log.d("WikiFragment", "Caracteristicas: $caracteristicasText")
                Log.d("WikiFragment", "Adaptabilidad: $adaptabilidadText")
                Log.d("WikiFragment", "Distribucion: $distribucionText")
                Log.d("WikiFragment", "Usos: $usosText")

                showWikipediaDetailsWithSections(
                    summary,
                    page,
                    isPlant,
                    extraInfo,
                    caracteristicasText,
                    adaptabilidadText,
                    distribucionText,
                    usosText,
                    descripcionText,
                    taxonomiaText
                )

            } catch (e: Exception) {
                Log.e("WikiFragment", "Error Wikipedia: ${e.message}")
                showError("No se encontró información en Wikipedia.")
            } finally {
                // Runs after success and after failure, so the spinner never stays visible.
                _binding?.progressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Any failure, missing entity or missing claims yields false. True only when some P31 value is
     * in plantQIDs. A value may arrive as a map with an "id" entry or as a plain string.
     */
    private suspend fun isPlantOrTreeWikidataSuspend(wikidataId: String): Boolean {
        return try {
            val entityResponse = WikidataApiClient.service.getEntity(wikidataId)
            val entity = entityResponse.entities[wikidataId] ?: return false
            val claims = entity.claims ?: return false

            val instanceIds = claims["P31"]?.mapNotNull {
                val raw = it.mainsnak?.datavalue?.value
                (raw as? Map<*, *>)?.get("id") as? String ?: raw as? String
            } ?: emptyList()

            Log.d("WikiFragment", "Wikidata $wikidataId P31: $instanceIds")
            instanceIds.any { it in plantQIDs }
        } catch (e: Exception) {
            Log.e("WikiFragment", "Error consultando Wikidata: ${e.message}")
            false
        }
    }

    /**
     * On an exception, the keys filled before the failure are still returned. Non-string values
     * for name, image and common name are stored as "".
     */
    private suspend fun getWikidataBotanicalInfo(wikidataId: String): Map<String, String> {
        val info = mutableMapOf<String, String>()
        return try {
            val entityResponse = WikidataApiClient.service.getEntity(wikidataId)
            val entity = entityResponse.entities[wikidataId] ?: return info
            val claims = entity.claims ?: return info

            claims["P225"]?.firstOrNull()?.mainsnak?.datavalue?.value
                ?.let { info[getString(R.string.scientific_name_1)] = it as? String ?: "" }

            claims["P171"]?.firstOrNull()?.mainsnak?.datavalue?.value
                ?.let { (it as? Map<*, *>)?.get("id") as? String }
                ?.let { info["familia_qid"] = it }

            claims["P18"]?.firstOrNull()?.mainsnak?.datavalue?.value
                ?.let { info["imagen"] = it as? String ?: "" }

            claims["P1843"]?.firstOrNull()?.mainsnak?.datavalue?.value
                ?.let { info["nombre_comun"] = it as? String ?: "" }

            info
        } catch (e: Exception) {
            Log.e("WikiFragment", "Error extrayendo info Wikidata: ${e.message}")
            info
        }
    }

    /**
     * Any failure becomes null. The section texts then stay null and show as not available.
     */
    private suspend fun getFullWikipediaHtml(title: String): String? {
        return try {
            val response = WikipediaApiClient.mediaWikiService
                .getPageHtml(pageTitle = title)
            response.parse?.text
        } catch (e: Exception) {
            null
        }
    }

    fun listSectionTitlesSimple(html: String): List<String> {
        // Takes h2 and h3 headings, strips inner tags and drops headings that end up empty.
        val regex = Regex("<h[2-3][^>]*>(.*?)</h[2-3]>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        return regex.findAll(html).map { it.groupValues[1].replace(Regex("<.*?>"), "").trim() }
            .filter { it.isNotEmpty() }.toList()
    }

    fun extractSectionFromHtmlFlexible(html: String, keyword: String): String? {
        // Matches any h2/h3 heading containing the keyword. The body runs up to the next h2/h3 or
        // the end, tags stripped, and is null if empty.
        val pattern = "<h[2-3][^>]*>\\s*.*${Regex.escape(keyword)}.*\\s*</h[2-3]>(.*?)((?=<h[2-3])|\$)"
        val regex = Regex(pattern, setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        val match = regex.find(html)?.groups?.get(1)?.value ?: return null
        return match.replace(Regex("<.*?>"), "").trim().takeIf { it.isNotEmpty() }
    }

    fun extractSectionFromHtmlSimple(html: String, sectionTitle: String): String? {
        // The heading must contain only the title, apart from surrounding whitespace, with case
        // ignored. A title wrapped in inner markup such as a span does not match.
        val pattern = "<h[2-3][^>]*>\\s*${Regex.escape(sectionTitle)}\\s*</h[2-3]>(.*?)((?=<h[2-3])|\$)"
        val regex = Regex(pattern, setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        val match = regex.find(html)?.groups?.get(1)?.value ?: return null
        return match.replace(Regex("<.*?>"), "").trim().takeIf { it.isNotEmpty() }
    }

    fun listSectionTitles(html: String): List<String> {
        // Only matches headings whose text sits inside a span.
        val pattern = "<h[2-3][^>]*>\\s*<span[^>]*>(.*?)</span>\\s*</h[2-3]>"
        val regex = Regex(pattern, setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        return regex.findAll(html).map { it.groupValues[1].replace(Regex("<.*?>"), "").trim() }.toList()
    }

    private fun showWikipediaDetailsWithSections(
        summary: WikipediaSummary,
        page: WikiPage?,
        isBotanical: Boolean,
        extraInfo: Map<String, String> = emptyMap(),
        caracteristicas: String?,
        adaptabilidad: String?,
        distribucion: String?,
        usos: String?,
        descripcion: String?,
        taxonomia: String?
    ) {
        // The fragment's view may be gone by the time the network calls return.
        val b = _binding ?: return  // evitar crash si se cerró la pantalla

        // The Wikidata image, a file name, takes priority over the summary thumbnail. Values
        // without "http" are turned into a Commons FilePath URL, with spaces replaced by
        // underscores.
        val imageUrl = extraInfo["imagen"] ?: summary.thumbnail?.source
        if (!imageUrl.isNullOrEmpty()) {
            val fullUrl = if (!imageUrl.startsWith("http"))
                "https://commons.wikimedia.org/wiki/Special:FilePath/${imageUrl.replace(" ", "_")}"
            else imageUrl

            Glide.with(this)
                .load(fullUrl)
                .placeholder(R.drawable.image_placeholder_bg)
                .error(R.drawable.image_placeholder_bg)
                .into(b.ivPlantPhoto)
        } else {
            b.ivPlantPhoto.setImageResource(R.drawable.image_placeholder_bg)
        }

        b.cardPlantResult.visibility = View.VISIBLE
        b.tvRawResponse.visibility = View.GONE

        // Falls back from the Wikidata name to the summary title, then the page title, then a
        // placeholder.
        val commonName = extraInfo["nombre_comun"]?.takeIf { it.isNotBlank() }
            ?: summary.title ?: page?.title ?: getString(R.string.na)

        b.tvPlantName.text = commonName

        val scientificName = extraInfo[getString(R.string.scientific_name_1)]?.takeIf { it.isNotBlank() }
            ?: page?.pageprops?.taxon ?: ""

        b.tvPlantScientific.text = scientificName

        val familia = extraInfo["familia_qid"] ?: getString(R.string.not_available)
        b.tvPlantFamily.text = getString(R.string.family_label, familia)

        b.tvPlantCaracteristicas.text = caracteristicas?.takeIf { it.isNotBlank() }
            ?: getString(R.string.not_available)

        b.tvPlantAdaptabilidad.text = adaptabilidad?.takeIf { it.isNotBlank() }
            ?: getString(R.string.not_available)

        b.tvPlantDescription.text = summary.extract ?: page?.extract
        ?: getString(R.string.no_description)

        b.tvPlantOrigin.text = getString(R.string.origin_label, getString(R.string.not_available))
        b.tvPlantWatering.text = getString(R.string.watering_label, getString(R.string.not_available))
        b.tvPlantSunlight.text = getString(R.string.sunlight_label, getString(R.string.not_available))

        // For unverified results the card and the notice are shown together.
        b.tvRawResponse.visibility = if (isBotanical) View.GONE else View.VISIBLE
        if (!isBotanical) b.tvRawResponse.text = getString(R.string.no_verified_result)

        b.tvPlantDistribution.text = distribucion ?: getString(R.string.not_available)
        b.tvPlantUses.text = usos ?: getString(R.string.not_available)
    }

    private fun showError(message: String) {
        val b = _binding ?: return // Evitar crash si binding ya se destruyó
        b.cardPlantResult.visibility = View.GONE
        b.tvRawResponse.text = message
        b.tvRawResponse.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so pending coroutines and posted callbacks find null instead of a destroyed
        // view.
        _binding = null
    }
}
