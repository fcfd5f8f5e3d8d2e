/*
 * Unity host activity that registers itself with MainRecordUtils when it is created and passes
 * every touch to the recorder.
 */
package com.minovex.vitastudio;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.vitastudio.record.MainRecordUtils;

public class VitaDelegateActivity extends DelegateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainRecordUtils.onCreate(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is forwarded before super, so the recorder sees it whatever the views then do
        // with it.
        MainRecordUtils.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
