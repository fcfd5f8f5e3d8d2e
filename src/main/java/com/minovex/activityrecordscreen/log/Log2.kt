/*
 * Forwards error, info and debug messages to android.util.Log under one fixed tag, with no level
 * filtering of its own.
 */
package com.minovex.activityrecordscreen.log

import android.util.Log

/**
 * The library's one logger; every message goes to logcat under one tag.
 */
object Log2 {
    private const val TAG = "ActivityRecordScreen"

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
