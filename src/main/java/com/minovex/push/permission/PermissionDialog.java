/*
 * Contract for a permission dialog: its layout, setup and button view ids.
 */
package com.minovex.push.permission;

import android.app.Activity;
import android.view.View;

public interface PermissionDialog {

    int getLayoutId();
    void init(Activity activity, View contentView);
    int getCancelViewId();
    int getConfirmViewId();
}
