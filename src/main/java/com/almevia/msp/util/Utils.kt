/*
 * Collects device and app signals, such as install and boot times, memory, battery, timezone, font
 * scale, foreground, power saving, metered network and orientation, and turns them into numbers or
 * short strings. It also has helpers for bid JSON, experiment buckets, raw resources and
 * fire-and-forget URL hits. The functions share no state. Most take a nullable Context and fall
 * back to 0, 0.0f or "unknown" when it or a system service is missing, instead of throwing.
 * setBatteryStatusAndLevel writes its results into a map the caller supplies instead of returning
 * them.
 */
package com.almevia.msp.util

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.almevia.mes.android.MesTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.math.absoluteValue

/**
 * Returns the package's first install time in epoch milliseconds, or 0 when the context is null or
 * the package lookup fails.
 */
fun getAppInstallTime(context: Context?): Long {
    if (context == null) {
        return 0L
    }

    return try {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}

/**
 * When the ActivityManager cannot be obtained, the MemoryInfo is never filled, so availMem keeps
 * its default of 0 bytes and that value is returned.
 */
fun getAvailableMemory(context: Context?): Long {
    val amanager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (amanager == null) {
        val msg =
            "getAvailableMemory: context is null or get ActivityManager failed."
        Logger.info(msg)
    }
    val memoryInfo = ActivityManager.MemoryInfo()
    amanager?.getMemoryInfo(memoryInfo)
    return memoryInfo.availMem
}

fun getBatteryLevel(context: Context?): Float {
    val bM = context?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    return if (bM != null) {
        // Retrieve battery level as a percentage
        val batLevel = bM.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        batLevel / 100.0f // Convert to a fraction, ex: 0.60 for 60%
    } else {
        // Error case or no battery service available
        0.0f
    }
}

fun getBatteryStatus(context: Context?): String {
    val status: String
    if (context == null) {
        status = "unknown"
    } else {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        if (bm == null) {
            status = "unknown"
        } else {
            // Below API 26 the status property is not read; 0 matches none of the BatteryManager
            // status constants, so the else branch reports "unknown".
            val statusCode: Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
                } else {
                    0
                }
            when (statusCode) {
                BatteryManager.BATTERY_STATUS_CHARGING -> status =
                    "charging"

                BatteryManager.BATTERY_STATUS_DISCHARGING -> status =
                    "unplugged"

                BatteryManager.BATTERY_STATUS_FULL -> status =
                    "full"

                // Plugged in but not charging is reported as "unknown", the same as an unreadable
                // status.
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> status =
                    "unknown"

                BatteryManager.BATTERY_STATUS_UNKNOWN -> status =
                    "unknown"

                else -> status = "unknown"
            }
        }
    }
    return status
}

/**
 * Walks ext.prebid.meta.adaptercode; malformed JSON, or any step that is missing or has the wrong
 * type, throws JSONException and yields an empty string.
 */
fun getBidder(bidJsonStr: String): String {
    return try {
        val jsonObject = JSONObject(bidJsonStr)
        jsonObject.getJSONObject("ext").getJSONObject("prebid")
            .getJSONObject("meta").getString("adaptercode")
    } catch (e: JSONException) {
        return ""
    }
}

fun getBuckets(ext: Map<String, Any>?): List<String> {
    val bucketList = ArrayList<String>()

    try {
        // The entry must already be an org.json JSONObject: a Map or any other type fails the safe
        // cast and returns an empty list, and so does a missing exp_bucket_list.
        val expBucket = ext?.get("msp_exp_bucket_info") as? JSONObject
        val expBucketList: JSONArray = expBucket?.optJSONArray("exp_bucket_list") ?: return bucketList

        for (i in 0 until expBucketList.length()) {
            val exp = expBucketList.optString(i)
            // Empty strings are dropped, so an array ["a", "", "b"] gives [a, b].
            if (exp.isNotEmpty()) {
                bucketList.add(exp)
            }
        }
    } catch (e: JSONException) {
        return bucketList
    }

    return bucketList
}

fun getDeviceTimezone(): String {
    val nowMs = System.currentTimeMillis()
    val timeZone = TimeZone.getDefault()
    // The offset includes any daylight saving in effect at the current instant.
    val offsetMs = timeZone.getOffset(nowMs)
    val hours = offsetMs / 1000 / 60 / 60
    // Both parts keep the offset's sign. For -2:30 (-9,000,000 ms), hours is -2 and minutes is
    // -30, and the absolute value formats it as "-02:30"; +5:30 gives "+05:30".
    val minutes = offsetMs / 1000 / 60 % 60

    return String.format(Locale.US, "%+03d:%02d", hours, minutes.absoluteValue)
}

fun getFontSize(context: Context?): String {
    val fontScale = context?.resources?.configuration?.fontScale ?: return "unknown"
    return when {
        // Any scale above 1.0 counts as large, for example 1.15 gives "l"; a NaN scale fails all
        // three comparisons and reaches "unknown".
        fontScale == 1.0f -> "m"
        fontScale < 1.0f -> "s"
        fontScale > 1.0f -> "l"
        else -> "unknown"
    }
}

fun getIsInForeground(): String {
    // STARTED or RESUMED counts as foreground; the result is returned as the string "true" or
    // "false".
    val isInForeground = ProcessLifecycleOwner.get().lifecycle.currentState
        .isAtLeast(Lifecycle.State.STARTED)
    Logger.info("getIsInForeground: $isInForeground")
    return if (isInForeground) {
        "true"
    } else {
        "false"
    }
}

@RequiresPermission(value = Manifest.permission.ACCESS_NETWORK_STATE)
fun getIsLowDataMode(context: Context?): String {
    if (context == null) {
        Logger.info("getIsLowDataMode: context is null")
        return "unknown"
    }

    // check permission
    if (ContextCompat.checkSelfPermission(
            context,
            "android.permission.ACCESS_NETWORK_STATE"
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        Logger.info("getIsLowDataMode: no permission of ACCESS_NETWORK_STATE")
        return "unknown"
    }

    val connectivityManager =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?: run {
                Logger.info("getIsLowDataMode: get ConnectivityManager failed")
                return "unknown"
            }

    return if (connectivityManager.isActiveNetworkMetered) {
        // means low data mode enabled
        "true"
    } else {
        "false"
    }
}

/**
 * Reports the system battery saver state as "true" or "false", or "unknown" when the context or
 * PowerManager is unavailable.
 */
fun getIsLowPowerMode(context: Context?): String {
    if (context == null) {
        Logger.info("getIsLowPowerMode: context is null")
        return "unknown"
    }
    val powerManager =
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager) ?: run {
            Logger.info("getIsLowPowerMode: get PowerManager failed")
            return "unknown"
        }

    val isPowerSaveMode = powerManager.isPowerSaveMode
    return if (isPowerSaveMode) {
        "true"
    } else {
        "false"
    }
}

fun getLastSystemBootTime(): Long {
    // Subtracting the time since boot (which includes deep sleep) from the wall clock gives the
    // boot time: with now at 1,000,000 ms and 400,000 ms elapsed, the result is 600,000. Changing
    // the system clock shifts the result.
    return System.currentTimeMillis() - SystemClock.elapsedRealtime();
}

fun getLastSystemUpdateTime(context: Context?): Long {
    if (context == null) {
        Logger.info("getLastSystemUpdateTime: context is null")
        return 0L
    }
    var lastSystemUpdateTime = 0L
    try {
        val packageManager = context.packageManager
        // The package named "android" is the platform itself, so its lastUpdateTime follows system
        // updates; a failed lookup leaves 0.
        val packageInfo = packageManager.getPackageInfo("android", 0)
        lastSystemUpdateTime = packageInfo.lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.info("getLastSystemUpdateTime failed: ${e.message}")
    }
    return lastSystemUpdateTime
}

fun getMesTracker(mesHostUrl: String): MesTracker? {
    // An empty host URL means no tracker: null is returned and MesTracker.obtain is not called.
    return if (mesHostUrl.isNotEmpty()) {
        MesTracker.obtain(
            mesHostUrl,
        )
    } else {
        null
    }
}

fun getOrientation(context: Context?): String {
    if (context == null) {
        Logger.info("getOrientation: context is null")
        return "unknown"
    }

    // API 30 and later read the default display through DisplayManager; older versions use
    // WindowManager.defaultDisplay.
    val display =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val dm = (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager) ?: run {
                Logger.info("getOrientation: get DisplayManager failed")
                return "unknown"
            }
            dm.getDisplay(Display.DEFAULT_DISPLAY)
        } else {
            val wm = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager) ?: run {
                Logger.info("getOrientation: get WindowManager failed")
                return "unknown"
            }
            wm.defaultDisplay
        }

    val rotation = display!!.rotation
    val orientation = context.resources.configuration.orientation
    // Rotation is relative to the device's natural orientation, so it is combined with the
    // configuration orientation. ROTATION_0 with a portrait configuration gives "portrait", but
    // with a landscape one, as on a device whose natural orientation is landscape, it gives
    // "landscapeLeft".
    return when (rotation) {
        Surface.ROTATION_0 ->
            if (orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscapeLeft"

        Surface.ROTATION_90 ->
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) "portraitUpsideDown" else "landscapeLeft"

        Surface.ROTATION_180 ->
            if (orientation == Configuration.ORIENTATION_PORTRAIT) "portraitUpsideDown" else "landscapeRight"

        Surface.ROTATION_270 ->
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) "portrait" else "landscapeRight"

        else -> "unknown"
    }
}

fun loadJSONFromRaw(context: Context, resourceId: Int): String {
    // use closes the reader even though the text is returned from inside the block; the content is
    // read as UTF-8 text and is not parsed.
    context.resources.openRawResource(resourceId).bufferedReader().use {
        return it.readText()
    }
}

fun setBatteryStatusAndLevel(context: Context?, customParams: MutableMap<String, Any>) {
    if (context == null) {
        Logger.info("getBatteryStatus: context is null")
        customParams["battery_level"] = "unknown"
        customParams["battery_status"] = "unknown"
        return
    }

    val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    if (bm == null) {
        Logger.info("getBatteryStatus: get BatteryManager failed")
        customParams["battery_level"] = "unknown"
        customParams["battery_status"] = "unknown"
        return
    }

    val batteryLevelInt = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    // Locale.US makes the decimal separator always a dot: a capacity of 60 becomes "0.60".
    val batteryLevel = String.format(Locale.US, "%.2f", batteryLevelInt / 100.0f)
    customParams["battery_level"] = batteryLevel

    val status: String
    // Below API 26 the status is not queried; the level is already stored, so only battery_status
    // becomes "unknown".
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        when (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
            BatteryManager.BATTERY_STATUS_FULL -> status = "full"
            BatteryManager.BATTERY_STATUS_CHARGING -> status = "charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> status = "unplugged"
            else -> status = "unknown"
        }
    } else {
        status = "unknown"
    }
    customParams["battery_status"] = status
}

fun trackUrl(url: String) {
    // Fire-and-forget: the GET runs in a new IO-dispatcher scope tied to no lifecycle, so the
    // caller returns at once and cannot cancel or observe the request.
    CoroutineScope(Dispatchers.IO).launch {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connect()
            // Getting the input stream waits for the response, and the body is closed unread; an
            // error status makes inputStream throw, and the empty catch absorbs that like any
            // other failure.
            connection.inputStream.close()
        } catch (e: Exception) {
        } finally {
            // disconnect runs on success and failure alike; connection stays null if parsing the
            // URL or opening the connection failed.
            connection?.disconnect()
        }
    }
}
