/*
 * Keeps one app-wide store in a private preferences file. It holds the logged-in person's id under
 * a fixed key, and string lists as JSON under keys the caller chooses. Callers get the single
 * instance through getInstance, which builds it from the first context passed. The list methods
 * open the same file again from their own context argument, so every method reads and writes the
 * same data.
 */
package com.example.helpline.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPreferenceManager private constructor(context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun saveLoggedInPerson(personId: Long) {
        sharedPreferences.edit().putLong(KEY_PERSON_ID, personId).apply()
    }

    fun getLoggedInPersonId(): Long {
        // When no id has been saved, -1 is returned.
        return sharedPreferences.getLong(KEY_PERSON_ID, -1)
    }

    /**
     * apply writes asynchronously, so a read right after this call still sees the new value in
     * memory, though it may not yet be on disk.
     */
    fun saveArrayList(context: Context, arrayList: ArrayList<String>, key: String) {
        val editor: SharedPreferences.Editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        val gson = Gson()
        val json: String = gson.toJson(arrayList)
        editor.putString(key, json)
        editor.apply()
    }

    fun loadArrayList(context: Context, key: String): ArrayList<String> {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString(key, null)
        val type = object : TypeToken<ArrayList<String>>() {}.type
        // A missing key gives a null string, which Gson turns into null, so an empty list comes
        // back instead.
        return gson.fromJson(json, type) ?: ArrayList()
    }

    companion object {
        private const val PREF_NAME = "MyPreferences"
        private const val KEY_PERSON_ID = "personId"
        @Volatile
        private var instance: SharedPreferenceManager? = null

        fun getInstance(context: Context): SharedPreferenceManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: SharedPreferenceManager(context).also { instance = it }
            }
        }
    }
}
