/*
 * Lets the screen run without a board. A Timer thread ticks 100 times a second and appends one
 * sample each to the ECG, SpO2 and respiration views; WaveformView.addAmp accepts calls from any
 * thread. Every 100th tick it draws random readings near normal values on that same thread, then
 * sets the text views on the UI thread through runOnUiThread. mTick sets each wave's phase, so the
 * waves stay in step.
 */
package com.garmera.monitor.data;

import android.view.View;

import com.garmera.monitor.activity.MainActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Demo mode: generated ECG, pleth and respiration waves, and generated readings once a second,
 * shown through MainActivity's public views. startDemo and stopDemo run on the UI thread.
 */
public class Demo {
    private static final int SAMPLE_RATE = 100;  // samples a second on each wave

    private MainActivity mActivity;
    private Timer mTimer;
    private Random mRandom = new Random();
    private int mTick;

    public Demo(MainActivity activity) {
        this.mActivity = activity;
    }

    public void startDemo() {
        // A second startDemo while running is ignored, so only one timer ever drives the views.
        if (mTimer != null) {
            return;
        }
        mActivity.rlDemo.setVisibility(View.VISIBLE);
        // Restarting at tick 0 begins each wave at phase 0, and readings appear on the very first
        // tick.
        mTick = 0;
        mTimer = new Timer();
        // The first run is immediate; after that it runs every 10 ms, on the Timer's own thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                nextSample();
            }
        }, 0, 1000 / SAMPLE_RATE);
    }

    public void stopDemo() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mActivity.rlDemo.setVisibility(View.GONE);
    }

    private void nextSample() {
        // One beat each 0.8 s (75 bpm), one breath each 4 s.
        float beat = (mTick % (SAMPLE_RATE * 4 / 5)) / (SAMPLE_RATE * 0.8f);
        // E.g. tick 250: beat = (250 % 80) / 80 = 0.125, inside the P wave; breath = 250 / 400 =
        // 0.625, so the respiration sine is below its midline.
        float breath = (mTick % (SAMPLE_RATE * 4)) / (SAMPLE_RATE * 4f);
        // ECG spans 103 to 238 around 128, SpO2 40 to 200, respiration 48 to 208, all within
        // WaveformView's 0-255.
        mActivity.wfvECG.addAmp(128 + ecg(beat));
        mActivity.wfvSpO2.addAmp(40 + (int) (160 * Math.pow(Math.sin(Math.PI * beat), 3)));
        mActivity.wfvResp.addAmp(128 + (int) (80 * Math.sin(2 * Math.PI * breath)));
        // Every 100th tick, which is once a second.
        if (mTick % SAMPLE_RATE == 0) {
            showReadings();
        }
        mTick++;
    }

    // P wave, QRS complex and T wave over one beat, phase 0 to 1.
    private static int ecg(float phase) {
        // Returns the offset from baseline for each segment; the R peak is at phase 0.33 with 110,
        // and it falls linearly to 0 at 0.30 and 0.36.
        if (phase >= 0.10f && phase < 0.20f) {
            return (int) (12 * Math.sin(Math.PI * (phase - 0.10f) / 0.10f));
        } else if (phase >= 0.28f && phase < 0.30f) {
            return -12;
        } else if (phase >= 0.30f && phase < 0.36f) {
            return (int) (110 * (1 - Math.abs(phase - 0.33f) / 0.03f));
        } else if (phase >= 0.36f && phase < 0.39f) {
            return -25;
        } else if (phase >= 0.50f && phase < 0.66f) {
            return (int) (25 * Math.sin(Math.PI * (phase - 0.50f) / 0.16f));
        }
        return 0;
    }

    private void showReadings() {
        // One heart rate of 73 to 77 feeds both the ECG and the SpO2 pulse rate, so the two shown
        // values agree.
        int hr = 73 + mRandom.nextInt(5);
        final ECG ecg = new ECG(hr, 14 + mRandom.nextInt(3), 0);
        final SpO2 spo2 = new SpO2(96 + mRandom.nextInt(4), hr, 0);
        // 36.5 to 36.8 degrees.
        final Temp temp = new Temp(36.5f + mRandom.nextInt(4) / 10f, 0);
        final NIBP nibp = new NIBP(118 + mRandom.nextInt(5), 78 + mRandom.nextInt(5), 0, 0);
        // The readings are built on the timer thread and only the view updates move to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.tvHR.setText(ecg.getHeartRate());
                mActivity.tvRESP.setText(ecg.getRestRate());
                mActivity.tvSPO2.setText(spo2.getSpO2());
                mActivity.tvPR.setText(spo2.getPulseRate());
                mActivity.tvTEMP.setText(temp.getTemperature());
                mActivity.tvNIBPResult.setText(nibp.getNIBPResult());
                mActivity.tvCuffPressure.setText(nibp.getCuffPressure());
            }
        });
    }
}
