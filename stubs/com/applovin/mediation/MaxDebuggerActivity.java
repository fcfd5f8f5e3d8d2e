// Stand-in for AppLovin's mediation debugger screen (the AppLovin MAX SDK can't be had here): an empty activity.
package com.applovin.mediation;

import android.app.Activity;

public class MaxDebuggerActivity extends Activity {
}
