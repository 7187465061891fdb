/*
 * Immutable limits for one measurement: its default upper and lower alarm values and the range the
 * value may take.
 */
package com.garmera.monitor.data;

/**
 * Alarm defaults and range of one measurement, as AlarmParams reads them.
 */
public class DefaultParams {
    private int alarmDefaultUpperValue;
    private int alarmDefaultLowerValue;
    private int maxValue;
    private int minValue;

    /**
     * The arguments run upper alarm, lower alarm, max, min; ECG's (120, 50, 300, 30), for example,
     * allows 30 to 300.
     */
    public DefaultParams(int alarmDefaultUpperValue, int alarmDefaultLowerValue, int maxValue, int minValue) {
        this.alarmDefaultUpperValue = alarmDefaultUpperValue;
        this.alarmDefaultLowerValue = alarmDefaultLowerValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public int getAlarmDefaultUpperValue() {
        return alarmDefaultUpperValue;
    }

    public int getAlarmDefaultLowerValue() {
        return alarmDefaultLowerValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }
}
