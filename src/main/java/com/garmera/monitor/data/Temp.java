/*
 * Holds one temperature reading in Celsius with a status code; the display getters convert to
 * Fahrenheit when the app-wide unit setting, read on each call, is TEMP_UNIT_F.
 */
package com.garmera.monitor.data;

import com.garmera.monitor.MyApplication;

public class Temp {
    public static DefaultParams DEFAULT_PARAMS      = new DefaultParams(380, 350, 450, 250);
    public static DefaultParams DEFAULT_PARAMS_F    = new DefaultParams(1000, 950, 1130, 770);

    public static int TEMP_UNIT_C             = 0x00;
    public static int TEMP_UNIT_F             = 0x01;
    public static int TEMP_INVALID            = 0;

    private float temperature;
    private int status;

    public Temp(float temperature, int status) {
        this.temperature = temperature;
        this.status = status;
    }

    /**
     * Applies F = C × 1.8 + 32, so a stored 37.0 returns 98.6 in Fahrenheit mode; it ignores
     * status.
     */
    public float getTemperatureFloat(){
        return MyApplication.getInstance().getTempUnit() == Temp.TEMP_UNIT_F ?  temperature * 1.8f + 32 : temperature;
    }
    public String getTemperature() {
        String strTemp;

        if (MyApplication.getInstance().getTempUnit() == TEMP_UNIT_F) {
            float temperatureF = temperature * 1.8f + 32;
            // Status 0 marks a valid reading; any other status shows the placeholder instead of a
            // number.
            strTemp = (status == 0 ? String.format("%.1f °F", temperatureF) : "- - . -");
        } else {
            strTemp = (status == 0 ? String.format("%.1f °C", temperature) : "- - . -");
        }

        return strTemp;
    }

    public boolean isTempSensorOff() {
        return status == 1;
    }


    /**
     * Always Celsius, whatever the unit setting, unlike getTemperature.
     */
    public String toString(){
        return (status == 0 ? String.format("%.1f", temperature) : "- - . -");
    }
}
