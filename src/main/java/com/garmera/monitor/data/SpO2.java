/*
 * Holds one SpO2 reading as raw integers plus a status code, and renders each value as text,
 * showing "- -" when a raw value equals its invalid sentinel.
 */
package com.garmera.monitor.data;

public class SpO2 {
    public static DefaultParams SPO2_DEFAULT_PARAMS     = new DefaultParams(100, 94, 100, 30);
    public static DefaultParams PR_DEFAULT_PARAMS       = new DefaultParams(120, 60, 300, 30);
    /**
     * Sentinels that the raw fields are compared against: 0x7f for saturation and 0xff for pulse
     * rate.
     */
    public static int SPO2_INVALID       = 0x7f;
    public static int PULSE_RATE_INVALID = 0xff;
    private int SpO2;
    private int pulseRate;
    private int status;

    public int getStatus() {
        return status;
    }

    public SpO2(int SpO2, int PR, int status) {
        this.SpO2 = SpO2;
        this.pulseRate = PR;
        this.status = status;
    }

    public String getSpO2() {
        return SpO2 != SPO2_INVALID ? "" + SpO2 : "- -";
    }

    /**
     * Returns the raw value, sentinel included, so callers must compare it with SPO2_INVALID
     * themselves.
     */
    public int getSpO2Int() {
        return SpO2;
    }
    public int getPulseRateInt(){
        return pulseRate;
    }
    public String getPulseRate() {
        return pulseRate != PULSE_RATE_INVALID ? "" + pulseRate : "- -";
    }

    /**
     * Status 1 answers isSensorOff and status 2 answers isSPO2FingerUnplugged; any other code
     * answers false to both.
     */
    public boolean isSensorOff() {
        return status == 1;
    }
    public boolean isSPO2FingerUnplugged(){
        return status ==2;
    }
    public String toString() {
        return "SpO2: " + (SpO2 != SPO2_INVALID ? SpO2 : "- -") + "  Pulse Rate:" + (pulseRate != PULSE_RATE_INVALID ? pulseRate : "- -");
    }
}
