/*
 * Compound view with minus and plus buttons that step an integer shown in tvNumber between a lower
 * and an upper limit, reporting each step to an optional listener. The displayed text is the only
 * store of the value: each click parses it, adjusts it and writes it back. Limits come from XML
 * attributes, defaulting to 1 and 10.
 */
package com.garmera.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;

public class AdjustNumberView extends LinearLayout {
    public AdjustNumberView(Context context) {
        super(context);
        initView(context);
    }
    public  AdjustNumberView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdjustNumberView, 0, 0);

        mUpperLimitValue = arr.getInt(R.styleable.AdjustNumberView_upperLimit, 10);
        mLowerLimitValue = arr.getInt(R.styleable.AdjustNumberView_lowerLimit, 1);
        arr.recycle();
        initView(context);
    }
    public AdjustNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adjust_number_view, this, true);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.btnMinus)
    Button btnMinus;
    @BindView(R.id.btnPlus)
    Button btnPlus;
    private int mUpperLimitValue;
    private int mLowerLimitValue;

    @OnClick(R.id.btnPlus)
    void onBtnPlus() {
        // Throws NumberFormatException if the shown text is not an integer.
        String strNum = tvNumber.getText().toString();
        int num = Integer.parseInt(strNum);
        btnMinus.setEnabled(true);
        // Plus is disabled only by a click made at the limit: with upper 10 and text "9", one
        // click shows 10 and notifies 10; the next click leaves 10, notifies nothing and disables
        // plus.
        if (num < mUpperLimitValue) {
            num++;
            if (null != mListener){
                mListener.onValueChanged(num);
            }
        }else{
            btnPlus.setEnabled(false);
        }
        strNum = "" + num;
        tvNumber.setText(strNum);
    }

    @OnClick(R.id.btnMinus)
    void onBtnMinus() {
        String strNum = tvNumber.getText().toString();
        int num = Integer.parseInt(strNum);
        btnPlus.setEnabled(true);
        // Mirrors onBtnPlus: at the lower limit the value stays and minus is disabled, while any
        // minus click re-enables plus.
        if (num > mLowerLimitValue) {
            num--;
            if (null != mListener){
                mListener.onValueChanged(num);
            }
        }else{
            btnMinus.setEnabled(false);
        }
        strNum = "" + num;
        tvNumber.setText(strNum);

    }

    /**
     * Sets the text directly, without clamping to the limits, notifying the listener or changing
     * button states.
     */
    public void setValue(int value)
    {
        tvNumber.setText("" + value);
    }


    public interface onValueChangedListener
    {

        public  void onValueChanged(int value);
    }
    private onValueChangedListener mListener;
    public void setListener(onValueChangedListener listener)
    {
        this.mListener = listener;
    }
}
