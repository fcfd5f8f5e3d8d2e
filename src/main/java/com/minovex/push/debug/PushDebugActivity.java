/*
 * Shows a selectable text view with the last token stored by setToken.
 */
package com.minovex.push.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Debug screen: the Firebase token the app last received.
 */
public class PushDebugActivity extends Activity {

    private static String token;

    public static void setToken(String token) {
        PushDebugActivity.token = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tokenView = new TextView(this);
        tokenView.setTextIsSelectable(true);
        // Read once at creation: a later setToken appears only when the screen is reopened, and a
        // null token shows as "token: null".
        tokenView.setText("token: " + token);
        setContentView(tokenView);
    }
}
