/*
 * Static helpers for the monitor screens: a clock string, window brightness, the version label and
 * two sound players. The alarm and pulse-peak sounds each use their own one-stream SoundPool,
 * created on first play and kept in static fields for reuse. Volume and brightness levels come
 * from MyApplication and are divided by 10 for the platform's 0 to 1 scale.
 */
package com.garmera.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/////////////////////////////////////////////////////////////////////////
//Utils.java: 公用工具
////////////////////////////////////////////////////////////////////////



public class Utils {


    /**
     * Alarm pool, its loaded sound ID and the stream ID of the last play, which stopAlarm needs.
     */
    static SoundPool soundPool = null;
    static int sourceID=0;
    static int playSourceId=0;

    static   int  sourcePeakID=0;
    static SoundPool soundPoolPeak = null;

    /**
     * 获取当前系统时间
     */
    public static String getClockTime(){
        // Hours in 24-hour form and minutes, e.g. 14:05, in the default locale and time zone.
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(new Date());
    }

    /**
     * 设置屏幕亮度
     * @param brightness
     */
    public static void setScreenBrightness(Context context, int brightness){
        // The context must be an Activity, or the cast throws ClassCastException; level 5 becomes
        // 0.5.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = brightness/10f;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * Return version name
     * @return "V" followed by the version name, or an empty string
     */
    public static String getVersionName(Context context)          {
        // Stays null if the lookup throws, which makes the result an empty string.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // For example a versionName of 1.32 gives V1.32.
        return pi != null ? "V" + pi.versionName : "";
    }

    /**
     * 播放报警音
     * @param context
     */
    public static void playAlarm(Context context){

        Log.i("Alarm","startAlarm");
        // The first call creates a one-stream pool on the alarm audio stream and loads
        // R.raw.alarm; later calls reuse it.
        if(soundPool==null){
            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            sourceID=soundPool.load(context,R.raw.alarm,1);
        }

        // Needs MyApplication.onCreate to have run; volume 5 plays at 0.5 on both channels.
        int volume= MyApplication.getInstance().getAlarmVolume();

        //播放铃声
        playSourceId=soundPool.play(sourceID,volume/10f,volume/10f, 10, 0, 1);
    }

    /**
     * 停止报警音
     */
    public static void stopAlarm( Context context){
        // Does nothing if no alarm has ever played; otherwise stops the stream started by the last
        // playAlarm.
        if(soundPool!=null){
            soundPool.stop(playSourceId);
        }
    }

    /**
     * 播放血氧音
     * @param context
     */
    public static void playPeak(Context context){
        // Uses a separate one-stream pool on the music stream, so peak tones and the alarm do not
        // share a stream.
        if(soundPoolPeak==null){
            soundPoolPeak = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            sourcePeakID=soundPoolPeak.load(context,R.raw.peak,1);
        }

        // Uses the pulse-peak volume; the returned stream ID is not kept, so no method here stops
        // a peak tone.
        int volume= MyApplication.getInstance().getPulsePeakVolume();

        //播放铃声
        soundPoolPeak.play(sourcePeakID,volume/10f,volume/10f, 10, 0, 1);
    }

}
