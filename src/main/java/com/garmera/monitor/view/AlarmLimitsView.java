/*
 * Row showing one alarm's upper and lower limits and whether the alarm is enabled; tapping it
 * opens a LimitsDialog to edit them. The dialog edits the same AlarmParams object in place and
 * calls back onConfirmed, which re-renders the row in the mode last given. setAlarmParams must run
 * before the first tap, since the dialog reads the params when it is first shown.
 */
package com.garmera.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;
import com.garmera.monitor.data.AlarmParams;

/***
 *报警上下限控件
 */
public class AlarmLimitsView extends LinearLayout implements LimitsDialog.onConfirmedListener{
    public AlarmLimitsView(Context context) {
        super(context);
        initView(context);
    }
    public  AlarmLimitsView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlarmLimitsView, 0, 0);

        // Only this constructor reads the limitsTitle attribute; the others leave the title null.
        mDialogTitle = arr.getString(R.styleable.AlarmLimitsView_limitsTitle);
        arr.recycle();
        initView(context);
    }
    public AlarmLimitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    String mDialogTitle;
    private Context mContext;
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adjust_limits_view, this, true);
        ButterKnife.bind(this);
        this.mContext = context;
        // Runs after binding, as tvLimitsTitle stays null until ButterKnife.bind fills it.
        tvLimitsTitle.setText(mDialogTitle);
    }

    @BindView(R.id.tvAlarmsLimits)
    TextView tvAlarmLimits;
    @BindView(R.id.tvAlarmsStatus)
    TextView tvAlarmStatus;
    @BindView(R.id.tvLimitsTitle)
    TextView tvLimitsTitle;

    LimitsDialog mLimitsDialog;
    boolean mIsFloat;
    @OnClick(R.id.rlLimits)
    void onLayoutClick()
    {
        // A new dialog is built on each tap; the title is set before show because the dialog
        // applies it in onCreate.
        mLimitsDialog = new LimitsDialog(mContext, mAlarmParams, mIsFloat);
        mLimitsDialog.setOnConfirmedListener(this);
        mLimitsDialog.setTitle(mDialogTitle);
        mLimitsDialog.show();
    }

    @Override
    public void onConfirmed(AlarmParams params) {
        setAlarmParams(params, mIsFloat);
    }


    AlarmParams mAlarmParams;
    public void setAlarmParams(AlarmParams params, boolean isFloat)
    {
        this.mIsFloat = isFloat;
        mAlarmParams = params;
        // In float mode the stored values are tenths: upper 385 and lower 355 display as 38.5 and
        // 35.5.
        if(isFloat)
        {
            String strText = String.format(getResources().getString(R.string.str_alarm_limits_upper) + "%.1f  " + getResources().getString(R.string.str_alarm_limits_lower) + "%.1f",
                    params.getUpperValue() / 10.00,
                    params.getLowerValue() / 10.00);
            tvAlarmLimits.setText(strText);
        }else {
            tvAlarmLimits.setText(getResources().getString(R.string.str_alarm_limits_upper) + params.getUpperValue() + "  " + getResources().getString(R.string.str_alarm_limits_lower) + params.getLowerValue());
        }

        // The enable flag picks one of two string resources for the status text.
        tvAlarmStatus.setText((params.isAlarmEnable() ? getResources().getString(R.string.str_alarm_enable) : getResources().getString(R.string.str_alarm_disable)));
    }
}
