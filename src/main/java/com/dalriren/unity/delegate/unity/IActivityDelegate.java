/*
 * Lifecycle hooks that DelegateActivity calls on each delegate, each given the activity.
 * willOnCreate and willOnDestroy come before the activity's own onCreate and onDestroy, and the
 * matching plain methods after them; all the rest come after the activity's own handling.
 * Implementations must provide every method, even as empty bodies.
 */
package com.dalriren.unity.delegate.unity;

import android.content.Intent;
import android.os.Bundle;

/**
 * A plug-in's hooks into the Unity activity. DelegateActivity creates the delegates that the manifest
 * names and forwards each callback to them.
 */
public interface IActivityDelegate {

    void willOnCreate(DelegateActivity activity, Bundle savedInstanceState);

    void onCreate(DelegateActivity activity, Bundle savedInstanceState);

    void onStart(DelegateActivity activity);

    void onRestart(DelegateActivity activity);

    void onResume(DelegateActivity activity);

    void onPause(DelegateActivity activity);

    void onStop(DelegateActivity activity);

    void willOnDestroy(DelegateActivity activity);

    void onDestroy(DelegateActivity activity);

    void onActivityResult(DelegateActivity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(DelegateActivity activity, int requestCode, String[] permissions,
                                    int[] grantResults);

    void onNewIntent(DelegateActivity activity, Intent intent);
}
