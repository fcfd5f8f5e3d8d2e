/*
 * Exposes static entry points that Unity calls to drive the LearningsGrt library, and queues each
 * one on the current activity's UI thread. init builds a GrtConfig from BridgeSettings and hooks
 * ad revenue from the ad SDK into the LTV. setAfData turns a flat JSON object into a string map.
 * getLTV sends the gross profit back to a Unity object through UnitySendMessage.
 */
package com.drarania.unity.grt;

import com.drarania.grt.GrtConfig;
import com.drarania.grt.LearningsGrt;
import com.drarania.grt.core.LtvManager;
import com.minovex.adsdk.MinovexAdSdk;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LearningsGrtBridge {
  public static void init() {
    runOnUiThread(() -> {
      GrtConfig.Builder config = new GrtConfig.Builder(UnityPlayer.currentActivity);
      config.setProductionId(BridgeSettings.getProductionId());
      config.setInstallTime(BridgeSettings.getInstallTime());
      config.setDebug(BridgeSettings.isDebug());
      config.setShowLog(BridgeSettings.isShowLog());
      LearningsGrt.init(config.build());
      // Each paid impression of the ad SDK counts toward the LTV, as an eCPM set on the debug
      // screen does.
      MinovexAdSdk.addEventListener(data -> LtvManager.getInstance()
          .addAdRevenue(data.getAdType().name, data.getEcpm() / 1000));
    });
  }

  public static void setAfData(final String json) {
    runOnUiThread(() -> {
      try {
        JSONObject object = new JSONObject(json);
        Map<String, String> afData = new HashMap<>();
        // Each top-level key keeps its string form; {"a":1} becomes a -> "1".
        for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
          String key = iterator.next();
          afData.put(key, object.optString(key));
        }
        LearningsGrt.setAfData(afData);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    });
  }

  public static void getLTV(String className, String callback) {
    runOnUiThread(() -> LearningsGrt.getLTV(grossProfit -> {
      // A gross profit of 1.5 is sent as "1.5".
      String message = String.valueOf(grossProfit);
      UnityPlayer.UnitySendMessage(className, callback, message);
    }));
  }

  public static void openDebugView() {
    runOnUiThread(() -> LearningsGrt.openDebugView(UnityPlayer.currentActivity));
  }

  private static void runOnUiThread(final Runnable runnable) {
    // Work is queued, so callers return before it runs.
    UnityPlayer.currentActivity.runOnUiThread(runnable);
  }
}
