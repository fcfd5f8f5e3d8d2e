/*
 * Generic callback that delivers one result of type T through onLoaded.
 */
package com.minovex.activityrecordscreen

/**
 * Single-result callback: a loaded record, the replay's question json or an uploaded file name.
 */
interface RecordListener<T> {
    fun onLoaded(result: T)
}
