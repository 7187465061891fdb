/*
 * Alarm settings for one measurement, stored under a tag in the default SharedPreferences. The
 * constructor loads the enable flag and the upper and lower limits, falling back to false and the
 * DefaultParams defaults when nothing is stored; range bounds and defaults come from DefaultParams
 * on each construction and are never stored. Each setter updates the in-memory value and writes it
 * back at once.
 */
package com.garmera.monitor.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AlarmParams {
    /**
     * Suffixes appended to the tag, so each tag gets its own three keys; two instances built with
     * the same tag read and write the same entries.
     */
    private String KEY_ALARM_ENABLE = "_ALARM_ENABLE";
    private String KEY_ALARM_UPPER = "_ALARM_UPPER";
    private String KEY_ALARM_LOWER = "_ALARM_LOWER";

    private String mStrTag;
    private boolean isAlarmEnable;
    private int maxValue;
    private int minValue;
    private int defaultUpperValue;
    private int defaultLowerValue;
    private int upperValue;
    private int lowerValue;
    private SharedPreferences mPreferences;


    public AlarmParams(Context context, String strTag, DefaultParams defaultParams) {
        mStrTag = strTag;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        isAlarmEnable = mPreferences.getBoolean(strTag + KEY_ALARM_ENABLE, false);
        maxValue = defaultParams.getMaxValue();
        minValue = defaultParams.getMinValue();
        defaultUpperValue = defaultParams.getAlarmDefaultUpperValue();
        defaultLowerValue = defaultParams.getAlarmDefaultLowerValue();
        // Stored limits are read as they are; nothing checks them against minValue or maxValue.
        upperValue = mPreferences.getInt(strTag + KEY_ALARM_UPPER, defaultParams.getAlarmDefaultUpperValue());
        lowerValue = mPreferences.getInt(strTag + KEY_ALARM_LOWER, defaultParams.getAlarmDefaultLowerValue());
    }

    public boolean isAlarmEnable() {
        return isAlarmEnable;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.isAlarmEnable = alarmEnable;
        mPreferences.edit().putBoolean(mStrTag + KEY_ALARM_ENABLE, isAlarmEnable).apply();
    }

    public int getUpperValue() {
        return upperValue;
    }

    public void setUpperValue(int upperValue) {
        this.upperValue = upperValue;
        // apply writes asynchronously, so the getter sees the new value at once while the stored
        // copy follows later.
        mPreferences.edit().putInt(mStrTag + KEY_ALARM_UPPER, upperValue).apply();
    }

    public int getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(int lowerValue) {
        this.lowerValue = lowerValue;
        mPreferences.edit().putInt(mStrTag + KEY_ALARM_LOWER, lowerValue).apply();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getDefaultUpperValue() {
        return defaultUpperValue;
    }

    public int getDefaultLowerValue() {
        return defaultLowerValue;
    }

    @Override
    public String toString() {
        return "\n { \n" +
                "    isAlarmEnable: " + isAlarmEnable + "\n" +
                "    Max:" + maxValue + " Min:" + minValue + "\n" +
                "    default upper:" + defaultUpperValue + " default lower: " + defaultLowerValue + "\n" +
                "    upper:" + upperValue + " lower:" + lowerValue + "\n" +
                '}';
    }
}
