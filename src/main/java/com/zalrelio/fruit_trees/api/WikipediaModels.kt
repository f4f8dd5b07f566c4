/*
 * Gson shapes for the answers of the Wikipedia REST page summary and of MediaWiki action API
 * search, page query and parse requests. Every field except a search result's title is nullable.
 */
package com.zalrelio.fruit_trees.api

data class WikipediaSummary(val title: String?, val extract: String?, val thumbnail: Thumbnail?)

data class Thumbnail(val source: String?)

data class WikiSearchResponse(val query: WikiSearchQuery?)

data class WikiSearchQuery(val search: List<WikiSearchResult>?)

data class WikiSearchResult(val title: String)

data class WikiQueryResponse(val query: WikiQuery?)

/**
 * Pages are keyed by page id; a missing title comes back under "-1" without pageprops.
 */
data class WikiQuery(val pages: Map<String, WikiPage>?)

data class WikiPage(val title: String?, val extract: String?, val pageprops: PageProps?)

/**
 * The field names match the JSON keys, which is why wikibase_item keeps its underscore.
 */
data class PageProps(val wikibase_item: String?, val taxon: String?)

data class WikiParseResponse(val parse: WikiParse?)

data class WikiParse(val text: String?)
