/*
 * Keeps process-wide recording settings in a lazily created singleton. configure() stores the
 * listener, enabled flag and upload URL, and initializes PreferenceHelper, which the count and
 * user-id methods read through. getRecorder() creates one RecordController with the enabled flag
 * current at that moment, and release() drops it so the next call builds a fresh one.
 * createUploader() builds a new writer on each call.
 */
package com.minovex.activityrecordscreen.recorder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.minovex.activityrecordscreen.RecordListener
import com.minovex.activityrecordscreen.storage.PreferenceHelper
import java.util.UUID

class RecordManager {

    /**
     * The holder defers construction until getInstance() first touches it, and JVM class
     * initialization creates it exactly once.
     */
    private object InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        val instance = RecordManager()
    }

    companion object {
        fun getInstance(): RecordManager {
            return InstanceHolder.instance
        }
    }

    private var callback: RecordListener<String>? = null
    var recordUploadUrl: String = "https://cdn.sample-host.example/record/"
        private set
    private var screenDensity: Int = 0
    private var enabled: Boolean = false
    private var recorder: RecordController? = null

    fun release() {
        recorder?.release()
        recorder = null
    }

    fun getRecorder(): RecordController {
        if (recorder == null) {
            recorder = RecordController(enabled)
        }
        return recorder!!
    }

    fun createUploader(context: Context): RecordFileWriter {
        return RecordFileWriter(context, enabled, callback)
    }

    fun getMaxRecordCount(): Int {
        return PreferenceHelper.getInt("local_record_max_count", 0) ?: 0
    }

    fun incrementRecordCount() {
        //自增
        PreferenceHelper.getInt("local_record_max_count", 0)
            ?.let { PreferenceHelper.putInt("local_record_max_count", it + 1) }
    }

    fun getScreenDensity(context: Context): Int {
        // Zero marks the density as unread, so densityDpi is cached from the first context passed
        // in.
        if (screenDensity == 0) {
            screenDensity = context.resources.displayMetrics.densityDpi
        }
        return screenDensity
    }

    fun configure(context: Context, density: Int, recordUploadUrl: String, enabled: Boolean, callback: RecordListener<String>?) {
        this.callback = callback
        this.enabled = enabled
        this.recordUploadUrl = recordUploadUrl
        PreferenceHelper.init(context)
    }

    fun isRecording(): Boolean = recorder?.isRecording() ?: false

    fun getUserId(): String? {
        var userId = PreferenceHelper.getString("local_user_id", null)
        // A generated id is stored so that later calls return the same value.
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            if (TextUtils.isEmpty(userId)) {
                PreferenceHelper.remove("local_user_id")
            } else {
                PreferenceHelper.putString("local_user_id", userId)
            }
        }
        return userId
    }

}
