/*
 * Calls Alarms.check directly with a parameter index and a value, then reads the resulting text
 * from Alarms.getAlarmInfo, with no screen involved. Limits and enable flags come from the
 * MyApplication instance that resetSharedState points Alarms at, so changes made through myapp
 * take effect at once.
 */
package com.garmera.monitor.data;

import com.garmera.monitor.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The limit rules that the alarm texts and sound rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private MyApplication myapp;

    @Before
    public void setUp() {
        TestSupport.resetSharedState();
        myapp = MyApplication.getInstance();
    }

    /**
     * An empty string means no alarm; each call checks one value and returns the text it leaves.
     */
    private String alarmAfter(int index, int value) {
        Alarms.check(index, value);
        return Alarms.getAlarmInfo();
    }

    @Test
    public void onlyAValueStrictlyOutsideEnabledValidLimitsAlarms() {
        myapp.HR_AlarmParams.setAlarmEnable(true);
        // With HR limits 120 and 50, both limits pass and only 121 and 49 alarm; the invalid heart
        // rate marker never alarms, nor does anything once the alarm is disabled.
        assertEquals("", alarmAfter(Alarms.HR_INDEX, 120));
        assertEquals("HR too high", alarmAfter(Alarms.HR_INDEX, 121));
        assertEquals("", alarmAfter(Alarms.HR_INDEX, 50));
        assertEquals("HR too low", alarmAfter(Alarms.HR_INDEX, 49));
        assertEquals("", alarmAfter(Alarms.HR_INDEX, ECG.HEART_RATE_INVALID));
        myapp.HR_AlarmParams.setAlarmEnable(false);
        assertEquals("", alarmAfter(Alarms.HR_INDEX, 200));
    }

    @Test
    public void temperatureIsCheckedAgainstTheLimitsOfTheCurrentUnit() {
        myapp.TEMP_AlarmParams.setAlarmEnable(true);
        myapp.TEMP_F_AlarmParams.setAlarmEnable(true);
        // Values are in tenths. Against the °F limits, 99.0 passes and 36.6 alarms low; against
        // the °C limits the same two numbers give the opposite results.
        myapp.setTempUnit(Temp.TEMP_UNIT_F);
        assertEquals("", alarmAfter(Alarms.TEMP_INDEX, 990));
        assertEquals("TEMP too low", alarmAfter(Alarms.TEMP_INDEX, 366));
        myapp.setTempUnit(Temp.TEMP_UNIT_C);
        assertEquals("", alarmAfter(Alarms.TEMP_INDEX, 366));
        assertEquals("TEMP too high", alarmAfter(Alarms.TEMP_INDEX, 990));
    }
}
