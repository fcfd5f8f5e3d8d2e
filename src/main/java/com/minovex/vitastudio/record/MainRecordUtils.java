/*
 * Static bridge between the Unity game and the recorder, holding the activity and the single
 * recording control for the process. Calls come in order: VitaDelegateActivity.onCreate stores the
 * activity and any recordUrl launch extra, init configures RecordManager, and createRecordControl
 * builds the MainRecordControl. Until then, most entry points return without effect. Results go
 * back to Unity as UnitySendMessage calls on the RecordBridgeObject game object.
 */
package com.minovex.vitastudio.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.minovex.activityrecordscreen.recorder.RecordManager;
import com.minovex.vitastudio.VitaDelegateActivity;
import com.unity3d.player.UnityPlayer;

public class MainRecordUtils {

    private static final String BRIDGE_OBJECT_NAME = "RecordBridgeObject";
    @SuppressLint("StaticFieldLeak")
    private static BaseRecordGameControl recordGameControl;
    @SuppressLint("StaticFieldLeak")
    private static Activity vitaActivity;
    private static String debugRecordUrl;
    private static boolean isAppDebug;

    /**
     * While true, touches are dropped before they reach the control; only startRecord and
     * resumeRecord clear it.
     */
    private static boolean isPauseRecord;

    public static void Log(String text) {
        // Logging stays off until init sets isAppDebug.
        if (!isAppDebug) {
            return;
        }
        Log.d("MainRecordUtils", text);
    }

    public static void createRecordControl() {
        if (vitaActivity == null) {
            return;
        }
        Log("createRecordControl");
        recordGameControl = new MainRecordControl(vitaActivity);
    }

    public static void addRecordCount(String levelId) {
        Log("addRecordCount");
        UnityPlayer.UnitySendMessage(BRIDGE_OBJECT_NAME, "AddRecordCount", levelId);
    }

    public static boolean isRecordGame() {
        if (recordGameControl == null) {
            return false;
        }

        return recordGameControl.isRecordGame();
    }

    public static void startRecord(String userDataJsonString, String levelId, String levelDescribe, boolean isReplay, String recordUrl, int screenWidth, int screenHeight, int safeTopPX) {
        if (recordGameControl == null) {
            return;
        }

        isPauseRecord = false;
        // isReplay reaches MainRecordControl as its isPreview flag.
        recordGameControl.startRecord(userDataJsonString, levelId, levelDescribe, isReplay, recordUrl, screenWidth, screenHeight, safeTopPX);
    }

    public static void pauseRecord() {
        if (recordGameControl == null) {
            return;
        }

        Log("pauseRecord");
        isPauseRecord = true;
    }

    public static void resumeRecord() {
        if (recordGameControl == null) {
            return;
        }

        Log("resumeRecord");
        isPauseRecord = false;
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        if (isPauseRecord) {
            return;
        }

        if (recordGameControl == null) {
            return;
        }

        recordGameControl.dispatchRecord(event);
    }

    public static void stopRecord() {
        if (recordGameControl == null) {
            return;
        }

        recordGameControl.stopRecord();
    }

    public static void init(boolean appDebug, String sessionId) {
        if (vitaActivity == null) {
            return;
        }
        Log("init");

        isAppDebug = appDebug;

        // File names that RecordManager reports as uploaded are forwarded to Unity as
        // OnGameRecordUpload.
        RecordManager.Companion.getInstance().configure(vitaActivity, 8, sessionId, false, fileName -> {
            Log("OnGameRecordUpload " + fileName);

            UnityPlayer.UnitySendMessage(BRIDGE_OBJECT_NAME, "OnGameRecordUpload", fileName);
        });
    }

    public static void onCreate(VitaDelegateActivity activity) {
        vitaActivity = activity;

        // 预览录屏模式会携带 recordUrl 来启动Activity
        debugRecordUrl = activity.getIntent().getStringExtra("recordUrl");
    }

    /**
     * True whenever the activity was launched with a recordUrl extra, even when debug is off,
     * unlike fetchReplay.
     */
    public static boolean isRecordStart() {
        // 是否触发了预览录屏
        return debugRecordUrl != null;
    }

    public static void fetchReplay() {
        if (vitaActivity == null) {
            return;
        }

        if (debugRecordUrl == null) {
            return;
        }

        // Replay data is fetched only in debug mode, and only with an activity and a launch
        // recordUrl.
        if (!isAppDebug) {
            return;
        }

        Log("fetchReplay " + debugRecordUrl);

        // 获取录屏数据
        BaseRecordGameControl.fetchReplayData(vitaActivity, debugRecordUrl, questionJson -> {
            // The replay's user-context JSON is passed to Unity as OnGameReplayLoaded.
            UnityPlayer.UnitySendMessage(BRIDGE_OBJECT_NAME, "OnGameReplayLoaded", questionJson);
        });
    }

    public static void startReplay() {
        if (recordGameControl == null) {
            return;
        }

        // vitaActivity is non-null here because createRecordControl builds a control only once it
        // is set; the replay starts on the UI thread.
        vitaActivity.runOnUiThread(() -> {
            recordGameControl.startReplay();
        });
    }

    public static void uploadLocalFile() {
        if (recordGameControl == null) {
            return;
        }

        recordGameControl.uploadLocalFile();
    }

    public static void onGameReplayFinish() {
        Log("onGameReplayFinish");
        // 回调给 unity， 表示预览已结束
        UnityPlayer.UnitySendMessage(BRIDGE_OBJECT_NAME, "OnGameReplayFinish", "");
    }
}
