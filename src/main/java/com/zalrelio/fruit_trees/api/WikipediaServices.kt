/*
 * Retrofit endpoints on the Wikipedia host: a REST page summary looked up by title, plus MediaWiki
 * action API calls for full-text search, a page's props with its plain-text intro, and its
 * rendered HTML.
 */
package com.zalrelio.fruit_trees.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WikipediaSummaryService {

    @GET("api/rest_v1/page/summary/{title}")
    suspend fun getSummary(@Path("title") title: String): WikipediaSummary
}

interface MediaWikiService {

    @GET("w/api.php?action=query&list=search&format=json")
    suspend fun searchPages(
        @Query("srsearch") query: String,
        @Query("srlimit") limit: Int = 50
    ): WikiSearchResponse

    /**
     * %7C is the encoded pipe that joins pageprops and extracts. redirects=1 makes the query
     * follow redirects to the target page.
     */
    @GET("w/api.php?action=query&prop=pageprops%7Cextracts&exintro&explaintext&redirects=1&format=json")
    suspend fun getPageContent(@Query("titles") query: String): WikiQueryResponse

    /**
     * formatversion=2 gives the HTML as a plain string in parse.text.
     */
    @GET("w/api.php?action=parse&prop=text&formatversion=2&format=json")
    suspend fun getPageHtml(@Query("page") pageTitle: String): WikiParseResponse
}
