package com.zalrelio.fruit_trees.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WikipediaApiClient {

    /**
     * Host root shared by the REST summary API and the MediaWiki action API; ends with a slash.
     */
    private val BASE_URL = System.getProperty("fruit_trees.wikipedia.url", "https://en.wikipedia.org/")

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val summaryService: WikipediaSummaryService by lazy {
        retrofit.create(WikipediaSummaryService::class.java)
    }

    val mediaWikiService: MediaWikiService by lazy {
        retrofit.create(MediaWikiService::class.java)
    }
}
