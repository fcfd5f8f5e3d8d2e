/*
 * Wrappers over UnityPlayer's static members. unitySendMessage passes msg to the method named
 * method on the Unity object named obj, and the other two methods need currentActivity to be set.
 */
package com.drarania.unity.abtest;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Unity's activity as the bridge's context and UI thread.
 */
public class UnityUtil {

    public static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    public static Context getContext() {
        return UnityPlayer.currentActivity;
    }

    public static void unitySendMessage(String obj, String method, String msg) {
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }
}
