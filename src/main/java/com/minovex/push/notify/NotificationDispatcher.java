/*
 * Turns a push payload into an Android Notification in two lookups: the scene key ("online" or
 * "local") picks a content provider that builds a NotificationContent, then that content's style
 * string picks the renderer that builds the Notification. Both maps are filled once in the private
 * constructor and only read afterwards. canShow asks the same provider whether it accepts the
 * payload, so callers check it before building. buildNotification returns null when the scene or
 * style is unknown or when any step throws.
 */
package com.minovex.push.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.minovex.push.display.PushData;
import com.minovex.push.notify.content.ContentProvider;
import com.minovex.push.notify.content.LocalContentProvider;
import com.minovex.push.notify.content.OnlineContentProvider;
import com.minovex.push.notify.style.ColorButtonStyle;
import com.minovex.push.notify.style.ColorStyle;
import com.minovex.push.notify.style.ImageBackgroundStyle;
import com.minovex.push.notify.style.StyleRenderer;

import java.util.HashMap;
import java.util.Map;

public class NotificationDispatcher {
    /**
     * Raw ContentProvider type: the payload must be the type the scene's provider expects
     * (LocalPushData for "local", NotificationBean for "online"), or the call fails with a cast
     * error.
     */
    private final Map<String, ContentProvider> contentProviders;
    private final Map<String, StyleRenderer> styleRenderers;

    public static NotificationDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();
    }

    /**
     * Returns false for an unknown scene; otherwise the provider decides, by checking that the
     * style is one of the three keys in styleRenderers.
     */
    public boolean canShow(String scene, PushData pushData) {
        ContentProvider provider = contentProviders.get(scene);
        if (provider == null) {
            return false;
        }
        return provider.isSupported(pushData);
    }

    public Notification buildNotification(String scene, PushData pushData, Context context, NotificationCompat.Builder builder, PendingIntent intent) {
        ContentProvider provider = contentProviders.get(scene);
        if (provider == null) {
            return null;
        }
        try {
            NotificationContent content = provider.buildNotificationData(pushData, context);
            // A provider that returns an empty content has a null style; HashMap.get(null) then
            // finds no renderer, and the method falls through to return null.
            StyleRenderer renderer = styleRenderers.get(content.getStyle());
            if (renderer != null) {
                return renderer.buildNotification(content, context, builder, intent);
            }
        } catch (Throwable e) {
            // A failure in the provider or renderer is printed and becomes a null result, not an
            // exception for the caller.
            e.printStackTrace();
        }

        return null;
    }

    private NotificationDispatcher() {
        contentProviders = new HashMap<>();
        contentProviders.put("online", new OnlineContentProvider());
        contentProviders.put("local", new LocalContentProvider());
        styleRenderers = new HashMap<>();
        // These keys must stay in step with the style strings the providers accept in isSupported.
        styleRenderers.put("bg_color", new ColorStyle());
        styleRenderers.put("bg_color_btn", new ColorButtonStyle());
        styleRenderers.put("bg_image", new ImageBackgroundStyle());
    }
}
