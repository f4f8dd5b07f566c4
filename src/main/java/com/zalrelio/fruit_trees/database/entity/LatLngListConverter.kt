/*
 * Room type converter that stores a list of LatLng as JSON text and rebuilds the list in the same
 * order.
 */
package com.zalrelio.fruit_trees.database.entity

import androidx.room.TypeConverter
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import org.json.JSONObject

class LatLngListConverter {
    @TypeConverter
    fun fromLatLngList(value: List<LatLng>): String {
        val jsonArray = JSONArray()
        // Each point becomes an object with latitude and longitude keys, so an empty list is
        // stored as an empty JSON array.
        value.forEach { latLng ->
            val jsonObject = JSONObject().apply {
                put("latitude", latLng.latitude)
                put("longitude", latLng.longitude)
            }
            jsonArray.put(jsonObject)
        }
        return jsonArray.toString()
    }

    @TypeConverter
    fun toLatLngList(value: String): List<LatLng> {
        val jsonArray = JSONArray(value)
        val list = mutableListOf<LatLng>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            list.add(
                LatLng(
                    jsonObject.getDouble("latitude"),
                    jsonObject.getDouble("longitude")
                )
            )
        }
        return list
    }
}
