/*
 * Concrete recorder that stores one level's touches in a file under the app's files directory and
 * uploads it. startRecord builds the file path and reuses or creates the RecordFileWriter. It then
 * installs a name mapper and a file filter that both close over the level key and the current
 * filePath field. In preview mode the writer is only pointed at the local file. Otherwise the JSON
 * user context and screen info start a recording and raise the start-game count.
 */
package com.minovex.vitastudio.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.activityrecordscreen.bean.ScreenInfo;
import com.minovex.activityrecordscreen.encode.UserContextEncoder;
import com.minovex.activityrecordscreen.userdata.UserContextData;
import com.minovex.activityrecordscreen.recorder.RecordManager;

import java.io.File;

import org.json.JSONObject;

public class MainRecordControl extends BaseRecordGameControl {
    public static final String TAG = "MainRecord";

    /**
     * 仅用于本地录屏文件名控制
     * 多个参数拼接用
     */
    private static final String LOCAL_RECORD_FILE_NAME_SPLIT = "--";

    private String filePath;

    protected MainRecordControl(@NonNull Activity activity) {
        super(activity);
    }

    @Nullable
    private String getFilePath(String levelId, String levelDescription, int widthPX, int heightPX, int densityDpi) {
        if (isRecordGame()) {
            return null;
        }

        // For example, user "u1", 1080x2340 at 440 dpi, description "easy" and level "L3" give
        // "u1_1080_2340_440--easy_L3", stored at filesDir/file/record/u1_1080_2340_440--easy_L3.
        String fileName = RecordManager.Companion.getInstance().getUserId() + "_" + widthPX + "_" + heightPX + "_" + densityDpi + LOCAL_RECORD_FILE_NAME_SPLIT + levelDescription + "_" + levelId;
        return getFilePath(activity, "record/" + fileName, false);
    }

    @Override
    public void startRecord(String jsonString, String recordKey, String levelDescription, boolean isPreview, String recordUrl, int screenWidth, int screenHeight, int safeTopPX) {
        if (isRecordGame()) {
            return;
        }

        int densityDpi = RecordManager.Companion.getInstance().getScreenDensity(activity);

        filePath = getFilePath(recordKey, levelDescription, screenWidth, screenHeight, densityDpi);
        if (filePath == null) {
            // 路径为空不录制
            return;
        }

        MainRecordUtils.Log("startRecord");

        if (recordUserScreenActionManager == null) {
            recordUserScreenActionManager = RecordManager.Companion.getInstance().createUploader(activity);
        }
        recordUserScreenActionManager.setNameMapper(originName -> {
            String[] configArray = originName.split(LOCAL_RECORD_FILE_NAME_SPLIT);
            int gameCount = BaseRecordGameControl.getStartGameCount();
            String suffix = "_" + gameCount;
            // Continuing that example with a game count of 5, the upload name is
            // "L3/u1_1080_2340_440_5#easy_L3"; any text after a second "--" would be dropped.
            return recordKey + "/" + configArray[0] + suffix + "#" + configArray[1];
        });
        recordUserScreenActionManager.setFileAcceptor(file -> {
            if (!file.exists()) {
                return false;
            }

            // filePath is read when the check runs, not when the lambda is created, so after
            // another startRecord only the newest path is accepted. Each accepted file also tells
            // Unity to add a record count.
            if (TextUtils.equals(file.getAbsolutePath(), filePath)) {
                // 仅允许 recordKey 下面的文件 上传
                MainRecordUtils.addRecordCount(recordKey);
                return true;
            }

            return false;
        });

        // 预览录屏
        if (isPreview) {
            // Preview skips the JSON parse, the recording start and the count increment.
            recordUserScreenActionManager.setLocalPath(filePath);
            return;
        }

        UserContextData userContextData = new UserContextData();
        try {
            JSONObject json = new JSONObject(jsonString);
            userContextData.setJson(json);

            ScreenInfo info = new ScreenInfo();
            info.setScreenWidth(screenWidth);
            info.setScreenHeight(screenHeight);
            info.setSafeTopHeight(safeTopPX);
            info.setScreenDensity(densityDpi);

            recordUserScreenActionManager.setPathProvider(() -> {
                return filePath;
            });
            recordUserScreenActionManager.setGameStateUpdater(RecordJsonCallback.instance);
            recordUserScreenActionManager.startRecord(userContextData, info, recordUrl, new UserContextEncoder());

            // 保存游戏开始计数
            BaseRecordGameControl.saveStartGameCount();
        } catch (Exception e) {
            // A malformed jsonString ends up here; the recording does not start and the count is
            // not saved.
            e.printStackTrace();
        }
    }

    public static String getFilePath(Context context, String localFileName, boolean isTempFile) {
        File file = context.getFilesDir();
        localFileName = "file" + File.separator + localFileName;

        if (isTempFile) {
            localFileName = localFileName + ".temp";
        }

        // Returns null when getFilesDir yields null; isTempFile only appends ".temp".
        if (file != null) {
            return file.getAbsolutePath() + File.separator + localFileName;
        }

        return null;
    }
}
