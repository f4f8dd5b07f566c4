/*
 * On first access to service, builds a Retrofit client for the Wikidata API that decodes JSON with
 * Gson.
 */
package com.zalrelio.fruit_trees.retrofit

import com.zalrelio.fruit_trees.api.WikidataApiService

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WikidataApiClient {

    /**
     * The system property overrides the default base URL, which Retrofit requires to end with a
     * slash.
     */
    private val BASE_URL = System.getProperty("fruit_trees.wikidata.url", "https://www.wikidata.org/")

    // Crear Retrofit
    val service: WikidataApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WikidataApiService::class.java)
    }
}
