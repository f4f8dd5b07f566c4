package com.zalrelio.fruit_trees.ui.fragments

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.TestSupport
import com.zalrelio.fruit_trees.startWebStandIn
import com.zalrelio.fruit_trees.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web stand-in, started once: the API clients keep the URL they read first. */
object WebStandInForTests {
    /**
     * by lazy calls startWebStandIn on the first read of standIn; later reads reuse that result
     * instead of starting another.
     */
    val standIn by lazy { startWebStandIn() }
}

@RunWith(RobolectricTestRunner::class)
class WikiSearchTest {
    private lateinit var activity: MainActivity
    private lateinit var search: AutoCompleteTextView

    @Before
    fun openWikiScreen() {
        WebStandInForTests.standIn
        activity = TestSupport.launchMain().get()
        activity.findViewById<View>(R.id.btnWikiTree).performClick()
        TestSupport.idle()
        search = activity.findViewById(R.id.etSearchPlant)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The adapter holds what the dropdown lists now, which may be only the first page of matches,
     * as the scrolling test shows.
     */
    private fun suggestions() = (0 until search.adapter.count).map { search.adapter.getItem(it).toString() }

    private fun type(query: String, until: (List<String>) -> Boolean) {
        search.setText(query)
        TestSupport.settle({ until(suggestions()) })
    }

    /** The dropdown's list, which the popup builds when it shows. */
    private fun dropDownList() = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
        .apply { isAccessible = true }.let { (it.get(search) as ListPopupWindow).listView!! }

    /** Taps the title in the dropdown list, as the user does. */
    private fun pick(title: String) {
        val list = dropDownList()
        // The title must be among the current suggestions; its index is used to build the row view
        // and also as the click's position and id.
        val position = suggestions().indexOf(title)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @Test
    fun pickingASuggestionFillsTheCardFromWikipediaAndWikidata() {
        type("pe") { "Pear" in it }
        assertTrue(suggestions().containsAll(listOf("Pear", "Pear tree", "Conference pear")))
        assertTrue(search.isPopupShowing)

        pick("Pear")
        TestSupport.settle({ activity.findViewById<View>(R.id.cardPlantResult).isShown })

        assertTrue(activity.findViewById<View>(R.id.cardPlantResult).isShown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvRawResponse).visibility)
        assertEquals("Pear", text(R.id.tvPlantName))
        assertEquals("Pyrus communis", text(R.id.tvPlantScientific))
        assertEquals("Family: Q434", text(R.id.tvPlantFamily))
        assertTrue(text(R.id.tvPlantDescription).startsWith("The pear is the fruit of Pyrus communis"))
        assertTrue(text(R.id.tvPlantCaracteristicas).startsWith("A tree up to 15 m"))
        assertTrue(text(R.id.tvPlantAdaptabilidad).startsWith("Tolerates heavier and wetter soils"))
        assertTrue(text(R.id.tvPlantDistribution).startsWith("Native to Europe and western Asia"))
        assertEquals("Eaten fresh, canned or dried, and fermented into perry.", text(R.id.tvPlantUses))
    }

    @Test
    fun aPageWithoutWikidataIsShownAsUnverified() {
        type("walnut") { it == listOf("Walnut tree") }
        pick("Walnut tree")
        TestSupport.settle({ activity.findViewById<View>(R.id.cardPlantResult).isShown })

        assertEquals("Walnut tree", text(R.id.tvPlantName))
        assertEquals(activity.getString(R.string.no_verified_result), text(R.id.tvRawResponse))
        assertEquals(activity.getString(R.string.not_available), text(R.id.tvPlantCaracteristicas))
    }

    @Test
    fun anUnknownPlantShowsTheErrorText() {
        // The search lists a title that has no page, as a stale search index does.
        type("quince") { it == listOf("Quince tree") }
        (TestSupport.currentFragment(activity) as WikiFragment).updateSuggestions(listOf("Quince of Nowhere"))
        TestSupport.settle({ suggestions() == listOf("Quince of Nowhere") })
        pick("Quince of Nowhere")
        val error = activity.findViewById<TextView>(R.id.tvRawResponse)
        TestSupport.settle({ error.isShown })

        // The error text is compared as a literal, not through getString.
        assertEquals("No se encontró información en Wikipedia.", error.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cardPlantResult).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun scrollingTheDropdownToItsEndShowsEveryMatch() {
        val wiki = TestSupport.currentFragment(activity) as WikiFragment
        type("tree") { it.size == 15 }
        TestSupport.settle()
        assertEquals(15, suggestions().size)
        assertEquals(18, wiki.allSuggestions.size)

        val list = dropDownList()
        // Selecting the last row stands in for scrolling to the end, which must bring the
        // remaining 3 matches into the list.
        list.setSelection(list.count - 1)
        TestSupport.settle({ suggestions().size > 15 })
        assertEquals(wiki.allSuggestions, suggestions())
        assertEquals(18, wiki.currentSuggestionCount)

        // Fewer than two letters clears the list and the paging instead of searching.
        type(" t ") { it.isEmpty() }
        assertTrue(wiki.allSuggestions.isEmpty())
        assertEquals(0, wiki.currentSuggestionCount)
    }

    @Test
    fun sectionExtractionTakesTheBodyUpToTheNextHeading() {
        val wiki = TestSupport.currentFragment(activity) as WikiFragment
        // Worked through: a heading matches when its text, trimmed and with case ignored, equals
        // the name, so " uses " matches "Uses" and the h3 "Pests" matches "pests". A body ends at
        // the next h2 or h3 and loses its tags ("Eaten fresh.") and its surrounding whitespace
        // ("Old."). "Last" runs to the end without the closing div. A heading whose text sits
        // inside a span, a whitespace-only body and a missing heading all give null.
        val html = "<p>Intro</p><div><h2 id=\"Uses\"> uses </h2></div><p>Eaten <b>fresh</b>.</p>" +
            "<h3>Pests</h3><p>Aphids.</p><h2><span>Distribution</span></h2><p>Europe.</p>" +
            "<h2>History</h2>\n<p>Old.</p>\n<h2>Empty</h2> <h2>Last</h2><ul><li>Stand-in data.</li></ul></div>"

        assertEquals("Eaten fresh.", wiki.extractSectionFromHtmlSimple(html, "Uses"))
        assertEquals("Aphids.", wiki.extractSectionFromHtmlSimple(html, "pests"))
        assertEquals("Old.", wiki.extractSectionFromHtmlSimple(html, "History"))
        assertEquals("Stand-in data.", wiki.extractSectionFromHtmlSimple(html, "Last"))
        assertNull(wiki.extractSectionFromHtmlSimple(html, "Adaptability"))
        assertNull(wiki.extractSectionFromHtmlSimple(html, "Distribution"))
        assertNull(wiki.extractSectionFromHtmlSimple(html, "Empty"))
    }
}
