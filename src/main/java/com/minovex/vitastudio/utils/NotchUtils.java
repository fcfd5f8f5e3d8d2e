/*
 * Lets the activity's window lay out into the display cutout along the short screen edges, and
 * leaves older platforms untouched.
 */
package com.minovex.vitastudio.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NotchUtils {

    /**
     * Lets the game draw into the display cutout on the short edges (API 28 and later).
     */
    public static void initDisCutout(Activity activity) {
        // The cutout mode field and its constants exist only from API 28, so earlier versions
        // return before touching them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Changes to the layout params take effect on the window only once they are set back with
        // setAttributes.
        window.setAttributes(attributes);
    }
}
