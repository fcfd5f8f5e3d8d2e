/*
 * Records a session to one local text file per recording and later uploads files not yet sent.
 * startRecord writes a header line (encoded UserContextData JSON carrying isUpload and start
 * time); writeRecord then appends one encoded line per touch record. Every file write and the
 * upload pass are queued as messages to a single HandlerThread, whose WriteHandler calls back into
 * the writer, so they run in send order off the caller's thread. An upload pass PUTs each file
 * whose header lacks isUpload true and then sets that flag. Appending to a file already marked
 * uploaded resets the flag to false, so the next pass sends it again.
 */
package com.minovex.activityrecordscreen.recorder

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.minovex.activityrecordscreen.RecordListener
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.bean.ScreenInfo
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.decode.UserContextDecoder
import com.minovex.activityrecordscreen.encode.MultiFingerAdvancedUserEncoder
import com.minovex.activityrecordscreen.encode.MultiFingerBasisUserEncoder
import com.minovex.activityrecordscreen.encode.SingleFingerBasisUserEncoder
import com.minovex.activityrecordscreen.encode.UserContextEncoder
import com.minovex.activityrecordscreen.encode.UserDataEncoder
import com.minovex.activityrecordscreen.util.FileUtil
import com.minovex.activityrecordscreen.userdata.UserContextData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * 解析Context + Record并保存到本地和上传到服务器的类
 */
class RecordFileWriter(context: Context, private val uploadEnabled: Boolean, private val listener: RecordListener<String>?) {

    /**
     * Checked in insertion order by writeRecord; when several match, the last match supplies the
     * output. Emptied by release.
     */
    private val encoders: ArrayList<UserDataEncoder> by lazy { ArrayList() }

    /**
     * Both are created by startHandlerThread; release sets them to null, after which writeContent
     * sends nothing until uploadLocalFile recreates them.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Read when each write message is built, so changing it later does not redirect writes already
     * queued.
     */
    private var localPath: String? = null
    private var nameMapper: FileNameMapper? = null
    private var pathProvider: PathProvider? = null
    private var fileAcceptor: FileAcceptor? = null
    private var gameStateUpdater: GameStateUpdater? = null
    /**
     * Base in milliseconds for record timestamps; reset at startRecord and setLocalPath, then
     * moved to each touch event's eventTime.
     */
    private var lastEventTime:Long=0

    fun isUploadEnabled(): Boolean {
        return uploadEnabled
    }


    fun getListener(): RecordListener<String>? {
        return listener
    }

    /**
     * Applied only during upload, to the remote name and the name given to the listener; the local
     * file keeps its name.
     */
    interface FileNameMapper {
        fun mapName(originName: String): String
    }

    /**
     * When set, startRecord takes this path instead of the "<userId>_<maxRecordCount>" key.
     */
    interface PathProvider {
        val path: String
    }

    /**
     * A false result skips the file for this upload pass only; with no acceptor every file not yet
     * uploaded is accepted.
     */
    interface FileAcceptor {
        fun accept(file: File): Boolean
    }

    /**
     * Builds the new header JSON in applyGameState from the current header, a key and a value.
     */
    interface GameStateUpdater {
        fun updateState(json: JSONObject, key: String, value: Any?): JSONObject
    }

    /**
     * The write thread starts at construction, so the writer must be released to stop it.
     */
    init {
        startHandlerThread(context)
        encoders.add(MultiFingerBasisUserEncoder())
        encoders.add(MultiFingerAdvancedUserEncoder())
        encoders.add(SingleFingerBasisUserEncoder())
    }

    fun setLocalPath(localPath: String) {
        this.localPath = localPath
        // Appended touches count from now, as after startRecord, not from the device's boot.
        lastEventTime = System.currentTimeMillis()
    }

    /**
     * Setters return this so they can be chained.
     */
    fun setNameMapper(nameMapper: FileNameMapper?): RecordFileWriter {
        this.nameMapper = nameMapper
        return this
    }

    fun setPathProvider(pathProvider: PathProvider?): RecordFileWriter {
        this.pathProvider = pathProvider
        return this
    }

    fun setFileAcceptor(fileAcceptor: FileAcceptor?): RecordFileWriter {
        this.fileAcceptor = fileAcceptor
        return this
    }

    fun setGameStateUpdater(updater: GameStateUpdater): RecordFileWriter {
        this.gameStateUpdater = updater
        return this
    }

    /**
     * Resolves the path, builds the header and sends it with isGameState true, which creates or
     * overwrites the file. If the path, screenInfo or appVersion is null nothing is written and no
     * error is raised.
     */
    fun startRecord(userContextBean: UserContextData, screenInfo: ScreenInfo?, appVersion: String?, encode: UserDataEncoder) {
        try {
            // Example: with no provider, user id "u1" and max record count 3 give the path "u1_3".
            localPath = if (pathProvider != null) pathProvider?.path else getRecordKey()

            if (localPath != null && screenInfo != null && appVersion != null) {
                val stateBean = createStateBean(userContextBean, appVersion, screenInfo)

                if (stateBean != null) {
                    lastEventTime = System.currentTimeMillis()
                    writeContent(encode.encode(stateBean), true)
                }
            }
        } catch (e: Exception) {
            Log2.error("startRecord : ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * 释放资源
     */
    fun release() {
        // quitSafely lets messages already due finish before the looper stops; the listener,
        // mapper, acceptor and updater stay set.
        handlerThread?.quitSafely()
        handler = null
        handlerThread = null
        pathProvider = null
        encoders.clear()
    }

    /**
     * 上传本地文件
     */
    fun uploadLocalFile(context: Context) {
        try {
            // Recreates the thread if release ran, so an upload can be started after release; the
            // upload itself runs on that thread.
            startHandlerThread(context)
            handler?.sendEmptyMessage(UPLOAD_USER_DATA)
        } catch (e: Exception) {
            Log2.error("uploadLocalFile : ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * 将baseRecordBean转换成字符串并写入本地文件
     */
    fun writeRecord(baseRecordBean: BaseRecordBean) {
        // Stores the gap since the previous event. Example: base 1000, eventTime 1250 gives
        // timestamp 250 and base 1250. An eventTime below the base uses wall-clock now minus the
        // base instead, and the base still becomes eventTime, so a next event at 520 after one at
        // 500 gives 20.
        baseRecordBean.touchEvent?.let { event ->
            baseRecordBean.timestamp = if (event.eventTime < lastEventTime) {
                System.currentTimeMillis()-lastEventTime
            }else{
                event.eventTime-lastEventTime
            }
            lastEventTime = event.eventTime
        }

        // Stays empty when no encoder matches, and writeContent then drops the record.
        var result = ""
        for (encoder in encoders) {
            if (encoder.matches(baseRecordBean)) {
                result = encoder.encode(baseRecordBean)
            }
        }
        writeContent(result, false)
        // The encoded string is already in the message, so the bean can be cleared and reused at
        // once.
        baseRecordBean.reset()
    }


    /**
     * 交给写入线程保存到本地
     */
    private fun writeContent(content: String, isGameState: Boolean) {
        // Empty content is never queued.
        if (content.isEmpty()) {
            Log2.debug("content is Null")
            return
        }
        try {
            val message: Message = Message.obtain()
            message.what = APPEND_TO_LOCAL
            val bundle: Bundle = Bundle()
            bundle.putString(LOCAL_PATH, localPath)
            bundle.putString(CONTENT, content)
            bundle.putBoolean(IS_GAME_STATE, isGameState)
            message.data = bundle
            // With no handler, after release, the message is not sent.
            handler?.sendMessage(message)
        } catch (e: Exception) {
            Log2.error("writeToLocal : ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * 保存内容到本地文件，必须异步调用
     */
    private fun asyncSaveToLocal(localPath: String?, content: String?, isGameState: Boolean) {
        // Runs on the write thread. A record line is only appended to a file that already exists,
        // prefixed by a newline; a record whose file does not exist yet is dropped. Header content
        // always recreates and overwrites the file.
        if (localPath.isNullOrEmpty() || content.isNullOrEmpty()) {
            return
        }
        try {
            val file = File(localPath)
            if (file.exists() && !isGameState) {
                // Clears the uploaded flag before adding data so the next upload pass includes
                // this file.
                if (isFileUploaded(file)) {
                    updateFileContent(file, IS_UPLOAD, false)
                }
                val mFileWriter = FileWriter(localPath, true)
                val mBufferedWriter = BufferedWriter(mFileWriter)
                mBufferedWriter.write("\n$content")
                mBufferedWriter.flush()
                mBufferedWriter.close()
            } else if (isGameState) {
                FileUtil.createFile(localPath)
                val mFileWriter = FileWriter(localPath)
                val mBufferedWriter = BufferedWriter(mFileWriter)
                mBufferedWriter.write(content)
                mBufferedWriter.flush()
                mBufferedWriter.close()
            }
        } catch (e: Exception) {
            Log2.error("asyncSaveToLocal : ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * 更新json局状态到本地，必须异步调用
     */
    private fun applyGameState(path: String?, key: String?, value: Any?) {
        // Splits the file into header lines, recognised by the decoder with "<flag>:" removed and
        // joined, and all other lines. The header JSON goes through gameStateUpdater and is
        // written back first, followed by the other lines. If no header line exists the empty JSON
        // text throws and the file stays unchanged.
        if (key.isNullOrEmpty() || path.isNullOrEmpty()) return

        try {
            val inputStream = FileInputStream(path)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            val stringBuffer = StringBuilder()
            val otherBuffer = StringBuilder()

            val dataDecoder = UserContextDecoder()
            line = bufferedReader.readLine()
            while (line != null) {
                if (!dataDecoder.matches(line)) {
                    otherBuffer.append("\n").append(line)
                } else {
                    // Several matching lines are concatenated into one JSON text, so only a single
                    // header line parses.
                    line = line.replace("${dataDecoder.dataFlag}:", "", false)
                    stringBuffer.append(line)
                }
                line = bufferedReader.readLine()
            }
            val stateJson = JSONObject(stringBuffer.toString())
            val updatedJson = gameStateUpdater?.updateState(stateJson, key, value)

            val contextData = UserContextData()
            contextData.json = updatedJson
            inputStream.close()
            bufferedReader.close()

            val encode = UserContextEncoder()
            val fileWriter = FileWriter(path, false)
            val bufferedWriter = BufferedWriter(fileWriter)
            // Each kept line carries its own leading newline, so the header stays the first line
            // and records follow in their old order.
            bufferedWriter.write(encode.encode(contextData) + otherBuffer)
            bufferedWriter.flush()
            bufferedWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 更新文件内容,只更新JSON section
     */
    fun updateFileContent(file: File, key: String, value: Any) {

        // Same read-split-rewrite as applyGameState but puts the key and value directly; it runs
        // on the calling thread, which in this class is always the write thread. Example: a header
        // with isUpload true is rewritten with isUpload false and every record line kept.
        try {
            val inputStream = FileInputStream(file.absolutePath)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            val stringBuffer = StringBuilder()
            val otherBuffer = StringBuilder()

            val dataDecoder = UserContextDecoder()
            while (bufferedReader.readLine().also { line = it } != null) {

                if (dataDecoder.matches(line!!)) {
                    line = line?.replace("${dataDecoder.dataFlag}:", "", false)
                    stringBuffer.append(line)
                } else {
                    otherBuffer.append("\n").append(line)
                }
            }
            val stateJson = JSONObject(stringBuffer.toString())
            stateJson.put(key, value)

            val contextData = UserContextData()
            contextData.json = stateJson
            inputStream.close()
            bufferedReader.close()

            val encode = UserContextEncoder()
            val fileWriter = FileWriter(file.absolutePath, false)
            val bufferedWriter = BufferedWriter(fileWriter)
            bufferedWriter.write(encode.encode(contextData) + otherBuffer)
            bufferedWriter.flush()
            bufferedWriter.close()
        } catch (e: Exception) {
            Log2.error("updateFileContent : ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * 创建局状态Bean
     */
    private fun createStateBean(data: UserContextData, appVersion: String, screenInfo: ScreenInfo): UserContextData? {
        // Header fields: data and screen are stored as their toString text, isUpload starts false,
        // and time_stamp holds one object mapping "0" to the start wall-clock time.
        try {
            val stateJson = JSONObject()
            stateJson.put("data_version", DATA_VERSION)
            stateJson.put("app_version", appVersion)
            stateJson.put("isUpload", false)
            stateJson.put("question", data.toString())
            stateJson.put("screen", screenInfo.toString())

            val timeStampInit = JSONObject()
            timeStampInit.put("0", System.currentTimeMillis())

            val timeStampArray = JSONArray()
            timeStampArray.put(timeStampInit)

            stateJson.put("time_stamp", timeStampArray)
            val baseRecordBean = UserContextData()
            baseRecordBean.json = stateJson
            return baseRecordBean
        } catch (e: JSONException) {
            Log2.error("createStateBean : ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * The key is a bare name, not a directory path.
     */
    private fun getRecordKey(): String {
        return "${RecordManager.getInstance().getUserId()}_${RecordManager.getInstance().getMaxRecordCount()}"
    }

    /**
     * 判断文件是否已经上传
     */
    private fun isFileUploaded(file: File): Boolean {
        // A file that cannot be opened throws out of here; in the upload loop that ends the whole
        // pass through its outer catch.
        val inputStream = FileInputStream(file.absolutePath)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        var line: String?

        val dataDecoder = UserContextDecoder()
        line = bufferedReader.readLine()
        while (line != null) {
            // Only the first matching line is parsed. A file with no such line, without the key,
            // or whose line is not JSON counts as not uploaded.
            if (dataDecoder.matches(line)) {
                line = line.replace(dataDecoder.dataFlag + ":", "")

                val jsonObject = try { JSONObject(line) } catch (e: JSONException) { JSONObject() }
                val isUpload = jsonObject.optBoolean(IS_UPLOAD)
                inputStream.close()
                bufferedReader.close()
                return isUpload
            }
            line = bufferedReader.readLine()
        }
        inputStream.close()
        bufferedReader.close()
        return false
    }

    /**
     * 开启文件写入的线程
     */
    private fun startHandlerThread(context: Context) {
        // The handler check guards start, since a thread is started only while no handler exists;
        // after release both are null and a fresh thread is made.
        if (handlerThread == null) {
            handlerThread = HandlerThread("recordThread")
        }
        if (handler == null) {
            handlerThread?.start()
            val looper = handlerThread?.looper
            if (looper != null) {
                handler = WriteHandler(looper, looper, this, context)
            }
        }
    }

    /**
     * 上传本地文件到服务器
     */
    private fun uploadFile(readUrl: String, file: File): Boolean {
        // Blocking PUT of the raw bytes, each timeout 20 seconds; it runs on the write thread.
        // Returns true only for a successful HTTP status; network errors and other failures return
        // false.
        try {
            val body = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
            val request = Request.Builder()
                    .url(readUrl)
                    .header("content-type", "application/octet-stream")
                    .put(body)
                    .build()
            val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build()
            val response = client.newCall(request).execute()
            return if (response.isSuccessful) {
                response.close()
                true
            } else {
                response.close()
                false
            }
        } catch (e: Exception) {
            Log2.error("upload false : ${e.message}")
            e.printStackTrace()
        }

        return false
    }

    companion object {
        /**
         * Message codes and bundle keys used between writer and WriteHandler; IS_UPLOAD is also
         * the header's JSON key.
         */
        private const val UPLOAD_USER_DATA = 4
        private const val DATA_VERSION = 1
        private const val IS_UPLOAD = "isUpload"
        private const val LOCAL_PATH = "localPath"
        private const val CONTENT = "content"
        private const val APPEND_TO_LOCAL = 1
        private const val IS_GAME_STATE = "isGameState"
        private const val UPDATE_GAME_STATE = 5
    }

    /**
     * Runs on the record thread's looper, so every write, state update and upload pass runs one at
     * a time in queue order.
     */
    private class WriteHandler(threadLooper: Looper, looper: Looper, private val writer: RecordFileWriter, private val context: Context) : Handler(looper) {


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Expects bundle entries "key" and a boolean "value"; a missing value reads as
                // false.
                UPDATE_GAME_STATE -> {
                    val localPath = msg.data.getString(LOCAL_PATH)
                    val key = msg.data.getString("key")
                    val value = msg.data.getBoolean("value")
                    writer.applyGameState(localPath, key, value)
                }
                APPEND_TO_LOCAL -> {
                    val localPath = msg.data.getString(LOCAL_PATH)
                    val content = msg.data.getString(CONTENT)
                    val isGameState = msg.data.getBoolean(IS_GAME_STATE, false)
                    writer.asyncSaveToLocal(localPath, content, isGameState)
                }
                UPLOAD_USER_DATA -> {
                    var zipFile: File? = null
                    try {
                        val directPath = FileUtil.getFilePath(context, "record/")
                        // No record directory, or a path that is not a directory, ends the pass
                        // silently.
                        if (directPath == null || directPath.isEmpty()) return
                        val storeFile = File(directPath)
                        if (!storeFile.isDirectory) return
                        val fileList = storeFile.listFiles() ?: return
                        val url = StringBuilder()
                        for (file in fileList) {
                            if (writer.isFileUploaded(file)) continue

                            var fileName = file.name
                            writer.nameMapper?.let { fileName = it.mapName(fileName) }
                            val acceptable = writer.fileAcceptor?.accept(file) ?: true
                            if (!acceptable) continue

                            val readUrl: String
                            val uploaded: Boolean
                            // With the flag false the raw file is sent to the upload URL plus its
                            // name; with it true the file is zipped to "<name>.zip" and sent with
                            // that suffix. Example: name "u1_3" with the flag true gives the URL
                            // prefix plus "u1_3.zip".
                            if (!writer.isUploadEnabled()) {
                                readUrl = RecordManager.getInstance().recordUploadUrl + fileName
                                uploaded = writer.uploadFile(readUrl, file)
                            } else {
                                // If the zip file cannot be created this file is skipped and the
                                // loop continues.
                                zipFile = FileUtil.createFile(FileUtil.getFilePath(context, "$fileName.zip")) ?: continue
                                FileUtil.zip(file, zipFile)
                                readUrl = RecordManager.getInstance().recordUploadUrl + fileName + ".zip"
                                uploaded = writer.uploadFile(readUrl, zipFile)
                            }

                            if (uploaded) {
                                Log2.error("readUrl: $readUrl")
                                // Only a successful upload marks the header, so failed files are
                                // retried on the next pass.
                                writer.updateFileContent(file, IS_UPLOAD, true)
                                writer.listener?.onLoaded(fileName)
                                FileUtil.deleteFile(zipFile)
                            } else {
                                FileUtil.deleteFile(zipFile)
                            }
                            url.setLength(0)
                        }
                    } catch (e: Exception) {
                        Log2.error("UPLOAD_USER_DATA false: ${e.message}")
                        e.printStackTrace()
                        // Also removes a zip left behind when an exception stops the pass.
                        FileUtil.deleteFile(zipFile)
                    }
                }
                else -> {
                }
            }
        }
    }
}
