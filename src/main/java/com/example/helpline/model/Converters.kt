/*
 * Converts between an ArrayList<String> and its Gson JSON array text; for example, two paths
 * become a two-element array. The anonymous TypeToken supplies the element type that erasure
 * drops, which Gson needs to rebuild the list.
 */
package com.example.helpline.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Room stores Item's attachment lists as JSON text
class Converters {
    @TypeConverter
    fun fromList(list: ArrayList<String>): String = Gson().toJson(list)

    @TypeConverter
    fun toList(json: String): ArrayList<String> = Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
}
