/*
 * Shows the push permission dialog with texts held in static fields: setData stores all four, and
 * initView, the BasePermissionDialog hook that receives the four text views, copies each text onto
 * its view. The fields are shared by every instance, so setData must run before the dialog builds
 * its views for its texts to appear.
 */
package com.drarania.unity.push;

import android.text.TextUtils;
import android.widget.TextView;

import com.minovex.push.permission.BasePermissionDialog;

/**
 * The permission dialog with the texts the game last gave (PushUnityHelper.requestPushPermission);
 * a text the game never gave keeps the layout's default.
 */
public class PushPermissionCustomUi extends BasePermissionDialog {

    private static String title;
    private static String message;
    private static String positiveButton;
    private static String negativeButton;

    public static void setData(String title, String message, String positiveButton, String negativeButton) {
        PushPermissionCustomUi.title = title;
        PushPermissionCustomUi.message = message;
        PushPermissionCustomUi.positiveButton = positiveButton;
        PushPermissionCustomUi.negativeButton = negativeButton;
    }

    @Override
    public void initView(TextView titleView, TextView contentTv, TextView cancelView, TextView confirmView) {
        setText(titleView, title);
        setText(contentTv, message);
        // The cancel view takes the negative text and the confirm view the positive one.
        setText(cancelView, negativeButton);
        setText(confirmView, positiveButton);
    }

    /**
     * Null or empty text leaves the view untouched, so passing null or "" to setData keeps that
     * one view's default.
     */
    private static void setText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }
}
