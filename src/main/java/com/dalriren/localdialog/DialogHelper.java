/*
 * Shows a single-button dialog with HTML text over a Unity activity and reports the button press
 * to a named Unity object and method. The static volatile flag lets callers on any thread poll
 * whether a dialog is pending or open. showDialog raises the flag before posting the UI work, and
 * only the button's click handler lowers it. show uses the current Unity activity, while
 * showDialog accepts any activity.
 */
package com.dalriren.localdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class DialogHelper {
    /**
     * One flag is shared by every dialog shown through this class; volatile so a poll from another
     * thread sees the latest write.
     */
    private volatile static boolean isShowDialog = false;

    public static boolean isShowDialog() {
        return isShowDialog;
    }

    public static void show(String message, String btnText, String callBackObjectName, String callBackMethodName) {
        showDialog(UnityPlayer.currentActivity, message, btnText, callBackObjectName, callBackMethodName);
    }

    public static void showDialog(final Activity activity, final String message, final String btnText, final String callBackObjectName, final String callBackMethodName) {
        // Set before posting, so a caller polling it waits from this call on, not only once the
        // posted runnable has shown the dialog.
        isShowDialog = true;
        // Inflation and showing run on the activity's UI thread, so showDialog itself can be
        // called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LayoutInflater inflater = activity.getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.dialog, null);
                alertLayout.setSystemUiVisibility(alertLayout.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                TextView textView = alertLayout.findViewById(R.id.dialogtextView1);
                textView.setSystemUiVisibility(textView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                // The message is parsed as HTML, so its markup and links are rendered; the
                // movement method set below makes those links tappable.
                textView.setText(Html.fromHtml(message));
                // Not cancelable: back presses and outside touches leave it open, so the button
                // handler is the only path that clears the flag.
                AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light)).setCancelable(false);
                alert.setView(alertLayout)
                        .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unity is notified first, with an empty message argument, and
                                // then the dialog is dismissed.
                                UnityPlayer.UnitySendMessage(callBackObjectName, callBackMethodName, "");
                                dialog.dismiss();
                                isShowDialog = false;
                            }
                        });
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                alert.show();
                isShowDialog = true;
            }
        });
    }
}
