/*
 * Debug screen that sends a hand-named analytics event, forces a crash, and toggles a flag stored
 * under key_analyze_debug_time; onCreate binds the views, then initView wires the listeners and
 * syncs the switch and label with the stored flag.
 */
package com.drarania.analyze.inner.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarania.analyze.R;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.m.DebugPrefs;

public class InnerEventDebugActivity extends AppCompatActivity {

    private Button crashButton, sendButton;
    private TextView timeSettingText;
    private Switch timeSwitch;
    private EditText eventEditText;

    private void updateTimeSettingText() {
        // Only the value "1" counts as set; "0", empty or any other value shows the 30-minute
        // default message.
        String timeConfig = DebugPrefs.getString(this, "key_analyze_debug_time", "");
        if (TextUtils.equals(timeConfig, "1")) {
            timeSettingText.setText("时间已重置为1min");
        } else {
            timeSettingText.setText("当前未设置，默认时间为30min");
        }
    }

    private void initView() {
        findViewById(R.id.back_tv).setOnClickListener(view -> finish());

        String timeConfig = DebugPrefs.getString(this, "key_analyze_debug_time", "");
        timeSwitch.setChecked(!TextUtils.isEmpty(timeConfig) && TextUtils.equals("1", timeConfig));

        sendButton.setOnClickListener(view -> {
            // The event carries only the typed name, with no params or categories; an empty field
            // still reports an event with an empty name.
            new AnalyticsEvent.Builder(eventEditText.getText().toString())
                    .build().report();
        });
        crashButton.setOnClickListener(view -> {
            // Integer division by zero throws ArithmeticException on the main thread, so the app
            // crashes.
            int divide = 1 / 0;
        });

        updateTimeSettingText();
        timeSwitch.setOnClickListener(view -> {
            // By the time this runs the click has already toggled the switch, so its new state is
            // stored as "1" or "0" and the label is refreshed from that stored value.
            DebugPrefs.putString(this, "key_analyze_debug_time", timeSwitch.isChecked() ? "1" : "0");
            updateTimeSettingText();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_event_debug);
        crashButton = findViewById(R.id.crash_btn);
        sendButton = findViewById(R.id.send_btn);
        timeSettingText = findViewById(R.id.time_setting_tv);
        timeSwitch = findViewById(R.id.time_sw);
        eventEditText = findViewById(R.id.event_et);
        // Must run after every view is bound, because initView dereferences those fields.
        initView();
    }

}
