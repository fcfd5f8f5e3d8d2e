/*
 * Debug screen for overriding SDK inputs by hand. Two buttons send the typed number as an ECPM
 * value under "reward" or "banner". A date picker or a reset button changes the install time in
 * GrtDebugManager, and the label is refreshed after every change. An install time of 0 means
 * unset.
 */
package com.drarania.grt.debug;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarania.grt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GrtDebugActivity extends AppCompatActivity {

    private TextView installTimeView;
    private EditText advalueInput;

    /**
     * Empty or non-numeric input is rejected with a toast.
     */
    private void sendEcpm(String ecpmName) {
        String input = advalueInput.getText().toString();
        double ecpm;
        try {
            // Double.parseDouble also accepts exponent forms, so "1e3" is sent as 1000.0.
            ecpm = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
            return;
        }
        GrtDebugManager.getInstance()
                .setEcpm(ecpmName, ecpm);
    }

    private void refreshInstallTime() {
        long installTime = GrtDebugManager.getInstance()
                .getInstallTime();
        if (installTime == 0) {
            installTimeView.setText("当前未设置installTime");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            installTimeView.setText("installTime：" + format.format(new Date(installTime)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grt_debug);

        findViewById(R.id.back_tv).setOnClickListener(v -> finish());

        installTimeView = findViewById(R.id.tv_installTime);
        advalueInput = findViewById(R.id.edit_advalue);
        refreshInstallTime();

        // Each button sends the same input under its own name, reading the field at click time.
        findViewById(R.id.btn_ecpm_1).setOnClickListener(v -> sendEcpm("reward"));
        findViewById(R.id.btn_ecpm_2).setOnClickListener(v -> sendEcpm("banner"));
        findViewById(R.id.btn_change_installtime).setOnClickListener(v -> {
            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // The month is zero-based, as the picker takes it.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(
                    this,
                    (view, selectedYear, selectedMonth, dayOfMonth) -> {
                        // getInstance starts from the current moment, and set changes only the
                        // date fields, so the stored time keeps the current time of day. Picking a
                        // day at 14:30 stores that day at 14:30 local time.
                        Calendar selectedCalendar = Calendar.getInstance();
                        // 设置选择的日期
                        selectedCalendar.set(selectedYear, selectedMonth, dayOfMonth);
                        long selectedTime = selectedCalendar.getTimeInMillis();

                        GrtDebugManager.getInstance()
                                .setInstallTime(selectedTime);
                        refreshInstallTime();
                    },
                    year,
                    month,
                    day
            );
            dialog.show();
        });
        findViewById(R.id.btn_recover_installtime).setOnClickListener(v -> {
            // Zero clears the override, and refreshInstallTime then shows the unset text.
            GrtDebugManager.getInstance()
                    .setInstallTime(0);
            refreshInstallTime();
        });
    }
}
