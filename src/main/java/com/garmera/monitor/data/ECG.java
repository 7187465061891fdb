/*
 * One ECG reading: heart rate, respiration rate and status bits, formatted for display, with ECG's
 * default alarm limits.
 */
package com.garmera.monitor.data;

public class ECG {
    public static DefaultParams DEFAULT_PARAMS = new DefaultParams(120, 50, 300, 30);
    /**
     * Sentinel reading: a heart rate equal to it is shown as "- -", as is a respiration rate of 0.
     */
    public static int HEART_RATE_INVALID = 0;
    private int heartRate;
    private int restRate;
    private int status;

    public ECG(int heartRate, int restRate, int status) {
        this.heartRate = heartRate;
        this.restRate = restRate;
        this.status = status;
    }

    public String getHeartRate() {
        // E.g. 75 gives "75", and a value equal to HEART_RATE_INVALID gives "- -". The field is
        // not final, so the comparison uses whatever value it holds at the time of the call.
        return heartRate != HEART_RATE_INVALID ? "" + heartRate : "- -";
    }

    public int getHeartRateInt() {
        return heartRate;
    }

    public String getRestRate() {
        return restRate != 0 ? "" + restRate : "- -";
    }

    /**
     * Status bit 0 is set while the leads are off.
     */
    public boolean isLeadOff() {
        return (status & 0x01) != 0;
    }
}
