/*
 * Reads and writes single values of the file named by Constants.spFileName, opening it through
 * BaseApplication.context on each use of sp. The type of the default or the value picks the typed
 * getter or putter. Any other type is stored as its toString() text and read back as a String.
 */
package com.pelvera.mycar.utils

import android.content.Context
import android.content.SharedPreferences
import com.pelvera.mycar.Constants
import com.pelvera.mycar.base.BaseApplication

/**
 * Values of the app's preference file. The default given to getSharePreference picks the type
 * read: Int, Boolean or String.
 */
object SpUtils {

    private val sp: SharedPreferences
        get() = BaseApplication.context.getSharedPreferences(Constants.spFileName, Context.MODE_PRIVATE)

    fun getSharePreference(key: String, default: Any): Any {
        return when (default) {
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }

    fun putSharedPreference(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates the values in memory at once and writes them to disk in the background.
        editor.apply()
    }
}
