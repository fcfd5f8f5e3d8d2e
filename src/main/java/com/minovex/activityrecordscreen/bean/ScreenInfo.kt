/*
 * Holds screen width, height, density and top safe-area height as integers. toString() serializes
 * them to a JSON string, and fromJson() reads the same four keys back.
 */
package com.minovex.activityrecordscreen.bean

import org.json.JSONException
import org.json.JSONObject

class ScreenInfo {
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenDensity: Int = 0
    var safeTopHeight: Int = 0

    override fun toString(): String {
        return try {
            JSONObject().apply {
                put("screenWidth", screenWidth)
                put("screenHeight", screenHeight)
                put("screenDensity", screenDensity)
                put("safeTopHeight", safeTopHeight)
            }.toString()
        } catch (e: JSONException) {
            // A JSON error is logged here, and an empty string is returned instead of throwing.
            e.printStackTrace()
            ""
        }
    }


    companion object Parser {

        fun fromJson(jsonObject: JSONObject): ScreenInfo {
            return with(ScreenInfo()) {
                // optInt yields 0 for a missing or non-numeric key, so partial JSON still produces
                // an object, with those fields zeroed.
                screenWidth = jsonObject.optInt("screenWidth")
                screenHeight = jsonObject.optInt("screenHeight")
                screenDensity = jsonObject.optInt("screenDensity")
                safeTopHeight = jsonObject.optInt("safeTopHeight")

                this
            }
        }
    }
}
