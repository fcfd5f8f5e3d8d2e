/*
 * Checks DialogHelper.show end to end under Robolectric. A call from a non-main thread sets the
 * showing flag at once, and the dialog appears only after the main looper runs. The HTML message
 * is shown as plain text, the dialog cannot be cancelled, and the positive button sends the Unity
 * callback, closes the dialog and clears the flag.
 */
package com.dalriren.localdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void showDisplaysTheHtmlMessageAndTheButtonCallsUnityBack() throws InterruptedException {
        // A DelegateActivity is set up before the call, and UnityPlayer.messages is cleared so the
        // final assertion sees only this test's message.
        Robolectric.buildActivity(DelegateActivity.class).setup();
        UnityPlayer.messages.clear();

        // Called from Unity's thread: the flag holds from the call on, before the dialog is up.
        Thread unity = new Thread(() -> DialogHelper.show("<b>Update</b> read <a href=\"https://example.com/terms\">terms</a>", "OK", "Dialog", "OnClosed"));
        unity.start();
        unity.join();
        assertTrue(DialogHelper.isShowDialog());
        // The main looper is paused, so work posted from the other thread runs only when it is
        // idled here.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView text = dialog.findViewById(R.id.dialogtextView1);
        // The HTML rendering drops the tags and leaves only the visible text.
        assertEquals("Update read terms", text.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Recorded as object.method(argument), here with an empty argument.
        assertEquals("[Dialog.OnClosed()]", UnityPlayer.messages.toString());
        assertFalse(dialog.isShowing());
        assertFalse(DialogHelper.isShowDialog());
    }
}
