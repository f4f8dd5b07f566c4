package com.zalrelio.fruit_trees.api

import retrofit2.http.GET
import retrofit2.http.Query

interface WikidataApiService {

    @GET("w/api.php?action=wbgetentities&props=claims&format=json")
    suspend fun getEntity(@Query("ids") id: String): WikidataEntityResponse
}

data class WikidataEntityResponse(val entities: Map<String, WikidataEntity>)

data class WikidataEntity(val claims: Map<String, List<WikidataClaim>>?)

data class WikidataClaim(val mainsnak: WikidataSnak?)

data class WikidataSnak(val datavalue: WikidataDataValue?)

/**
 * An item id arrives as a map holding "id", a string or file name as a plain string.
 */
data class WikidataDataValue(val value: Any?)
