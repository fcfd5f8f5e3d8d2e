/*
 * Lifecycle hooks that DelegateActivity calls on this delegate. Only onCreate does anything,
 * handing the activity to NotchUtils.initDisCutout; every other callback is empty.
 */
package com.minovex.vitastudio;

import android.content.Intent;
import android.os.Bundle;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.dalriren.unity.delegate.unity.IActivityDelegate;
import com.minovex.vitastudio.utils.NotchUtils;

public class ActivityDelegate implements IActivityDelegate {

    @Override
    public void onCreate(DelegateActivity delegateActivity, Bundle bundle) {
        NotchUtils.initDisCutout(delegateActivity);
    }

    /**
     * Empty, so no notch or cutout setup happens at this point; all of it is done in onCreate.
     */
    @Override
    public void willOnCreate(DelegateActivity delegateActivity, Bundle bundle) {

    }

    @Override
    public void onStart(DelegateActivity delegateActivity) {

    }

    @Override
    public void onRestart(DelegateActivity delegateActivity) {

    }

    @Override
    public void onPause(DelegateActivity delegateActivity) {

    }

    @Override
    public void onResume(DelegateActivity delegateActivity) {

    }

    @Override
    public void onStop(DelegateActivity delegateActivity) {

    }

    @Override
    public void onDestroy(DelegateActivity delegateActivity) {

    }

    @Override
    public void willOnDestroy(DelegateActivity delegateActivity) {

    }

    /**
     * Activity results, permission responses and new intents are ignored by this delegate.
     */
    @Override
    public void onActivityResult(DelegateActivity delegateActivity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(DelegateActivity delegateActivity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(DelegateActivity delegateActivity, Intent intent) {

    }
}
