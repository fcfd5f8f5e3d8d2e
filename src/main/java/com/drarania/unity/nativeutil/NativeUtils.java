package com.drarania.unity.nativeutil;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NativeUtils {
  /**
   * Every reply goes to NativeUtilsMonoBehaviour.Callback as one JSON object; the id echoes the
   * caller's request so replies can be matched.
   */
  private static void SendMessage(String what, int id, String params) {
    Map<String, Object> map = new HashMap<>();
    map.put("NativeUtils_id", id);
    map.put("NativeUtils_method", what);
    map.put("NativeUtils_content", params);
    String content = new JSONObject(map).toString();
    UnityPlayer.UnitySendMessage("NativeUtilsMonoBehaviour", "Callback", content);
  }

  /**
   * An empty SIM country or any failure falls back to the default locale; both are upper-cased.
   */
  public static String getDeviceCountry() {
    try {
      TelephonyManager manager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
      if (manager != null) {
        String simCountry = manager.getSimCountryIso();
        if (!TextUtils.isEmpty(simCountry)) {
          return simCountry.toUpperCase();
        }
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return Locale.getDefault().getCountry().toUpperCase();
  }

  public static String getDeviceLanguage() {
    return Locale.getDefault().getLanguage().toUpperCase();
  }



  /**
   * One OnReviewComplete reply is sent per id: "0" once the flow finishes whatever its outcome,
   * "1" if the request fails, "2" if it cannot be started.
   */
  public static void showRateActivity(final int id) {
    try {
      final ReviewManager manager = ReviewManagerFactory.create(UnityPlayer.currentActivity);
      manager.requestReviewFlow().addOnCompleteListener(request -> {
        if (request.isSuccessful()) {
          // We can get the ReviewInfo object
          Log.i("Review", "request success...");
          ReviewInfo reviewInfo = request.getResult();
          Task<Void> flow = manager.launchReviewFlow(UnityPlayer.currentActivity, reviewInfo);
          flow.addOnCompleteListener(result -> {
            // The flow has finished; no matter the result, we continue our app flow.
            Log.i("Review", "launch result:" + result.isSuccessful());
            SendMessage("OnReviewComplete", id, "0");
          });
        } else {
          // There was some problem, continue regardless of the result.
          Log.i("Review", "request failed...");
          SendMessage("OnReviewComplete", id, "1");
        }
      });
    } catch (Exception e) {
      // The review request could not be started
      e.printStackTrace();
      SendMessage("OnReviewComplete", id, "2");
    }
  }
}
