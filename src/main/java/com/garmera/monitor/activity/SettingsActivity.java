/*
 * Settings screen that shows and edits values held by the shared MyApplication instance: demo
 * mode, screen brightness, alarm and pulse-peak volumes, temperature unit, per-measurement alarm
 * limits and the NIBP auto-measure interval. onCreate inflates the layout, binds the views,
 * fetches the application object and then fills every control from it. Each number control and
 * click handler writes its change straight back to MyApplication, so the screen keeps no settings
 * state of its own beyond the myapp reference.
 */
package com.garmera.monitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.view.AdjustNumberView;
import com.garmera.monitor.view.AlarmLimitsView;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.tvAppVer)
    TextView tvAppVer;

    @BindView(R.id.sbDemo)
    SwitchButton sbDemo;

    @BindView(R.id.anvBrightness)
    AdjustNumberView anvBrightness;

    @BindView(R.id.anvAlarmVolume)
    AdjustNumberView anvAlarmVolume;

    @BindView(R.id.anvPulsePeakVolume)
    AdjustNumberView anvPulsePeakVolume;

    @BindView(R.id.btnTempUnit)
    Button btnTempUnit;

    @BindView(R.id.alvHR)
    AlarmLimitsView alvHR;

    @BindView(R.id.alvSPO2)
    AlarmLimitsView alvSPO2;

    @BindView(R.id.alvPR)
    AlarmLimitsView alvPR;

    @BindView(R.id.alvNIBPHigh)
    AlarmLimitsView alvNIBPHigh;

    @BindView(R.id.alvNIBPLow)
    AlarmLimitsView alvNIBPLow;

    @BindView(R.id.alvTEMP)
    AlarmLimitsView alvTEMP;

    @BindView(R.id.rlAboutUs)
    RelativeLayout rlAboutUs;

    @BindView(R.id.btnAutoInterval)
    Button btnAutoInterval;

    /**
     * Set by initData before initView runs; every handler reads and writes settings through it.
     */
    private MyApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The layout must be set before binding, because binding looks the annotated views up in
        // it; initData must come before initView, which dereferences myapp.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        myapp = MyApplication.getInstance();
    }

    private void initView() {
        sbDemo.setChecked(myapp.isDemoEnable());
        tvAppVer.setText(Utils.getVersionName(this));

        // Applies the stored brightness to this window as soon as the screen opens, so it matches
        // what the control shows.
        Utils.setScreenBrightness(this, myapp.getScreenBrightness());
        anvBrightness.setValue(myapp.getScreenBrightness());
        anvBrightness.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // Each change is applied to the window at once and then saved, so the live preview
                // and the stored value stay in step.
                Utils.setScreenBrightness(SettingsActivity.this, value);
                myapp.setScreenBrightness(value);
            }
        });

        anvAlarmVolume.setValue(myapp.getAlarmVolume());
        anvAlarmVolume.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                myapp.setAlarmVolume(value);
            }
        });


        anvPulsePeakVolume.setValue(myapp.getPulsePeakVolume());
        anvPulsePeakVolume.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                myapp.setPulsePeakVolume(value);
            }
        });

        // The unit picks which of the two temperature limit sets the TEMP view edits; Celsius and
        // Fahrenheit limits are stored separately.
        if (myapp.getTempUnit() == Temp.TEMP_UNIT_C) {
            btnTempUnit.setText("°C");
            alvTEMP.setAlarmParams(myapp.TEMP_AlarmParams, true);
        } else {
            btnTempUnit.setText("°F");
            alvTEMP.setAlarmParams(myapp.TEMP_F_AlarmParams, true);
        }

        alvHR.setAlarmParams(myapp.HR_AlarmParams, false);
        alvSPO2.setAlarmParams(myapp.SPO2_AlarmParams, false);
        alvPR.setAlarmParams(myapp.PR_AlarmParams, false);
        alvNIBPHigh.setAlarmParams(myapp.HIGH_PRESSURE_AlarmParams, false);
        alvNIBPLow.setAlarmParams(myapp.LOW_PRESSURE_AlarmParams, false);

        // An interval of 0 shows the disabled text instead of a minute count.
        btnAutoInterval.setText(myapp.getNIBPAutoInterval() == 0
                ? getString(R.string.str_nibp_auto_disable) : myapp.getNIBPAutoInterval() + " min");
    }


    @OnClick(R.id.sbDemo)
    void toggleDemo() {
        // The switch has already flipped when the click arrives, so its new checked state is what
        // gets saved.
        myapp.setDemoEnable(sbDemo.isChecked());
    }


    @OnClick(R.id.btnTempUnit)
    void toggleTempUnit() {
        // Only the alarm on/off flag is carried over to the other unit's limit set; upper and
        // lower values are not converted, and each unit keeps its own.
        if (myapp.getTempUnit() == Temp.TEMP_UNIT_C) {
            myapp.setTempUnit(Temp.TEMP_UNIT_F);
            btnTempUnit.setText("°F");
            myapp.TEMP_F_AlarmParams.setAlarmEnable(myapp.TEMP_AlarmParams.isAlarmEnable());
            alvTEMP.setAlarmParams(myapp.TEMP_F_AlarmParams, true);
        }
        else
        {
            myapp.setTempUnit(Temp.TEMP_UNIT_C);
            btnTempUnit.setText("°C");
            myapp.TEMP_AlarmParams.setAlarmEnable(myapp.TEMP_F_AlarmParams.isAlarmEnable());
            alvTEMP.setAlarmParams(myapp.TEMP_AlarmParams, true);
        }
    }

    @OnClick(R.id.rlAboutUs)
    void onClickAboutUs() {
        // Opens the address from the str_website resource with ACTION_VIEW, leaving the choice of
        // app to the system.
        startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(getResources()
                .getString(R.string.str_website))));
    }

    @OnClick(R.id.btnAutoInterval)
    void onClickAutoInterval() {
        // Finds the stored interval in NIBP_AUTO_INTERVALS and saves the entry after it; with
        // three entries and the current value at index 2, i becomes (2 + 1) % 3 = 0 and the first
        // entry is chosen. If the stored value is not in the list, nothing is saved and the label
        // shows it unchanged.
        int curInterval = myapp.getNIBPAutoInterval();
        // advance to the next interval in the list, wrapping around
        for (int i = 0; i < MyApplication.NIBP_AUTO_INTERVALS.length; i++)  {
            if (MyApplication.NIBP_AUTO_INTERVALS[i] == curInterval) {
                // Reassigning the loop index is harmless here because break follows immediately.
                i = (i + 1) % MyApplication.NIBP_AUTO_INTERVALS.length;
                curInterval = MyApplication.NIBP_AUTO_INTERVALS[i];
                myapp.setNIBPAutoInterval(curInterval);
                break;
            }
        }

        btnAutoInterval.setText(curInterval == 0 ? getString(R.string.str_nibp_auto_disable) : curInterval + " min");
    }
}
