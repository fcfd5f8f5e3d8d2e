/*
 * Replays a recorded touch session into the running activity. beginRecord resets the session,
 * starts a background HandlerThread, builds the decoder list and a RecordFlowProcessor, then posts
 * a message. RecordHandler answers that message on the background thread by downloading the record
 * and handing it to the flow. The flow calls back three ways: the loaded context bean supplies
 * ScreenInfo and goes to startCallback, each dispatched bean's MotionEvent is sent through the
 * current activity, and finish closes the activity. onActivityResumed attaches the overlay views
 * once ScreenInfo exists, and release tears all of this down so beginRecord can build it again.
 */
package com.minovex.activityrecordscreen.recorder

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.minovex.activityrecordscreen.FinishCallback
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.RecordListener
import com.minovex.activityrecordscreen.TouchPathView
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.bean.ScreenInfo
import com.minovex.activityrecordscreen.dialog.FinishDialog
import com.minovex.activityrecordscreen.flow.RecordFlow
import com.minovex.activityrecordscreen.flow.RecordFlowProcessor
import com.minovex.activityrecordscreen.decode.MultiFingerAdvancedUserDecoder
import com.minovex.activityrecordscreen.decode.MultiFingerBasisUserDecoder
import com.minovex.activityrecordscreen.decode.SingleFingerBasisUserDecoder
import com.minovex.activityrecordscreen.decode.UserContextDecoder
import com.minovex.activityrecordscreen.decode.UserDataDecoder
import com.minovex.activityrecordscreen.userdata.UserContextData
import com.minovex.activityrecordscreen.stroke.StrokeView
import com.minovex.activityrecordscreen.util.createRequestCall
import com.minovex.activityrecordscreen.util.deleteAsync
import com.minovex.activityrecordscreen.util.downloadZipFile
import com.minovex.activityrecordscreen.util.ensureDirectory
import com.minovex.activityrecordscreen.util.getCacheFile
import com.minovex.activityrecordscreen.util.unzipFile
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

/**
 * The debug flag decides which reader RecordHandler runs: the zip download when true, the plain
 * text download otherwise.
 */
class RecordController(private val debug: Boolean) {

    /**
     * initRecordThread creates the thread and handler, and release sets both back to null.
     */
    private var recordThread: HandlerThread? = null
    private var recordHandler: Handler? = null
    private var startCallback: RecordListener<BaseRecordBean>? = null
    private var touchCallback: RecordListener<BaseRecordBean>? = null
    /**
     * beginRecord sets this to true and release sets it to false; onActivityResumed does nothing
     * while it is false.
     */
    private var recording = false
    private val recordBeans by lazy { ArrayList<BaseRecordBean>() }
    private var timestamps: SparseArray<Long>? = null
    /**
     * initProcessors appends four decoders on each beginRecord, and only release empties the list,
     * so it holds exactly four only when release ran before the next beginRecord.
     */
    private val processors by lazy { ArrayList<UserDataDecoder>() }
    private var recordHelper: RecordFlow? = null
    /**
     * Parsed from the "screen" field of the loaded UserContextData; initTouchView and
     * applyTopPadding return early until it is set.
     */
    private var screenInfo: ScreenInfo? = null
    private var context: Context? = null
    private var activity: Activity? = null
    private var touchView: StrokeView? = null
    private var pathView: TouchPathView? = null
    private var finishCallback: FinishCallback? = null
    /**
     * Makes initTouchView run once per session, which keeps the additive top padding from
     * stacking; release resets it.
     */
    private var initialized = false


    fun setStartGameCallback(startGameCallback: RecordListener<BaseRecordBean>): RecordController {
        this.startCallback = startGameCallback
        return this
    }

    fun setRecordScreenFinishCallback(recordScreenFinishCallback: FinishCallback): RecordController {
        this.finishCallback = recordScreenFinishCallback
        return this
    }


    /**
     * Does nothing until initTouchView has created the StrokeView; exceptions are printed and
     * swallowed so they never reach the caller's touch dispatch.
     */
    fun forwardTouchEvent(ev: MotionEvent) {
        try {
            touchView?.handleTouchEvent(ev)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 异步连接录屏文件读取线程
     */
    private fun readUserRecord(userUrl: String?) {
        // Runs on recordThread through RecordHandler, so the blocking execute() stays off the main
        // thread. The whole response body is read as text, written to the cache file as UTF-8, and
        // that file is passed to the flow.
        if (userUrl.isNullOrEmpty()) {
            Log2.error("asyncReadDataFromUser userUrl is null or empty")
            return
        }
        if (context == null) {
            Log2.error("asyncReadDataFromUser context is null")
            return
        }
        Log2.debug("start asyncReadDataFromUser")
        try {
            val request = createRequestCall(userUrl)
            val response = request.execute()
            val body = response.body
            val code = response.code
            // Any code other than 200, or a missing body, ends the method quietly and no callback
            // fires.
            if (code == 200 && body != null) {
                val recordFile = ensureDirectory(getCacheFile(context!!, "recordTempFile"))
                val fileOutputStream = FileOutputStream(recordFile)
                val bufferedWriter = BufferedWriter(
                    OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)
                )
                // use closes the writer and the stream under it, so the file is complete before
                // process reads it.
                bufferedWriter.use { it.write(body.string()) }
                recordHelper?.process(recordFile, listener = object : RecordCallback {
                    override fun onRecordLoaded(baseRecordBean: BaseRecordBean) {
                        // Only the context bean carries screen and question data; other loaded
                        // beans are ignored here, while the zip path forwards every one.
                        if (baseRecordBean !is UserContextData) {
                            return
                        }
                        val jsonObject = baseRecordBean.json
                        if (jsonObject != null) {
                            val jsonString = jsonObject.optString("screen")
                            val json = JSONObject(jsonString)
                            screenInfo = ScreenInfo.fromJson(json)
                            val questionJson = jsonObject.optString("question")
                            // The bean's json is replaced by the "question" object before
                            // startCallback sees it, so that listener receives only the question
                            // part.
                            baseRecordBean.json = JSONObject(questionJson)
                            startCallback?.onLoaded(baseRecordBean)
                        }
                    }

                    override fun onRecordDispatched(baseRecordBean: BaseRecordBean) {
                        // The recorded MotionEvent goes through the activity's normal dispatch, so
                        // views receive it as a real touch; it is dropped when no activity is
                        // stored.
                        activity?.dispatchTouchEvent(baseRecordBean.touchEvent)
                        touchCallback?.onLoaded(baseRecordBean)
                    }

                    override fun onRecordFinished(baseRecordBean: BaseRecordBean) {
                        finishCallback?.onFinish()
                        // The downloaded temp file is deleted only on finish and is left in place
                        // if the flow never finishes.
                        recordFile.deleteAsync()
                        activity?.finish()
                    }
                })
            }
        } catch (e: Exception) {
            Log2.error("asyncReadDataFromUser error: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Used in debug mode. It has no try/catch, unlike readUserRecord. The zip is unpacked into the
     * cache and the "unzip" directory is processed.
     */
    private fun readZipRecord(userUrl: String?) {
        if (userUrl.isNullOrEmpty() || context == null) {
            return
        }
        Log2.debug("start asyncReadZipDataFromUser")
        val zipFile = downloadZipFile(userUrl, context, userUrl)
        unzipFile(zipFile, context!!)
        val cacheFile = getCacheFile(context!!, "unzip")
        val dataDirectory = ensureDirectory(cacheFile)
        if (dataDirectory != null) {
            recordHelper?.process(dataDirectory, listener = object : RecordCallback {
                override fun onRecordLoaded(baseRecordBean: BaseRecordBean) {
                    // startCallback gets the bean with its full json, and it gets it before
                    // screenInfo is parsed below.
                    startCallback?.onLoaded(baseRecordBean)
                    if (baseRecordBean is UserContextData) {
                        val jsonObject = baseRecordBean.json
                        if (jsonObject != null) {
                            val jsonString = jsonObject.optString("screen")
                            val json = JSONObject(jsonString)
                            screenInfo = ScreenInfo.fromJson(json)
                        }
                    }
                }

                override fun onRecordDispatched(baseRecordBean: BaseRecordBean) {
                    activity?.dispatchTouchEvent(baseRecordBean.touchEvent)
                    touchCallback?.onLoaded(baseRecordBean)
                }

                override fun onRecordFinished(baseRecordBean: BaseRecordBean) {
                    finishCallback?.onFinish()
                    activity?.finish()
                }
            })
        }
    }


    /**
     * The thread object is made only once. When a handler already exists the method returns before
     * start(), because starting a HandlerThread twice throws. After release both fields are null,
     * so a fresh thread is built.
     */
    private fun initRecordThread() {
        if (recordThread == null) {
            recordThread = HandlerThread("recordThread")
        }
        if (recordHandler != null) {
            return
        }
        recordThread?.start()
        // HandlerThread.getLooper blocks until the started thread has prepared its looper.
        val threadLooper = recordThread?.looper
        if (threadLooper != null) {
            recordHandler = RecordHandler(threadLooper, this)
        }
    }

    fun startRecording() {
        recordHelper?.start()
    }

    fun pauseRecording() {
        recordHelper?.cancelScheduled()
    }

    fun restartRecording() {
        recordHelper?.restartCurrent()
    }

    /**
     * The flow is stopped first so it dispatches no more events. quitSafely then lets messages
     * that are already due finish before the thread ends.
     */
    fun release() {
        recording = false
        recordHelper?.release()
        recordHandler = null
        recordThread?.quitSafely()
        recordThread = null
        activity = null
        context = null
        pathView?.release()
        pathView = null
        processors.clear()
        recordHelper = null
        initialized = false
    }


    /**
     * Adds safeTopHeight to the existing top padding, for example 0 plus 48 gives 48, and a second
     * call would give 96. initialized prevents that second call.
     */
    private fun applyTopPadding(activity: Activity) {
        val screenInfo = this.screenInfo ?: return
        val topHeight = screenInfo.safeTopHeight
        if (topHeight <= 0) {
            return
        }
        val parentView = activity.findViewById<View>(android.R.id.content)
        parentView?.setPadding(
            parentView.paddingLeft, parentView.paddingTop + topHeight,
            parentView.paddingRight, parentView.paddingBottom
        )
    }


    /**
     * Confirm pauses the flow, releases through RecordManager and closes the activity. Exit asks
     * the flow to end the current record. Pause only cancels scheduled events.
     */
    private fun buildFinishDialog(activity: Activity) {
        val finishDialog = FinishDialog(activity)
        finishDialog.setConfirmCallback(object : FinishCallback {
            override fun onFinish() {
                finishDialog.dismiss()
                pauseRecording()
                RecordManager.getInstance().release()
                activity.finish()
            }
        })
        finishDialog.setExitCallback(object : FinishCallback {
            override fun onFinish() {
                finishDialog.dismiss()
                finishRecording()
            }
        })
        finishDialog.setPauseCallback(object : FinishCallback {
            override fun onFinish() {
                pauseRecording()
            }
        })
        // The dialog is shown only on a live activity, so no window is attached to one that is
        // finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            finishDialog.show()
        }
    }


    /**
     * The order matters: the thread, decoders and flow must exist before the message is posted,
     * because the handler reads recordHelper when the message arrives.
     */
    fun beginRecord(context: Context, path: String?): RecordController {
        recordBeans.clear()
        val timestamps = this.timestamps
        if (timestamps == null) {
            this.timestamps = SparseArray()
        } else {
            timestamps.clear()
        }
        Log2.error("record path : $path")
        this.context = context
        recording = true
        initRecordThread()
        initProcessors()
        initRecordHelper()
        val message = Message.obtain()
        message.what = RecordHandler.WHAT_READ_USER_BEAN
        val bundle = Bundle()
        // The base and path are joined with no separator; a null path adds the literal text "null"
        // through Kotlin string templating.
        val url = RecordManager.getInstance().recordUploadUrl + path
        bundle.putString("userUrl", url)
        message.data = bundle
        // If no handler could be built, the message is silently dropped.
        recordHandler?.sendMessage(message)
        return this
    }


    private fun initProcessors() {
        processors.add(MultiFingerAdvancedUserDecoder())
        processors.add(MultiFingerBasisUserDecoder())
        processors.add(SingleFingerBasisUserDecoder())
        processors.add(UserContextDecoder())
    }

    private fun initRecordHelper() {
        recordHelper = RecordFlowProcessor(processors)
    }


    /**
     * Delegates to the flow's scheduleCurrent; FinishDialog's exit button also calls this.
     */
    fun finishRecording() {
        recordHelper?.scheduleCurrent()
    }


    fun isDebug(): Boolean {
        return debug
    }


    /**
     * Returning early without setting initialized lets a later resume try again once the context
     * bean has supplied screenInfo.
     */
    private fun initTouchView(activity: Activity) {
        if (initialized) return
        val screenInfo = this.screenInfo ?: return
        val parentView = activity.findViewById<View>(android.R.id.content)
        if (parentView != null) {
            // The first child of the content view is cast to ViewGroup, so that layout must have a
            // ViewGroup root or the cast throws.
            val rootChild = (parentView as ViewGroup).getChildAt(0)
            val rootLayout: ViewGroup = rootChild as ViewGroup
            val topHeight = screenInfo.safeTopHeight
            touchView = StrokeView(activity)
            touchView?.safeTop = topHeight
            rootLayout.addView(touchView)
            // translationZ lifts the overlay above sibling views on API 21 and higher, where
            // elevation exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                touchView?.translationZ = 10f
            }
            // The params are changed after addView because addView supplies the default params
            // being adjusted here.
            val params = touchView?.layoutParams
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            touchView?.layoutParams = params
        }
        // TouchPathView is created even when no content view is found. Its restart and dialog
        // buttons call back into this controller.
        pathView = TouchPathView(activity)
        pathView?.start()
        pathView?.setRestartCallback(object : FinishCallback {
            override fun onFinish() {
                restartRecording()
            }
        })
        pathView?.setFinishDialogCallback(object : FinishCallback {
            override fun onFinish() {
                buildFinishDialog(activity)
            }
        })
        // The safe-top padding goes on with the overlay, once per session, so a later resume
        // does not add it again.
        applyTopPadding(activity)
        initialized = true
        Log2.debug("TouchPathView init success")
    }

    fun isRecording(): Boolean {
        return recording
    }

    /**
     * The activity is stored on every resume, so replayed events target the most recently resumed
     * activity.
     */
    fun onActivityResumed(activity: Activity?) {
        if (recording) {
            this.activity = activity
            if (activity != null) {
                initTouchView(activity)
            }
        }
    }


    /**
     * The flow reports the loaded context data, then each replayed bean, then the end of the
     * record.
     */
    interface RecordCallback {
        fun onRecordLoaded(baseRecordBean: BaseRecordBean)
        fun onRecordDispatched(baseRecordBean: BaseRecordBean)
        fun onRecordFinished(baseRecordBean: BaseRecordBean)
    }

    /**
     * Runs on recordThread's looper and handles only WHAT_READ_USER_BEAN, reading the URL from the
     * message's "userUrl" bundle entry.
     */
    private class RecordHandler(looper: Looper, recordController: RecordController) :
        Handler(looper) {
        private val controller: RecordController = recordController

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WHAT_READ_USER_BEAN) {
                val userUrl = msg.data.getString("userUrl")
                if (controller.isDebug()) {
                    controller.readZipRecord(userUrl)
                } else {
                    controller.readUserRecord(userUrl)
                }
            }
        }

        companion object {
            const val WHAT_READ_USER_BEAN = 2
        }
    }
}
