/*
 * Renders the "bg_color_btn" style: the same small and large colour layouts as ColorStyle, plus a
 * rounded button image tinted with the button colour and the button text. Each RemoteViews is
 * separate, so fillViews runs once for the small view and once for the large view.
 * BaseStyle.buildCustomNotification then attaches both to the builder. Any empty field leaves the
 * matching view as the layout defines it.
 */
package com.minovex.push.notify.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.minovex.push.R;
import com.minovex.push.notify.NotificationContent;
import com.minovex.push.util.BitmapUtils;
import com.minovex.push.util.DisplayUtils;

public class ColorButtonStyle extends BaseStyle {

    /**
     * Each setter runs only when its value is present, so the logo and the action frame become
     * visible only when their bitmaps exist.
     */
    private void fillViews(Context context, RemoteViews rv, NotificationContent content, PendingIntent intent) {
        String title = content.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setText(rv, R.id.tv_title, title);
        }
        String contentText = content.getContent();
        if (!TextUtils.isEmpty(contentText)) {
            setText(rv, R.id.tv_content, contentText);
        }
        String parentColor = content.getBgColor();
        if (!TextUtils.isEmpty(parentColor)) {
            setBackgroundColor(rv, R.id.linear_parent, parentColor);
        }
        Bitmap logoBitmap = content.getLogo();
        if (logoBitmap != null) {
            setVisibility(rv, R.id.iv_logo, View.VISIBLE);
            setImageBitmap(rv, R.id.iv_logo, logoBitmap);
        }
        String buttonTextContent = content.getButtonText();
        String buttonColor = content.getButtonColor();
        // The text is set even without a button colour, but without a bitmap the action frame
        // keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(buttonTextContent)) {
            setText(rv, R.id.tv_action, buttonTextContent);
        }
        if (!TextUtils.isEmpty(buttonColor)) {
            // Button background: 64x34dp with a 17dp corner radius.
            Bitmap btnBitmap = BitmapUtils.createRoundRectBitmap(DisplayUtils.dp2px(context, 64), DisplayUtils.dp2px(context, 34), DisplayUtils.dp2px(context, 17),buttonColor);
            // A null bitmap leaves the button hidden or shown exactly as the layout defines it.
            if (btnBitmap != null) {
                setVisibility(rv, R.id.fl_action, View.VISIBLE);
                setImageBitmap(rv, R.id.iv_action, btnBitmap);
            }
        }
        // The click intent goes on the whole parent, so tapping the button and tapping the rest of
        // the notification fire the same intent.
        setClickIntent(rv, R.id.linear_parent, intent);
    }


    @Override
    public Notification buildNotification(NotificationContent content, Context context, NotificationCompat.Builder builder, PendingIntent intent) {
        String packageName = context.getPackageName();
        RemoteViews smallContentView = new RemoteViews(packageName, getSmallLayout());
        RemoteViews largeContentView = new RemoteViews(packageName, getLargeLayout());

        fillViews(context, smallContentView, content, intent);
        fillViews(context, largeContentView, content, intent);

        return buildCustomNotification(content, smallContentView, largeContentView, builder);
    }

    public int getLargeLayout() {
        return R.layout.notification_large_bg_color;
    }

    /**
     * From Android 12 (S) the 48dp-high small layout is used, otherwise the 64dp one.
     */
    public int getSmallLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return R.layout.notification_small_bg_color_48;
        }
        return R.layout.notification_small_bg_color_64;
    }
}
