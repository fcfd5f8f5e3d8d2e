/*
 * Renders the "bg_image" style: title and text go on both views, the logo and the scaled small
 * background go on the small view, and the full background goes on the large view. The background
 * bitmaps come from the content providers, which scale the small one to the same 48dp or 64dp
 * height that getSmallLayout picks. BaseStyle.buildCustomNotification puts both views on the
 * builder. A missing bitmap leaves that image view as the layout defines it.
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

public class ImageBackgroundStyle extends BaseStyle {

    /**
     * Unlike the colour styles, this sets no background colour or logo; the per-view images are
     * set in buildNotification.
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
        setClickIntent(rv, R.id.linear_parent, intent);
    }

    @Override
    public Notification buildNotification(NotificationContent content, Context context, NotificationCompat.Builder builder, PendingIntent intent) {
        String packageName = context.getPackageName();
        RemoteViews smallContentView = new RemoteViews(packageName, getSmallLayout());
        RemoteViews largeContentView = new RemoteViews(packageName, getLargeLayout());

        fillViews(smallContentView, content, intent);
        fillViews(largeContentView, content, intent);
        // The logo is shown on the small view only.
        Bitmap logoBitmap = content.getLogo();
        if (logoBitmap != null) {
            setVisibility(smallContentView, R.id.iv_logo, View.VISIBLE);
            setImageBitmap(smallContentView, R.id.iv_logo, logoBitmap);
        }
        // This is null whenever the large background is null, because the providers scale it only
        // from a successfully loaded image.
        Bitmap smallBackGroundBitmap = content.getSmallBackground();
        if (smallBackGroundBitmap != null) {
            setImageBitmap(smallContentView, R.id.iv_bg, smallBackGroundBitmap);
        }
        Bitmap bigBackGroundBitmap = content.getLargeBackground();
        // The full-size image is used unscaled on the large view.
        if (bigBackGroundBitmap != null) {
            setImageBitmap(largeContentView, R.id.iv_bg, bigBackGroundBitmap);
        }

        return buildCustomNotification(content, smallContentView, largeContentView, builder);
    }

    public int getLargeLayout() {
        return R.layout.notification_large_bg_image;
    }

    /**
     * From Android 12 (S) the 48dp-high small image layout is used, otherwise the 64dp one.
     */
    public int getSmallLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return R.layout.notification_small_bg_image_48;
        }
        return R.layout.notification_small_bg_image_64;
    }
}
