// Stand-in for Unity's UnityPlayer (the host engine): the current activity and the message channel
// to the game's objects. A message is printed and kept for the example and the tests to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages are only recorded and printed, unlike Unity, which delivers them to game objects.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as "object.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
