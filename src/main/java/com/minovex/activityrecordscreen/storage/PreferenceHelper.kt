/*
 * Wraps one private SharedPreferences file, opened by init, behind null-safe get, put and remove
 * calls.
 */
package com.minovex.activityrecordscreen.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences of the recorder (record count, local user id). Reads give null and writes do
 * nothing until init is called.
 */
object PreferenceHelper {
    private const val NAME = "activity_record_screen"
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        // Calling init again replaces the reference with the preferences of the same named file.
        preferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * Once init has run, this gives the stored value or defValue; a null result means only that
     * init has not run.
     */
    fun getInt(key: String, defValue: Int): Int? = preferences?.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    fun getString(key: String, defValue: String?): String? = preferences?.getString(key, defValue)

    fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun remove(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }
}
