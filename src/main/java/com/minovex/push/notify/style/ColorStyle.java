/*
 * Renders the "bg_color" style: the title, text, background colour and logo are placed into a
 * small and a large RemoteViews, and the parent view opens the given intent when tapped. Each view
 * is filled separately by the same fillViews call, and BaseStyle.buildCustomNotification then puts
 * both on the builder. This style has no button, and background images in the content are ignored.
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

public class ColorStyle extends BaseStyle {

    /**
     * Empty strings and a null logo are skipped, so those views keep the layout's text, colour or
     * visibility.
     */
    private void fillViews(RemoteViews rv, NotificationContent content, PendingIntent intent) {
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
        // The intent is attached to the root so that a tap anywhere on the notification opens it.
        setClickIntent(rv, R.id.linear_parent, intent);
    }

    @Override
    public Notification buildNotification(NotificationContent content, Context context, NotificationCompat.Builder builder, PendingIntent intent) {
        String packageName = context.getPackageName();
        RemoteViews smallContentView = new RemoteViews(packageName, getSmallLayout());
        RemoteViews largeContentView = new RemoteViews(packageName, getLargeLayout());

        fillViews(smallContentView, content, intent);
        fillViews(largeContentView, content, intent);

        return buildCustomNotification(content, smallContentView, largeContentView, builder);
    }

    public int getLargeLayout() {
        return R.layout.notification_large_bg_color;
    }

    /**
     * From Android 12 (S) the 48dp-high small layout is used, otherwise the 64dp one; the content
     * providers scale images to the same heights.
     */
    public int getSmallLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return R.layout.notification_small_bg_color_48;
        }
        return R.layout.notification_small_bg_color_64;
    }
}
