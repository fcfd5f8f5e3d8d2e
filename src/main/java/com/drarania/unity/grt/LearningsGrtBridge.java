package com.drarania.unity.grt;

import com.drarania.grt.b;
import com.drarania.grt.c;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LearningsGrtBridge {
  public static void init() {
    runOnUiThread(() -> {
      b.b_2 config = new b.b_2(UnityPlayer.currentActivity);
      config.i(BridgeSettings.getProductionId());
      config.h(BridgeSettings.getInstallTime());
      config.g(BridgeSettings.isDebug());
      config.j(BridgeSettings.isShowLog());
      c.b(config.f());
    });
  }

  public static void setAfData(final String json) {
    runOnUiThread(() -> {
      // Every value is kept as its string form; malformed JSON is only logged, and nothing is
      // passed on.
      try {
        JSONObject object = new JSONObject(json);
        Map<String, String> afData = new HashMap<>();
        for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
          String key = iterator.next();
          afData.put(key, object.optString(key));
        }
        c.d(afData);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    });
  }

  public static void getLTV(String className, String callback) {
    runOnUiThread(() -> c.a(grossProfit -> {
      String message = String.valueOf(grossProfit);
      UnityPlayer.UnitySendMessage(className, callback, message);
    }));
  }

  public static void openDebugView() {
    runOnUiThread(() -> c.c(UnityPlayer.currentActivity));
  }

  /**
   * Every bridge entry point posts its work to the current activity's UI thread and returns at
   * once, so results arrive later, and currentActivity must be set when called.
   */
  private static void runOnUiThread(final Runnable runnable) {
    UnityPlayer.currentActivity.runOnUiThread(runnable);
  }
}
