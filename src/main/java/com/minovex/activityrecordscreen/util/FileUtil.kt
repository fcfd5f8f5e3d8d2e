/*
 * Local file helpers: create a file together with its directories, build a path under filesDir,
 * zip one file, and delete. createFile and getFilePath return null instead of throwing, while zip
 * lets I/O exceptions reach the caller.
 */
package com.minovex.activityrecordscreen.util

import android.content.Context
import com.minovex.activityrecordscreen.log.Log2
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtil {

    /**
     * Creates the parent directories and the file if absent; null when that fails.
     */
    fun createFile(path: String?): File? {
        if (path.isNullOrEmpty()) return null
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            // An existing file is kept as it is, not truncated, and the boolean from createNewFile
            // is ignored.
            if (!file.exists()) file.createNewFile()
            file
        } catch (e: Exception) {
            Log2.error("createFile : ${e.message}")
            null
        }
    }

    /**
     * <filesDir>/file/<name>, the same place as MainRecordControl.getFilePath.
     */
    fun getFilePath(context: Context, name: String): String? {
        val dir = context.filesDir ?: return null
        // For example, name "r.dat" gives filesDir + "/file/r.dat"; the directory itself is not
        // created here.
        return dir.absolutePath + File.separator + "file" + File.separator + name
    }

    /**
     * Writes a zip with src as its one entry into dest.
     */
    fun zip(src: File, dest: File) {
        ZipOutputStream(FileOutputStream(dest)).use { out ->
            out.putNextEntry(ZipEntry(src.name))
            src.inputStream().use { it.copyTo(out) }
            out.closeEntry()
        }
    }

    fun deleteFile(file: File?) {
        file?.delete()
    }
}
