/*
 * Keeps the monitor's app-wide settings in memory, backed by the default SharedPreferences, and
 * exposes the running instance through a static getter so other code such as Utils can read them.
 * onCreate must run before any getter or setter is used. It records the singleton, starts Bugly,
 * loads each stored setting with its default, and builds one AlarmParams per vital-sign alarm from
 * the module defaults. Each setter first updates its in-memory field and then writes the same key
 * with apply(), so reads after startup never touch storage.
 */
package com.garmera.monitor;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmera.monitor.data.AlarmParams;
import com.garmera.monitor.data.ECG;
import com.garmera.monitor.data.NIBP;
import com.garmera.monitor.data.SpO2;
import com.garmera.monitor.data.Temp;
import com.tencent.bugly.Bugly;

/////////////////////////////////////////////////////////////////////////
//MyApplication.java: application全局管理
////////////////////////////////////////////////////////////////////////





public class MyApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null if it is called before the Application has
     * been created.
     */
    private static MyApplication singleton;
    /**
     * One preferences file shared by every setting here; the setters call edit() on it, so they
     * throw NullPointerException if used before onCreate assigns it.
     */
    private SharedPreferences app_Preference;

    /**
     * Each setting is a key plus a cached value; the initializer 5 matches the default passed to
     * getInt in onCreate, so an unset key and a fresh field agree.
     */
    private String PRF_MYAPP_BRIGHTNESS= "MYAPP_BRIGHTNESS";
    private int app_ScreenBrightness=5;


    private String PRF_MYAPP_ALARM_VOLUME="MYAPP_ALARM_VOLUME";
    private int app_AlarmVolume=5;

    private String PRF_MYAPP_PULSE_PEAK_VOLUME="MYAPP_PULSE_PEAK_VOLUME";
    private int app_PulsePeakVolume=5;

    private String PRF_MYAPP_ISDEMO="MYAPP_ISDEMO";
    private Boolean app_isDemoEnable=false;

    /**
     * Temperature unit kept as an int code, defaulting to Temp.TEMP_UNIT_C both here and on read.
     */
    private String PRF_TEMP_UNIT="TEMP_UNIT";
    private int settings_TempUnit=Temp.TEMP_UNIT_C;


    private String PRF_MYAPP_ISMUTE="MYAPP_ISMUTE";
    private boolean app_isMute=false;

    //ECG心率报警上下限
    public AlarmParams HR_AlarmParams;

    //SPO2,脉率报警上下限
    public AlarmParams SPO2_AlarmParams;
    public AlarmParams PR_AlarmParams;
    //血压报警上下限
    public AlarmParams HIGH_PRESSURE_AlarmParams;
    public AlarmParams LOW_PRESSURE_AlarmParams;

    //体温报警上下限
    public AlarmParams TEMP_AlarmParams;
    /**
     * Fahrenheit limits are a separate set built from Temp.DEFAULT_PARAMS_F under their own tag,
     * next to the Celsius set.
     */
    public AlarmParams TEMP_F_AlarmParams;

    /**
     * Each tag is handed to its AlarmParams constructor in onCreate, together with that set's
     * default limits.
     */
    public String HR_ALARM_TAG="HR";                    //心率报警
    public String SPO2_ALARM_TAG="SPO2";                //血氧报警
    public String PR_ALARM_TAG="PR";                    //脉搏报警
    public String HIGH_PRESSURE_TAG="HIGH_PRESSURE";    //高压报警
    public String LOW_PRESSURE_TAG="LOW_PRESSURE";      //低压报警
    public String TEMP_TAG="TEMP";                      //体温报警
    public String TEMP_F_TAG="TEMP_F";                      //体温报警

    /**
     * The tag also serves as the preference key under which NIBPAutoInterval is stored and read.
     */
    public String NIBP_AUTO_INTERVAL_TAG="NIBP_AUTO_INTERVAL";                      //NIBP自动测量间隔
    public int NIBPAutoInterval     =0;
    /**
     * Choices for the NIBP automatic interval, starting at 0, which is also the default of
     * NIBPAutoInterval.
     */
    public static int[] NIBP_AUTO_INTERVALS={0,1,3,5,10,15};

    public static MyApplication getInstance(){
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything started from here on can reach this instance through getInstance.
        singleton=this;

        // The last argument is Bugly's debug flag, passed as false.
        Bugly.init(getApplicationContext(), BuildConfig.buglyId, false);

        //读取默认系统参数
        app_Preference = PreferenceManager.getDefaultSharedPreferences(this);
        // Each read falls back to the same default as the field initializer when the key has never
        // been written.
        app_ScreenBrightness=app_Preference.getInt(PRF_MYAPP_BRIGHTNESS,5);
        app_AlarmVolume=app_Preference.getInt(PRF_MYAPP_ALARM_VOLUME,5);
        app_PulsePeakVolume=app_Preference.getInt(PRF_MYAPP_PULSE_PEAK_VOLUME,5);
        app_isMute=app_Preference.getBoolean(PRF_MYAPP_ISMUTE,false);
        app_isDemoEnable=app_Preference.getBoolean(PRF_MYAPP_ISDEMO,false);
        settings_TempUnit=app_Preference.getInt(PRF_TEMP_UNIT,Temp.TEMP_UNIT_C);
        NIBPAutoInterval=app_Preference.getInt(NIBP_AUTO_INTERVAL_TAG,0);

        //读取各模块默认参数
        HR_AlarmParams=new AlarmParams(this,HR_ALARM_TAG, ECG.DEFAULT_PARAMS);
        SPO2_AlarmParams=new AlarmParams(this,SPO2_ALARM_TAG, SpO2.SPO2_DEFAULT_PARAMS);
        PR_AlarmParams=new AlarmParams(this,PR_ALARM_TAG, SpO2.PR_DEFAULT_PARAMS);
        HIGH_PRESSURE_AlarmParams=new AlarmParams(this,HIGH_PRESSURE_TAG, NIBP.HIGH_PRESSURE_DEFAULT_PARAMS);
        LOW_PRESSURE_AlarmParams=new AlarmParams(this,LOW_PRESSURE_TAG, NIBP.LOW_PRESSURE_DEFAULT_PARAMS);
        TEMP_AlarmParams=new AlarmParams(this,TEMP_TAG, Temp.DEFAULT_PARAMS);
        TEMP_F_AlarmParams=new AlarmParams(this,TEMP_F_TAG, Temp.DEFAULT_PARAMS_F);
    }

    /**
     * 获取系统DEMO情况，系统默认关闭
     */
    public boolean isDemoEnable(){
        return app_isDemoEnable;
    }

    /**
     * 设置系统DEMO情况
     * @param isEnable
     */
    public void setDemoEnable(Boolean isEnable){
        app_isDemoEnable=isEnable;
        // apply() writes in the background, so the field shows the new value at once while the
        // disk copy may lag briefly.
        app_Preference.edit().putBoolean(PRF_MYAPP_ISDEMO,isEnable).apply();
    }


    /**
     * 获取系统静音情况，系统默认关闭
     */
    public boolean isMute(){
        return app_isMute;
    }

    /**
     * 设置系统静音情况
     * @param isEnable
     */
    public void setMute(boolean isEnable){
        app_isMute=isEnable;
        app_Preference.edit().putBoolean(PRF_MYAPP_ISMUTE,isEnable).apply();
    }

    /**
     * 获取系统屏幕亮度
     */
    public int getScreenBrightness(){
        return app_ScreenBrightness;
    }

    /**
     * 设置系统屏幕亮度
     * @param brightness
     */
    public void setScreenBrightness(int brightness){
        // Only stores the level; Utils.setScreenBrightness applies it to a window as level/10, so
        // 5 becomes 0.5.
        app_ScreenBrightness=brightness;
        app_Preference.edit().putInt(PRF_MYAPP_BRIGHTNESS,brightness).apply();
    }

    /**
     * 获取系统脉搏音量
     */
    public int getPulsePeakVolume(){
        return app_PulsePeakVolume;
    }

    /**
     * 设置系统脉搏音量
     * @param volume
     */
    public void setPulsePeakVolume(int volume){
        app_PulsePeakVolume=volume;
        app_Preference.edit().putInt(PRF_MYAPP_PULSE_PEAK_VOLUME,volume).apply();
    }

    /**
     * 获取系统报警音量
     */
    public int getAlarmVolume(){
        return app_AlarmVolume;
    }

    /**
     * 设置系统报警音量
     * @param volume
     */
    public void setAlarmVolume(int volume){
        app_AlarmVolume=volume;
        app_Preference.edit().putInt(PRF_MYAPP_ALARM_VOLUME,volume).apply();
    }


    /**
     * 获取系统温度单位
     */
    public int getTempUnit(){
        return settings_TempUnit;
    }

    /**
     * 设置系统温度单位
     * @param unit
     */
    public void setTempUnit(int unit){
        settings_TempUnit=unit;
        app_Preference.edit().putInt(PRF_TEMP_UNIT,unit).apply();
    }


    /**
     * 获取系统NIBP自动间隔
     */
    public int getNIBPAutoInterval(){
        return NIBPAutoInterval;
    }

    /**
     * 设置系统NIBP自动间隔
     * @param interval
     */
    public void setNIBPAutoInterval(int interval){
        // Stores the value as given, with no check against NIBP_AUTO_INTERVALS.
        NIBPAutoInterval=interval;
        app_Preference.edit().putInt(NIBP_AUTO_INTERVAL_TAG,interval).apply();
    }

}
