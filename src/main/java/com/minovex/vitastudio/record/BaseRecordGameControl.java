/*
 * Shared touch recording and replay logic for the game activity, built on the RecordManager
 * singleton. Two managers split the work: the RecordController taken at construction plays a
 * recording back, and the RecordFileWriter, which a subclass creates in startRecord, writes
 * touches to a file. RecordManager.isRecording decides which path dispatchRecord and
 * uploadLocalFile take. When it is true, touches go to the controller; otherwise they are written
 * through the writer, if one exists.
 */
package com.minovex.vitastudio.record;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.minovex.activityrecordscreen.RecordListener;
import com.minovex.activityrecordscreen.bean.BaseRecordBean;
import com.minovex.activityrecordscreen.userdata.MultiFingerBasisUserData;
import com.minovex.activityrecordscreen.userdata.UserContextData;
import com.minovex.activityrecordscreen.recorder.RecordController;
import com.minovex.activityrecordscreen.recorder.RecordFileWriter;
import com.minovex.activityrecordscreen.recorder.RecordManager;

import org.json.JSONObject;

public abstract class BaseRecordGameControl {

    @NonNull
    final protected Activity activity;

    /**
     * Null until a subclass creates it, and null again after stopRecord, which turns every write
     * and upload into a no-op.
     */
    protected RecordFileWriter recordUserScreenActionManager;
    /**
     * Nulled when replay finishes; after that, dispatchRecord and startReplay return early in
     * replay mode.
     */
    protected RecordController showUserScreenActionManager;

    protected BaseRecordGameControl(@NonNull Activity activity) {
        super();
        this.activity = activity;
        showUserScreenActionManager = RecordManager.Companion.getInstance().getRecorder();
    }

    public static void saveStartGameCount() {
        RecordManager.Companion.getInstance().incrementRecordCount();
    }

    public static int getStartGameCount() {
        // Returns RecordManager's getMaxRecordCount rather than any value stored here;
        // MainRecordControl appends it to upload names.
        return RecordManager.Companion.getInstance().getMaxRecordCount();
    }

    public boolean isRecordGame() {
        return RecordManager.Companion.getInstance().isRecording();
    }

    public static void fetchReplayData(Context context, String recordId, RecordListener<String> callback) {
        RecordController recorder = RecordManager.Companion.getInstance().getRecorder();
        // The callback is registered before beginRecord so it is already in place. It fires only
        // for UserContextData with non-null JSON, and a null callback is tolerated.
        recorder.setStartGameCallback(userContextData -> {
            if (userContextData instanceof UserContextData) {
                JSONObject json = ((UserContextData) userContextData).getJson();
                if (json == null) {
                    return;
                }
                if (callback != null) {
                    callback.onLoaded(json.toString());
                }
            }
        });
        recorder.beginRecord(context, recordId);
    }


    public void dispatchRecord(MotionEvent event) {
        if (isRecordGame()) {
            if (showUserScreenActionManager == null) {
                return;
            }
            showUserScreenActionManager.forwardTouchEvent(event);
        } else {
            if (recordUserScreenActionManager != null) {
                // Each touch is wrapped in a bean keyed by the MultiFingerBasisUserData class name
                // before it is written.
                BaseRecordBean baseRecordBean = BaseRecordBean.Factory.getOrCreate(MultiFingerBasisUserData.class.getName());
                baseRecordBean.setTouchEvent(event);
                recordUserScreenActionManager.writeRecord(baseRecordBean);
            }
        }
    }

    public abstract void startRecord(String jsonString, String recordKey, String levelDescription, boolean isPreview, String recordUrl, int screenWidth, int screenHeight, int safeTopPX);

    public void startReplay() {
        if (!isRecordGame()) {
            return;
        }

        if (showUserScreenActionManager == null) {
            return;
        }

        MainRecordUtils.Log("startReplay");

        showUserScreenActionManager.onActivityResumed(activity);
        // On finish, the controller reference is dropped and RecordManager is released before
        // Unity is told the replay ended, so a second startReplay does nothing.
        showUserScreenActionManager.setRecordScreenFinishCallback(() -> {
            showUserScreenActionManager = null;
            RecordManager.Companion.getInstance().release();
            MainRecordUtils.onGameReplayFinish();
        });
        showUserScreenActionManager.startRecording();
    }

    public void stopRecord() {
        if (recordUserScreenActionManager == null) {
            return;
        }

        recordUserScreenActionManager.release();
        recordUserScreenActionManager = null;
        MainRecordUtils.Log("stopRecord");
    }

    public void uploadLocalFile() {
        if (!isRecordGame()) {
            if (recordUserScreenActionManager != null) {
                recordUserScreenActionManager.uploadLocalFile(activity);
                MainRecordUtils.Log("uploadLocalFile");
            }
        }
    }
}
