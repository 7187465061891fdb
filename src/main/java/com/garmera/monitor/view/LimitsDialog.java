/*
 * Dialog that edits an AlarmParams through pickers for the upper and lower limits, a switch
 * enabling the alarm, an OK button that writes back, and a Default button. In float mode a
 * temperature layout adds a tenths picker beside each whole-number picker, and values stored in
 * tenths are split across the pair. Listeners keep the whole-number pickers from crossing, and the
 * switch enables or disables every picker. OK writes into the same AlarmParams object it was
 * given, then notifies the listener.
 */
package com.garmera.monitor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;
import com.garmera.monitor.data.AlarmParams;
import com.kyleduo.switchbutton.SwitchButton;

public class LimitsDialog extends Dialog{
    public String TAG = getClass().getSimpleName();
    @BindView(R.id.npLimitsDialogUpper)
    NumberPicker npUpper;

    @BindView(R.id.npLimitsDialogLower)
    NumberPicker npLower;

    @Nullable
    @BindView(R.id.npLimitsDialogUpper_float)
    NumberPicker npUpper_float;

    @Nullable
    @BindView(R.id.npLimitsDialogLower_float)
    NumberPicker npLower_float;

    @BindView(R.id.sbAlarmEnable)
    SwitchButton sbAlarmEnable;

    @BindView(R.id.tvLimitsDialogTitle)
    TextView tvTitle;

    private AlarmParams mAlarmParams;
    private boolean mIsFloatEnable;
    /**
     * Only stores the arguments; views are built in onCreate, which runs on the first show.
     */
    public LimitsDialog(Context context, AlarmParams params, boolean isFloatEnable) {
        super(context);
        this.mAlarmParams = params;
        this.mIsFloatEnable = isFloatEnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as the window feature cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(mIsFloatEnable){
            setContentView(R.layout.temp_limits_dialog);
        }else{
            setContentView(R.layout.limits_dialog);
        }

        ButterKnife.bind(this);
        npUpper.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
        npUpper.clearFocus();
        // This integer-mode setup runs in both modes; float mode then overwrites these ranges and
        // values below.
        npUpper.setMaxValue(mAlarmParams.getMaxValue());
        npUpper.setMinValue(mAlarmParams.getMinValue());
        npUpper.setValue(mAlarmParams.getUpperValue());
        npUpper.setWrapSelectorWheel(false);

        npLower.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
        npLower.clearFocus();
        npLower.setMaxValue(mAlarmParams.getMaxValue());
        npLower.setMinValue(mAlarmParams.getMinValue());
        npLower.setValue(mAlarmParams.getLowerValue());
        npLower.setWrapSelectorWheel(false);

        if(mIsFloatEnable)
        {
            // Ranges and values become whole units by integer division: max 455, min 250 and upper
            // 385 give a range of 25 to 45 and a value of 38, with the 5 going to the tenths
            // picker.
            npUpper.setMaxValue(mAlarmParams.getMaxValue() / 10);
            npUpper.setMinValue(mAlarmParams.getMinValue() / 10);
            npUpper.setValue(mAlarmParams.getUpperValue() / 10);
            npUpper.setWrapSelectorWheel(false);

            npLower.setMaxValue(mAlarmParams.getMaxValue() / 10);
            npLower.setMinValue(mAlarmParams.getMinValue() / 10);
            npLower.setValue(mAlarmParams.getLowerValue() / 10);
            npLower.setWrapSelectorWheel(false);

            npUpper_float.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
            npUpper_float.clearFocus();
            npUpper_float.setMaxValue(9);
            npUpper_float.setMinValue(0);
            npUpper_float.setValue(mAlarmParams.getUpperValue() % 10);
            npUpper_float.setWrapSelectorWheel(false);

            npLower_float.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
            npLower_float.clearFocus();
            npLower_float.setMaxValue(9);
            npLower_float.setMinValue(0);
            npLower_float.setValue(mAlarmParams.getLowerValue() % 10);
            npLower_float.setWrapSelectorWheel(false);
        }

        npUpper.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i(TAG, "onValueChange: " + newVal);
                // NumberPicker.setValue does not fire this listener, so the push-down cannot
                // bounce back. Only whole parts are compared; the tenths are reconciled in
                // onOkClick.
                if (newVal < npLower.getValue()) {
                    npLower.setValue(newVal);
                }
            }
        });
        npLower.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i(TAG, "onValueChange: " + newVal);
                // Mirror of the upper listener: raising lower past upper lifts upper to match.
                if (newVal > npUpper.getValue()) {
                    npUpper.setValue(newVal);
                }
            }
        });

        // mStrTitle must be set through setTitle before the first show; later calls do not reach
        // the view.
        tvTitle.setText(mStrTitle);
        // Checked before the listener is attached, so the listener does not fire here; the enabled
        // state is applied by hand just below.
        sbAlarmEnable.setChecked(mAlarmParams.isAlarmEnable());
        sbAlarmEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                npLower.setEnabled(isChecked);
                npUpper.setEnabled(isChecked);

                if(mIsFloatEnable) {
                    npLower_float.setEnabled(isChecked);
                    npUpper_float.setEnabled(isChecked);
                }
            }
        });
        npLower.setEnabled(sbAlarmEnable.isChecked());
        npUpper.setEnabled(sbAlarmEnable.isChecked());
        if(mIsFloatEnable) {
            npLower_float.setEnabled(sbAlarmEnable.isChecked());
            npUpper_float.setEnabled(sbAlarmEnable.isChecked());
        }
        Log.i(TAG, "onCreate:   " + mAlarmParams.toString());
    }

    public onConfirmedListener mListener;
    @OnClick(R.id.btnLimitsOK)
    void onOkClick(){
        // Without a listener nothing is written back, but the dialog still closes.
        if(null != mListener){
            // In float mode each limit is rebuilt from its picker pair: whole 38 and tenth 5 give
            // 385.
            if(mIsFloatEnable)
            {
                // The tenth pickers always span 0 to 9 and are not compared, so the upper limit
                // is kept within the maximum and the lower one no higher than the upper.
                int upper = Math.min(npUpper.getValue() * 10 + npUpper_float.getValue(), mAlarmParams.getMaxValue());
                mAlarmParams.setUpperValue(upper);
                mAlarmParams.setLowerValue(Math.min(npLower.getValue() * 10 + npLower_float.getValue(), upper));
            }else {
                // Integer mode stores the picker values as they are.
                mAlarmParams.setUpperValue(npUpper.getValue());
                mAlarmParams.setLowerValue(npLower.getValue());
            }
            mAlarmParams.setAlarmEnable(sbAlarmEnable.isChecked());
            mListener.onConfirmed(mAlarmParams);
        }
        dismiss();
    }

    @OnClick(R.id.btnLimitsDefault)
    void onDefaultClick(){
        if(mIsFloatEnable)
        {
            // Only moves the pickers, clamped to their ranges; nothing is stored until OK, and the
            // switch is untouched. A default of 375 splits into 37 and 5.
            npLower.setValue(mAlarmParams.getDefaultLowerValue() / 10);
            npUpper.setValue(mAlarmParams.getDefaultUpperValue() / 10);
            npLower_float.setValue(mAlarmParams.getDefaultLowerValue() % 10);
            npUpper_float.setValue(mAlarmParams.getDefaultUpperValue() % 10);
        }else {
            npLower.setValue(mAlarmParams.getDefaultLowerValue());
            npUpper.setValue(mAlarmParams.getDefaultUpperValue());
        }
    }

    private String mStrTitle;
    public void setTitle(String title) {
        this.mStrTitle = title;
    }


    public interface onConfirmedListener{
        public void onConfirmed(AlarmParams params);
    }
    public void setOnConfirmedListener(onConfirmedListener listener)
    {
        this.mListener = listener;
    }
}
