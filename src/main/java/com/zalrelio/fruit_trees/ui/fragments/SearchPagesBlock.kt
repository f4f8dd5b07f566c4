package com.zalrelio.fruit_trees.ui.fragments

import android.util.Log
import com.zalrelio.fruit_trees.api.WikipediaApiClient

/**
 * Keeps every matching title in allSuggestions and shows the first PAGE_SIZE; the dropdown's
 * scrolling loads the rest through loadMoreSuggestions.
 */
suspend fun searchPagesBlock(query: String, fragment: WikiFragment) {
    try {
        val titles = WikipediaApiClient.mediaWikiService.searchPages(query)
            .query?.search?.map { it.title } ?: emptyList()
        fragment.allSuggestions.clear()
        fragment.allSuggestions.addAll(titles)
        val firstPage = titles.take(fragment.PAGE_SIZE)
        fragment.currentSuggestionCount = firstPage.size
        fragment.updateSuggestions(firstPage)
    } catch (e: Exception) {
        Log.e("WikiFragment", "Error buscando páginas: ${e.message}")
    }
}
