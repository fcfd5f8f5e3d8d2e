/*
 * Interface for showing push data, including whether to show it in the foreground.
 */
package com.minovex.push.display;

import android.content.Context;

/**
 * push display
 */
public interface PushDisplay {

    boolean show(Context context, PushData data);

    boolean isForegroundShow(PushData data);

}
