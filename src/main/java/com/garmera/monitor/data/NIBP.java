/*
 * One blood pressure reading: systolic, diastolic, cuff pressure and status, with separate alarm
 * defaults for systolic (160/90, range 40-270) and diastolic (90/50, range 10-215).
 */
package com.garmera.monitor.data;

public class NIBP {
    public static DefaultParams HIGH_PRESSURE_DEFAULT_PARAMS = new DefaultParams(160, 90, 270, 40);
    public static DefaultParams LOW_PRESSURE_DEFAULT_PARAMS  = new DefaultParams(90, 50, 215, 10);
    /**
     * Sentinel readings: no result yet, shown as "- -".
     */
    public static int HIGH_PRESSURE_INVALID = 0;
    public static int LOW_PRESSURE_INVALID  = 0;
    private int highPressure;
    private int lowPressure;
    private int cuffPressure;
    private int status;

    public NIBP(int highPressure, int lowPressure, int cuffPressure, int status) {
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.cuffPressure = cuffPressure;
        this.status = status;
    }

    /**
     * "systolic/diastolic", e.g. "120/80"; a part with no result shows "- -".
     */
    public String getNIBPResult() {
        // E.g. systolic 131 with diastolic 0 gives "131/- -".
        return (highPressure != HIGH_PRESSURE_INVALID ? "" + highPressure : "- -") + "/"
                + (lowPressure != LOW_PRESSURE_INVALID ? "" + lowPressure : "- -");
    }

    public String getCuffPressure() {
        // There is no sentinel here, so a cuff at rest shows "0".
        return "" + cuffPressure;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    /**
     * Status bit 0 is set while a measurement runs.
     */
    public boolean isDuringTest() {
        return (status & 0x01) != 0;
    }
}
