/*
 * Contract for replaying a record file: load it with a callback, then start, reschedule, cancel,
 * restart and release record dispatch.
 */
package com.minovex.activityrecordscreen.flow

import com.minovex.activityrecordscreen.recorder.RecordController
import java.io.File

interface RecordFlow {
    fun process(file: File?, listener: RecordController.RecordCallback)
    fun start()
    fun scheduleCurrent()
    fun cancelScheduled()
    fun release()
    fun restartCurrent()
}
