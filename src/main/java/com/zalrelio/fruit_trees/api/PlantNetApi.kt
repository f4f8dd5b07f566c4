/*
 * Retrofit declaration of the PlantNet identify call and the Gson shapes of its answer: a list of
 * results, each with a score and a species that has a scientific name and common names.
 */
package com.zalrelio.fruit_trees.api

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface PlantNetApi {

    /**
     * PlantNet answers 404 when no species is identified, so the Response is returned as is.
     */
    @Multipart
    @POST("identify/all")
    suspend fun identifyPlant(
        @Part image: MultipartBody.Part,
        @Query("api-key") apiKey: String,
        @Query("lang") lang: String
    ): Response<PlantNetResponse>
}

data class PlantNetResponse(val results: List<PlantResult>)

/**
 * score is a fraction; the edit screen multiplies it by 100 and rounds it for display.
 */
data class PlantResult(val score: Double, val species: Species)

data class Species(val scientificNameWithoutAuthor: String, val commonNames: List<String>)
