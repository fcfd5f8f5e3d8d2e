/*
 * Supplies default PermissionDialog behaviour: a default layout and cancel and confirm view ids.
 * Its init centres the content view at a fixed width and wrap-content height, then finds the
 * title, content, cancel and confirm text views and passes them to the subclass's initView.
 */
package com.minovex.push.permission;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minovex.push.R;

public abstract class BasePermissionDialog implements PermissionDialog {

    @Override
    public int getLayoutId() {
        return R.layout.push_default_permission_dialog;
    }

    @Override
    public void init(Activity activity, View contentView) {

        // The width comes from the dp_260 dimension resource, which getDimension converts to
        // pixels; the cast to int truncates it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) activity.getResources().getDimension(R.dimen.dp_260), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);

        TextView titleView = contentView.findViewById(R.id.tv_title);
        TextView contentTv = contentView.findViewById(R.id.tv_content);
        // Cancel and confirm are found through the overridable id getters, so a subclass with
        // other button ids still receives its buttons here.
        TextView cancelView = contentView.findViewById(getCancelViewId());
        TextView confirmView = contentView.findViewById(getConfirmViewId());

        initView(titleView, contentTv, cancelView, confirmView);
    }

    public abstract void initView(TextView titleView, TextView contentTv, TextView cancelView, TextView confirmView);

    @Override
    public int getCancelViewId() {
        return R.id.tv_cancel;
    }

    @Override
    public int getConfirmViewId() {
        return R.id.tv_confirm;
    }
}
