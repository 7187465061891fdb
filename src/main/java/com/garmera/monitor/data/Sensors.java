/*
 * Keeps the four sensor-off flags in static state and gives their display texts in turn, one per
 * call, from a string array. The array is loaded when the class is first used, so MyApplication's
 * instance must exist by then.
 */
package com.garmera.monitor.data;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;

/**
 * Shared sensor state. Slots: 0 ECG leads off, 1 SpO2 sensor off, 2 SpO2 finger out, 3
 * temperature sensor off. getAlarmInfo cycles through the slots that are set, as
 * Alarms.getAlarmInfo does.
 */
public class Sensors {
    private static boolean[] mStatus = new boolean[4];
    private static String[] mSensorInfo = MyApplication.getInstance().getResources().getStringArray(R.array.str_arr_sensor_infos);

    private static int index = 0;

    public static void setStatus(int slot, boolean isOff) {
        // slot must be 0 to 3, or the array index throws.
        mStatus[slot] = isOff;
    }

    public static void clearStatus() {
        // The rotation index is kept, so after a clear, the search still starts from the slot
        // shown last.
        mStatus = new boolean[4];
    }

    // Returns the text of the next slot set after the last one shown, or "" if none is set
    public static String getAlarmInfo() {
        // The search starts just past the last slot shown and wraps, ending on that slot itself.
        // With slots 0 and 2 set and index 0, calls return slot 2, then 0, then 2; with one slot
        // set, it comes back every time.
        for (int i = 1; i <= mStatus.length; i++) {
            int next = (index + i) % mStatus.length;
            if (mStatus[next]) {
                index = next;
                return mSensorInfo[next];
            }
        }
        return "";
    }
}
