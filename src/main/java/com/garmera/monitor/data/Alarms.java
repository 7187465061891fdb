/*
 * Keeps a table of twelve active-alarm flags, a low and a high slot for each of six measurements,
 * and turns it into text and sound. check sets the two flags of one measurement from a reading and
 * its current limits in MyApplication; getAlarmInfo steps through the set flags one per call for
 * display; TriggeredAlarmSound starts or stops the tone depending on whether any flag is set;
 * clear resets every flag. All state is static and shared by every caller.
 */
package com.garmera.monitor.data;

import android.content.Context;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;

public class Alarms {
    /**
     * Read when the class loads, as is the alarm text array below, so MyApplication.getInstance
     * must already return the running application before Alarms is first used.
     */
    static MyApplication myapp = MyApplication.getInstance();
    public static final int HR_INDEX = 0;
    public static final int SPO2_INDEX = 1;
    public static final int PR_INDEX = 2;
    public static final int NIBP_HIGH_INDEX = 3;
    public static final int NIBP_LOW_INDEX = 4;
    public static final int TEMP_INDEX = 5;

    /**
     * Slots in mStatus and in the alarm text array: even slots mean below the lower limit and odd
     * slots above the upper, so the string array must list its texts in this same order.
     */
    public static int HR_L_INDEX = 0;
    public static int HR_H_INDEX = 1;
    public static int SPO2_L_INDEX = 2;
    public static int SPO2_H_INDEX = 3;
    public static int PR_L_INDEX = 4;
    public static int PR_H_INDEX = 5;
    public static int NIBP_HIGH_L_INDEX = 6;
    public static int NIBP_HIGH_H_INDEX = 7;
    public static int NIBP_LOW_L_INDEX = 8;
    public static int NIBP_LOW_H_INDEX = 9;
    public static int TEMP_L_INDEX = 10;
    public static int TEMP_H_INDEX = 11;

    private static boolean[] mStatus = new boolean[12];
    private static String[] mAlarmInfo = myapp.getResources().getStringArray(R.array.str_arr_alarm_infos);

    /**
     * Last slot returned by getAlarmInfo; the next call starts searching from the slot after it.
     */
    private static int index = 0;
    /**
     * Calls left before the tone may be replayed; 0 means it can play at once.
     */
    private static int alarmDelay = 0;


    /**
     * Comparisons are strict: with an upper limit of 120, a reading of 121 sets the high flag but
     * 120 sets neither. An invalid reading or a disabled alarm clears both flags of that
     * measurement; an unknown index changes nothing.
     */
    public static void check(int index, int value) {
        switch (index) {
            case HR_INDEX:
                if (value == ECG.HEART_RATE_INVALID || !myapp.HR_AlarmParams.isAlarmEnable()) {
                    mStatus[HR_H_INDEX] = false;
                    mStatus[HR_L_INDEX] = false;
                } else {
                    mStatus[HR_H_INDEX] = value > myapp.HR_AlarmParams.getUpperValue();
                    mStatus[HR_L_INDEX] = value < myapp.HR_AlarmParams.getLowerValue();
                }
                break;
            case SPO2_INDEX:
                if (value == SpO2.SPO2_INVALID || !myapp.SPO2_AlarmParams.isAlarmEnable()) {
                    mStatus[SPO2_H_INDEX] = false;
                    mStatus[SPO2_L_INDEX] = false;
                } else {
                    mStatus[SPO2_H_INDEX] = value > myapp.SPO2_AlarmParams.getUpperValue();
                    mStatus[SPO2_L_INDEX] = value < myapp.SPO2_AlarmParams.getLowerValue();
                }
                break;
            case PR_INDEX:
                if (value == SpO2.PULSE_RATE_INVALID || !myapp.PR_AlarmParams.isAlarmEnable()) {
                    mStatus[PR_H_INDEX] = false;
                    mStatus[PR_L_INDEX] = false;
                } else {
                    mStatus[PR_H_INDEX] = value > myapp.PR_AlarmParams.getUpperValue();
                    mStatus[PR_L_INDEX] = value < myapp.PR_AlarmParams.getLowerValue();
                }
                break;
            case NIBP_HIGH_INDEX:
                if (value == NIBP.HIGH_PRESSURE_INVALID || !myapp.HIGH_PRESSURE_AlarmParams.isAlarmEnable()) {
                    mStatus[NIBP_HIGH_H_INDEX] = false;
                    mStatus[NIBP_HIGH_L_INDEX] = false;
                } else {
                    mStatus[NIBP_HIGH_H_INDEX] = value > myapp.HIGH_PRESSURE_AlarmParams.getUpperValue();
                    mStatus[NIBP_HIGH_L_INDEX] = value < myapp.HIGH_PRESSURE_AlarmParams.getLowerValue();
                }
                break;
            case NIBP_LOW_INDEX:
                if (value == NIBP.LOW_PRESSURE_INVALID || !myapp.LOW_PRESSURE_AlarmParams.isAlarmEnable()) {
                    mStatus[NIBP_LOW_H_INDEX] = false;
                    mStatus[NIBP_LOW_L_INDEX] = false;
                } else {
                    mStatus[NIBP_LOW_H_INDEX] = value > myapp.LOW_PRESSURE_AlarmParams.getUpperValue();
                    mStatus[NIBP_LOW_L_INDEX] = value < myapp.LOW_PRESSURE_AlarmParams.getLowerValue();
                }
                break;
            case TEMP_INDEX:
                // The reading is compared with the limit set of the current unit, so it must be
                // given in that unit.
                if (myapp.getTempUnit() == Temp.TEMP_UNIT_F) {
                    if (value == Temp.TEMP_INVALID || !myapp.TEMP_F_AlarmParams.isAlarmEnable()) {
                        mStatus[TEMP_H_INDEX] = false;
                        mStatus[TEMP_L_INDEX] = false;
                    } else {
                        mStatus[TEMP_H_INDEX] = value > myapp.TEMP_F_AlarmParams.getUpperValue();
                        mStatus[TEMP_L_INDEX] = value < myapp.TEMP_F_AlarmParams.getLowerValue();
                    }
                } else {
                    if (value == Temp.TEMP_INVALID || !myapp.TEMP_AlarmParams.isAlarmEnable()) {
                        mStatus[TEMP_H_INDEX] = false;
                        mStatus[TEMP_L_INDEX] = false;
                    } else {
                        mStatus[TEMP_H_INDEX] = value > myapp.TEMP_AlarmParams.getUpperValue();
                        mStatus[TEMP_L_INDEX] = value < myapp.TEMP_AlarmParams.getLowerValue();
                    }
                }
                break;
        }
    }

    // Returns the text of the next active alarm after the last one shown, or "" if none is active
    public static String getAlarmInfo() {
        // With index starting at 0, the first call checks slot 1 first. If slots 3 and 7 are set,
        // successive calls return texts 3, 7, 3 and so on.
        index = (index + 1) % mStatus.length;
        for (int i = 0; i < mStatus.length; i++)
            if (mStatus[index]) {
                return mAlarmInfo[index];
            } else {
                index = (index + 1) % mAlarmInfo.length;
                // After twelve slots are checked with no hit, the empty string is returned and
                // index is back at the slot the search began at.
                if (i == mAlarmInfo.length - 1) return "";
            }
        return mAlarmInfo[index];
    }


    public static void TriggeredAlarmSound(Context context) {
        // The delay counts down once per call whatever the flags say.
        if (alarmDelay >= 1) alarmDelay--;

        boolean isTriggered = false;
        for (int i = 0; i < mStatus.length; i++) {
            if (mStatus[i]) {
                isTriggered = true;
                break;
            }
        }

        if (isTriggered) {
            // replay the alarm sound only after the delay has counted down
            if(alarmDelay == 0 && !myapp.isMute()) {
                Utils.playAlarm(context);
                // After playing, the tone can replay no sooner than the tenth following call: the
                // count goes from 10 to 9 on the next call and reaches 0 on the tenth.
                alarmDelay = 10;
            }
        } else {
            // With no flag set the tone stops and the delay resets, so the next alarm sounds on
            // the first call that sees it.
            Utils.stopAlarm(context);
            alarmDelay = 0;
        }
    }

    public static void clear() {
        // A fresh array sets every flag to false; index and alarmDelay keep their values.
        mStatus = new boolean[12];
    }
}
