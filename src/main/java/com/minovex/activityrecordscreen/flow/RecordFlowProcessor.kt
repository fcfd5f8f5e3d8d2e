/*
 * Replays a recorded text file line by line: lines are cached, each is decoded by the first
 * decoder whose flag matches, and each decoded record is posted to a main-looper Handler with its
 * timestamp as the delay in milliseconds. When a dispatch message arrives, the record goes to the
 * listener and the next cached line is decoded, which posts the following record. One more line is
 * then read from the file to keep the cache full. process must run before start: process fills the
 * cache and decodes the begin record, and start posts the first record only once ready is set. The
 * fields are shared between these calls and the handler with no synchronization.
 */
package com.minovex.activityrecordscreen.flow

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.decode.UserDataDecoder
import com.minovex.activityrecordscreen.recorder.RecordController
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class RecordFlowProcessor(
    private val decodeList: ArrayList<UserDataDecoder>,
    private val maxCached: Int = 300
) : RecordFlow {
    /**
     * Cache of lines not yet decoded; its head is the next line to decode, and decodeLine removes
     * it before decoding.
     */
    private val lines by lazy { ArrayList<String>() }
    /**
     * Set only by start; until then decoded records are stored as currentRecord but not posted.
     */
    private var running = false
    /**
     * Count of file lines moved into the cache so far; loadFromFile skips this many lines each
     * time it reopens the file.
     */
    private var linesRead = 0
    private var currentRecord: BaseRecordBean? = null
    private var listener: RecordController.RecordCallback? = null
    /**
     * Becomes true once a DD1 line has been decoded; start posts nothing before that.
     */
    private var ready = false
    /**
     * Set when loadFromFile reads an empty line or reaches end of file; no later reads are
     * attempted after that.
     */
    private var reachedEnd = false
    private var sourceFile: File? = null

    /**
     * Runs on the main looper, so listener callbacks and every decode after process happen on the
     * main thread.
     */
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == RECORD_HANDLER_WHAT_DISPATCH) {
                // obj is null when restartCurrent posts before any record was held; nothing is
                // dispatched then, but the head line is still decoded.
                if (msg.obj != null) {
                    val beginRecord = msg.obj as BaseRecordBean
                    listener?.onRecordDispatched(beginRecord)
                    // The event is recycled as soon as the listener returns, so the listener must
                    // not keep a reference to it.
                    beginRecord.touchEvent?.recycle()
                    // An empty cache means this record was the last one, so the listener is told
                    // playback finished and no further line is read.
                    if (lines.size == 0) {
                        listener?.onRecordFinished(beginRecord)
                        return
                    }
                }
                // Decoding the head line, if any, schedules the next record. One more line is then
                // pulled from the file to refill the cache.
                decodeLine(lines.getOrNull(0))
                loadFromFile()
            }
        }
    }


    private fun decodeLine(line: String?) {
        // A null head (empty cache) or an empty string ends the decode chain without removing
        // anything.
        if (TextUtils.isEmpty(line)) {
            return
        }
        lines.removeAt(0)

        for (decoder in decodeList) {
            // The first matching decoder wins, so the order of decodeList sets priority between
            // flags.
            if (decoder.matches(line!!)) {
                // The "flag:" prefix is removed case-sensitively before decoding; e.g. with flag
                // DD1 the line "DD1:abc" is decoded from "abc". A null result drops the line and
                // moves on to the next.
                val bean = decoder.decode(
                    line.replace(
                        "${decoder.dataFlag}:",
                        "",
                        false
                    )
                ) ?: return decodeLine(lines.getOrNull(0))
                // the next line is decoded right away, then the begin record goes to the listener
                if (decoder.dataFlag == "DD1") {
                    // When reached from process, running is still false, so the record decoded
                    // here is only stored as currentRecord for start to post.
                    decodeLine(lines[0])
                    ready = true
                    listener?.onRecordLoaded(bean)
                } else {
                    currentRecord = bean
                    // Before start the record is only held; start posts it later.
                    if (running) {
                        val message = Message.obtain()
                        message.obj = bean
                        message.what = RECORD_HANDLER_WHAT_DISPATCH
                        // The timestamp is a delay counted from this moment, so timestamps act as
                        // gaps between consecutive records.
                        handler?.sendMessageDelayed(
                            message, bean.timestamp
                        )
                    }
                }
                return
            }
        }
        Log2.error("not found appropriate decode，please check your (bean,decode,encode)`s flag is right!!!")
        // The line is dropped and the next one decoded, so playback goes on.
        decodeLine(lines.getOrNull(0))
    }

    private fun loadFromFile() {
        // Reads at most one line per call, and only while the cache holds no more than maxCached
        // lines.
        if (lines.size <= maxCached && !reachedEnd) {
            var reader: FileReader? = null
            try {
                // The file is reopened on each call, so the read position is rebuilt by skipping
                // lines; e.g. with linesRead at 301, the first 301 lines are skipped and the 302nd
                // is cached.
                reader = FileReader(sourceFile)
                val fileReader = BufferedReader(reader)
                var line: String?
                var preReadCount = 0
                while (lines.size <= maxCached) {
                    line = fileReader.readLine()
                    // skip the lines that were already read
                    if (preReadCount < linesRead) {
                        preReadCount++
                        continue
                    }
                    if (!TextUtils.isEmpty(line)) {
                        lines.add(line!!)
                        linesRead++
                        break
                    } else {
                        // readLine returns null at end of file, which counts as empty here, just
                        // as a blank line in the file does.
                        reachedEnd = true
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log2.error("readDataFromFile error: " + e.message)
            } finally {
                try {
                    reader?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * Re-posts the held record with its full delay; messages already queued are not removed.
     */
    override fun scheduleCurrent() {
        val beginRecord = currentRecord
        if (handler == null || beginRecord == null) {
            return
        }
        val message = Message.obtain()
        message.obj = beginRecord
        message.what = RECORD_HANDLER_WHAT_DISPATCH
        handler?.sendMessageDelayed(message, beginRecord.timestamp)
    }

    override fun cancelScheduled() {
        handler?.removeMessages(RECORD_HANDLER_WHAT_DISPATCH)
    }

    override fun release() {
        // Queued messages are removed, and later posts become no-ops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Drops any pending dispatch and posts the held record with no delay, so it is dispatched at
     * once.
     */
    override fun restartCurrent() {
        if (handler == null) {
            return
        }
        handler?.removeMessages(RECORD_HANDLER_WHAT_DISPATCH)
        val message = Message.obtain()
        message.obj = currentRecord
        message.what = RECORD_HANDLER_WHAT_DISPATCH
        handler?.sendMessageDelayed(
            message, 0
        )
    }

    override fun process(file: File?, listener: RecordController.RecordCallback) {
        if (file == null) {
            Log2.error("DefaultFlowProcessor process file is null")
            return
        }
        this.sourceFile = file
        this.listener = listener
        Log2.info("start process")
        var reader: FileReader? = null
        try {
            reader = FileReader(file)
            val fileReader = BufferedReader(reader)
            // Fills the cache up to maxCached + 1 lines, e.g. 301 with the default of 300,
            // stopping early at the first empty line or end of file.
            while (lines.size <= maxCached) {
                //读取文本行 data
                val line = fileReader.readLine()
                if (TextUtils.isEmpty(line)) {
                    break
                }
                lines.add(line)

                //数据行+1
                linesRead++
            }
            // An empty file leaves the cache empty, so lines[0] throws and the catch below logs
            // it.
            decodeLine(lines[0])
        } catch (e: Exception) {
            e.printStackTrace()
            Log2.error("process error: " + e.message)
        } finally {
            try {
                reader?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * If process already set ready, the held record is posted now; after this, running makes
     * decodeLine post each record as it is decoded.
     */
    override fun start() {
        val bean = currentRecord
        if (ready && bean != null) {
            val message = Message.obtain()
            message.obj = bean
            message.what = RECORD_HANDLER_WHAT_DISPATCH
            handler?.sendMessageDelayed(message, bean.timestamp)
        }
        running = true
    }

    companion object {
        /**
         * The what code for dispatch messages; removeMessages filters on it.
         */
        private const val RECORD_HANDLER_WHAT_DISPATCH = 3
    }
}
