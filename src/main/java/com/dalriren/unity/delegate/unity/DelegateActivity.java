/*
 * Loads the activity delegates named in the manifest when the activity is created and forwards its
 * lifecycle to them. Around create and destroy, delegates get a will- call before super and the
 * plain call after, so they can act both before and after UnityPlayerActivity's own work. Every
 * other callback calls super first and then the delegates in list order.
 */
package com.dalriren.unity.delegate.unity;

import android.content.Intent;
import android.os.Bundle;

import com.dalriren.unity.delegate.DelegateApplication;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

/**
 * The Unity activity with plug-in hooks: creates the activity delegates listed (comma-separated) in
 * the manifest's meta-data {@link #ACTIVITY_DELEGATES} and forwards every callback to them.
 */
public class DelegateActivity extends UnityPlayerActivity {
    public static final String ACTIVITY_DELEGATES = "com.dalriren.unity.delegate.ACTIVITY_DELEGATES";

    /**
     * Assigned at the start of onCreate from createDelegates, which always returns a list, and
     * read by every later callback.
     */
    private List<IActivityDelegate> delegates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built per activity instance, so a recreated activity gets new delegate objects.
        delegates = DelegateApplication.createDelegates(this, ACTIVITY_DELEGATES);
        for (IActivityDelegate delegate : delegates) {
            // willOnCreate runs before UnityPlayerActivity's own onCreate, onCreate after it.
            delegate.willOnCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        for (IActivityDelegate delegate : delegates) {
            delegate.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityDelegate delegate : delegates) {
            delegate.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (IActivityDelegate delegate : delegates) {
            delegate.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityDelegate delegate : delegates) {
            delegate.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IActivityDelegate delegate : delegates) {
            delegate.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityDelegate delegate : delegates) {
            delegate.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        // willOnDestroy runs before super.onDestroy while the activity is still whole; onDestroy
        // runs after it.
        for (IActivityDelegate delegate : delegates) {
            delegate.willOnDestroy(this);
        }
        super.onDestroy();
        for (IActivityDelegate delegate : delegates) {
            delegate.onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IActivityDelegate delegate : delegates) {
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IActivityDelegate delegate : delegates) {
            delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (IActivityDelegate delegate : delegates) {
            delegate.onNewIntent(this, intent);
        }
    }
}
