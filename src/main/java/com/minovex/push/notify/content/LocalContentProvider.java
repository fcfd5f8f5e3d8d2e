/*
 * Builds NotificationContent for a push stored on the device: the entry is taken from the push's
 * content map by its content id, and its style, text, colours and button fields are copied across,
 * along with a background image and a logo. isSupported does the same lookup and accepts only the
 * three styles that NotificationDispatcher has renderers for. buildNotificationData does not check
 * the style itself, and when the entry is missing it returns a content with every field unset.
 */
package com.minovex.push.notify.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.core.notification.NotificationBuilder;
import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.notify.NotificationContent;
import com.minovex.push.util.BitmapUtils;
import com.minovex.push.util.DisplayUtils;
import com.minovex.push.util.ResourceUtils;

public class LocalContentProvider implements ContentProvider<LocalPushData> {

    // Tries the file path first, then the resource id, then the resource looked up by name.
    public static Bitmap loadBitmap(Context context, NotificationContentEntity notificationContent) {
        // A non-empty path returns the file decode result even when that is null; in that case the
        // resource id and name are not tried.
        if (!TextUtils.isEmpty(notificationContent.getBgImagePath())) {
            return BitmapFactory.decodeFile(notificationContent.getBgImagePath());
        } else {
            // A resource id of 0 counts as absent and is not decoded.
            Bitmap bitmap = notificationContent.getBgImageResId() == 0 ? null
                    : BitmapFactory.decodeResource(context.getResources(), notificationContent.getBgImageResId());
            if (bitmap != null) {
                return bitmap;
            }
            // The name lookup is reached when the resource id is 0 or fails to decode.
            if (!TextUtils.isEmpty(notificationContent.getBgImageResName())) {
                return BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(context, notificationContent.getBgImageResName()));
            }
        }
        return null;
    }

    @Override
    public NotificationContent buildNotificationData(LocalPushData data, Context context) {
        NotificationContent content = new NotificationContent();

        if (data.getContentMap() == null) {
            return content;
        }
        NotificationContentEntity notificationContent = data.getContentMap().get(data.getContentId());
        if (notificationContent == null) {
            return content;
        }

        // The push entity must be non-null here; otherwise the exception reaches the dispatcher's
        // catch and no notification is built.
        content.setPushId(data.getPushEntity().getPushId());

        content.setStyle(notificationContent.getStyle());
        content.setTitle(notificationContent.getTitle());
        content.setContent(notificationContent.getContent());
        content.setBgColor(notificationContent.getBgColor());
        content.setButtonColor(notificationContent.getButtonColor());
        content.setButtonText(notificationContent.getButtonText());

        // The large background is the full decoded image. The small one is a scaled copy made only
        // when decoding succeeded, so both are either set or null.
        Bitmap backgroundBitmap = loadBitmap(context, notificationContent);
        content.setLargeBackground(backgroundBitmap);
        if (backgroundBitmap != null) {
            // The small layout is 48dp high from Android 12 on, 64dp before.
            int size = DisplayUtils.dp2px(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 48 : 64);
            // On Android 12 and later the target size is the pixel value of 48dp, otherwise of
            // 64dp, matching the small layout chosen by the style classes.
            Bitmap smallBackground = BitmapUtils.scaleBitmap(size,  backgroundBitmap);
            content.setSmallBackground(smallBackground);
        }

        Bitmap logoBitmap = NotificationBuilder.loadLogo(context, notificationContent);
        // When no logo can be loaded, the default logo is used, so the logo is null only if the
        // default is null too.
        if (logoBitmap == null) {
            logoBitmap = BitmapUtils.getDefaultLogo(context);
        }

        content.setLogo(logoBitmap);
        return content;
    }

    @Override
    public boolean isSupported(LocalPushData data) {
        if (data.getContentMap() == null) {
            return false;
        }
        NotificationContentEntity notificationContent = data.getContentMap().get(data.getContentId());
        if (notificationContent == null) {
            return false;
        }

        String style = notificationContent.getStyle();
        return TextUtils.equals("bg_color", style)
            || TextUtils.equals("bg_color_btn", style)
            || TextUtils.equals("bg_image", style);
    }
}
