/*
 * Fetches a zipped record and unpacks it: downloadZipFile streams a GET response into the app
 * cache, and unzipFile writes the zip's first entry to a fixed cache file. Both catch every
 * exception and log it, so callers learn of a failure only from a null file or missing output. One
 * OkHttpClient, built lazily on first use, serves every call.
 */
package com.minovex.activityrecordscreen.util

import android.content.Context
import com.minovex.activityrecordscreen.log.Log2
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.zip.ZipInputStream

private val client by lazy { OkHttpClient() }

/**
 * A GET of url; the caller executes it off the main thread.
 */
fun createRequestCall(url: String): Call {
    return client.newCall(Request.Builder().url(url).build())
}

fun getCacheFile(context: Context, name: String): File {
    return File(context.cacheDir, name)
}

/**
 * Makes the file's parent directories and returns the file itself.
 */
fun ensureDirectory(file: File): File {
    // The mkdirs result is ignored; a failure shows up later, when the file is opened for writing.
    file.parentFile?.mkdirs()
    return file
}

fun File.deleteAsync() {
    // Fire-and-forget: the delete result is lost, and the caller cannot wait for it.
    Thread { delete() }.start()
}

/**
 * Downloads url into a cache file named after name; null when the download fails.
 */
fun downloadZipFile(url: String, context: Context?, name: String): File? {
    if (context == null) return null
    try {
        createRequestCall(url).execute().use { response ->
            val body = response.body
            // A non-2xx status or a missing body returns null without creating the file; use
            // closes the response on every path.
            if (!response.isSuccessful || body == null) return null
            // name is URL-encoded so it cannot become a sub-path, e.g. "a/b.zip" becomes
            // "a%2Fb.zip".
            val file = ensureDirectory(getCacheFile(context, URLEncoder.encode(name, "UTF-8")))
            // Truncates and overwrites any cache file already there under the same name.
            FileOutputStream(file).use { body.byteStream().copyTo(it) }
            return file
        }
    } catch (e: Exception) {
        Log2.error("downloadZipFile : ${e.message}")
    }
    return null
}

/**
 * Extracts the record file (the zip's one entry) to the cache file "unzip".
 */
fun unzipFile(zip: File?, context: Context) {
    if (zip == null) return
    try {
        ZipInputStream(zip.inputStream()).use { input ->
            input.nextEntry ?: return
            // Every call writes the same "unzip" file, so each extraction overwrites the one
            // before.
            FileOutputStream(ensureDirectory(getCacheFile(context, "unzip"))).use { input.copyTo(it) }
        }
    } catch (e: Exception) {
        Log2.error("unzipFile : ${e.message}")
    }
}
