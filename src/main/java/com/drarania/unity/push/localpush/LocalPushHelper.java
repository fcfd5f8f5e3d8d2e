/*
 * Turns JSON from Unity into local push schedules for the push SDK. Gson parses the JSON into
 * LocalPushModel objects. schedulePush checks each one, converts every content entry into a
 * NotificationContentEntity with drawable names resolved to resource ids, and hands a built
 * LocalPushData to PushSdk.addLocalPush. Resource lookups use the Application stored by
 * setContext, or UnityPlayer.currentActivity before that. Removal goes straight to the core SDK's
 * cancel calls.
 */
package com.drarania.unity.push.localpush;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarania.unity.push.PushUnityHelper;
import com.minovex.push.PushSdk;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.local.data.db.NotificationContentEntity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPushHelper {

    private final static Gson gson = new Gson();

    /**
     * A TypeToken subclass keeps the List<LocalPushModel> element type at runtime, which Gson
     * needs to build model objects instead of maps.
     */
    private final static Type localPushListType = new TypeToken<List<LocalPushModel>>() {

    }.getType();

    private static Application sContext;

    private static void schedulePush(LocalPushModel localPushModel) {
        // An entry with an empty id or no content is skipped with a debug log and nothing is
        // thrown, so addMultiLocalPush goes on to the next entry.
        if (TextUtils.isEmpty(localPushModel.getId())) {
            PushUnityHelper.i("schedulePush：fail push id is empty");
            return;
        }

        Map<String, LocalContentModel> contentModelMap = localPushModel.getContentMap();

        if (contentModelMap == null || contentModelMap.isEmpty()) {
            PushUnityHelper.i("schedulePush：fail push because content is empty");
            return;
        }


        Map<String, NotificationContentEntity> contentMap = new HashMap<>();
        // Each content entry keeps its map key. A null LocalContentModel value throws here, which
        // aborts the whole call, including later list entries.
        for (Map.Entry<String, LocalContentModel> entry : contentModelMap.entrySet()) {
            NotificationContentEntity contentEntity = new NotificationContentEntity();
            String contentKey = entry.getKey();
            LocalContentModel contentModel = entry.getValue();
            contentEntity.setKey(contentKey);
            contentEntity.setContent(contentModel.getContent());
            contentEntity.setTitle(contentModel.getTitle());
            // getIdentifier returns 0 for an unknown drawable name, so a name with no matching
            // drawable leaves the resource id unset rather than setting it to 0.
            if (!TextUtils.isEmpty(contentModel.getLargeIcon())) {
                int large_icon = getResIdFromDrawable(contentModel.getLargeIcon());
                if (large_icon > 0) {
                    contentEntity.setLargeIconResId(large_icon);
                }
            }
            if (!TextUtils.isEmpty(contentModel.getContentImage())) {
                int content_image = getResIdFromDrawable(contentModel.getContentImage());
                if (content_image > 0) {
                    contentEntity.setContentImageResId(content_image);
                }


            }
            contentEntity.setSound(contentModel.getSound());
            contentEntity.setBgColor(contentModel.getBgColor());
            contentEntity.setBtnBgColor(contentModel.getBtnBgColor());
            contentEntity.setBtnContent(contentModel.getBtnContent());
            if (!TextUtils.isEmpty(contentModel.getBgImage())) {
                int bgImage = getResIdFromDrawable(contentModel.getBgImage());
                if (bgImage > 0) {
                    contentEntity.setBgImageResId(bgImage);
                }
            }
            contentEntity.setVibrate(contentModel.isVibrate());
            contentEntity.setFloat(contentModel.isFloat());
            contentMap.put(entry.getKey(), contentEntity);
        }

        LocalPushData.Builder builder = new LocalPushData.Builder();
        builder.setRepeat(localPushModel.isRepeat());
        builder.setContentMap(contentMap);
        builder.setId(localPushModel.getId());
        builder.setAlarmTime(localPushModel.getAlarmTime());
        // Repeat flag, alarm time and interval are copied as given; no range check is made here.
        builder.setRepeatInterval(localPushModel.getRepeatInterval());

        PushSdk.addLocalPush(builder.build());
    }

    private static Context getContext() {
        // Falls back to the current Unity activity when setContext has not run yet.
        if (sContext == null) {
            return UnityPlayer.currentActivity;
        }
        return sContext;
    }

    private static int getResIdFromDrawable(String name) {
        ApplicationInfo appInfo = getContext().getApplicationInfo();
        return getContext().getResources().getIdentifier(name, "drawable", appInfo.packageName);
    }

    public static void addMultiLocalPush(String json) {
        try {
            PushUnityHelper.i("addMultiLocalPush：" + json);
            // Null or empty JSON makes Gson return null, and iterating it throws; that case and
            // malformed JSON are caught below, so nothing is scheduled.
            List<LocalPushModel> localPushModels = gson.fromJson(json, localPushListType);
            for (LocalPushModel localPushModel : localPushModels) {
                schedulePush(localPushModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSingleLocalPush(String json) {
        try {
            PushUnityHelper.i("addSingleLocalPush：" + json);
            LocalPushModel localPushModel = gson.fromJson(json, LocalPushModel.class);
            schedulePush(localPushModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllLocalPush() {
        // Uses the core PushSdk class, not the wrapper imported above, as does removeLocalPush.
        com.minovex.push.core.PushSdk.cancelAll();
    }

    public static void removeLocalPush(String id) {
        if (TextUtils.isEmpty(id)) {
            PushUnityHelper.i("deleteLocalPush：fail push id is empty");
            return;
        }
        com.minovex.push.core.PushSdk.cancelAlarm(id);
    }

    public static void setContext(Application context) {
        LocalPushHelper.sContext = context;
    }

}
