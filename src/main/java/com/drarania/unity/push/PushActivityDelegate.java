/*
 * Receives activity lifecycle callbacks for the push module. Only the two result callbacks do any
 * work, and both hand the activity and request code to PushSdk.onPermissionResult so the SDK can
 * finish a pending notification permission request. All other hooks are left empty.
 */
package com.drarania.unity.push;

import android.content.Intent;
import android.os.Bundle;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.dalriren.unity.delegate.unity.IActivityDelegate;
import com.minovex.push.PushSdk;

public class PushActivityDelegate implements IActivityDelegate {

    @Override
    public void willOnCreate(DelegateActivity activity, Bundle savedInstance) {

    }

    @Override
    public void onCreate(DelegateActivity activity, Bundle savedInstance) {
    }

    @Override
    public void onNewIntent(DelegateActivity activity, Intent intent) {
    }

    @Override
    public void onRestart(DelegateActivity activity) {
    }

    @Override
    public void onResume(DelegateActivity activity) {
    }

    @Override
    public void onPause(DelegateActivity activity) {
    }

    @Override
    public void onStart(DelegateActivity activity) {
    }

    @Override
    public void onStop(DelegateActivity activity) {
    }

    @Override
    public void willOnDestroy(DelegateActivity activity) {

    }

    @Override
    public void onDestroy(DelegateActivity activity) {
    }

    @Override
    public void onActivityResult(DelegateActivity activity, int requestCode, int resultCode, Intent data) {
        // The result code and returned intent are ignored; only the request code reaches the SDK.
        PushSdk.onPermissionResult(activity, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(DelegateActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission names and grant results are not forwarded, so the SDK gets the same two
        // arguments as in onActivityResult.
        PushSdk.onPermissionResult(activity, requestCode);
    }
}
