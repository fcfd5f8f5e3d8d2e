/*
 * Builds NotificationContent from a server-delivered NotificationBean, copying its style, ids,
 * text, colours and button fields directly. Images are loaded through BitmapUtils.loadBitmap, and
 * a small background is scaled from the large one for the version-dependent small layout. Unlike
 * the local provider there is no lookup, so a bean with a missing style still yields content; it
 * is isSupported that keeps such beans away from the dispatcher.
 */
package com.minovex.push.notify.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.push.data.NotificationBean;
import com.minovex.push.notify.NotificationContent;
import com.minovex.push.util.BitmapUtils;
import com.minovex.push.util.DisplayUtils;

public class OnlineContentProvider implements ContentProvider<NotificationBean> {

    @Override
    public NotificationContent buildNotificationData(NotificationBean bean, Context context) {
        NotificationContent content = new NotificationContent();
        content.setStyle(bean.getStyle());
        content.setPushId(bean.getPushId());
        content.setTitle(bean.getTitle());
        content.setContent(bean.getContent());
        content.setBgColor(bean.getBgColor());
        content.setButtonColor(bean.getButtonColor());
        content.setButtonText(bean.getButtonText());

        // A failed load leaves the large background null, and then no small background is made.
        Bitmap backgroundBitmap = BitmapUtils.loadBitmap(context, bean.getBgImage());
        content.setLargeBackground(backgroundBitmap);
        if (backgroundBitmap != null) {
            // The small layout is 48dp high from Android 12 on, 64dp before.
            int size = DisplayUtils.dp2px(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 48 : 64);
            Bitmap smallBackground = BitmapUtils.scaleBitmap(size,  backgroundBitmap);
            content.setSmallBackground(smallBackground);
        }

        Bitmap logoBitmap = BitmapUtils.loadBitmap(context, bean.getLogo());
        // When no logo can be loaded, the default logo is used, so every rendered style has a logo
        // whenever the default loads.
        if (logoBitmap == null) {
            logoBitmap = BitmapUtils.getDefaultLogo(context);
        }

        content.setLogo(logoBitmap);
        return content;
    }

    @Override
    public boolean isSupported(NotificationBean data) {
        String style = data.getStyle();
        return TextUtils.equals("bg_color", style)
            || TextUtils.equals("bg_color_btn", style)
            || TextUtils.equals("bg_image", style);
    }
}
