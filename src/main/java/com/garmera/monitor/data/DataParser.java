/*
 * Turns the Bluetooth byte stream into typed readings. add() queues each chunk as it arrives, and
 * a daemon thread started by start() feeds every byte, as 0-255, through the state machine in
 * parse. Once a frame's checksum holds, dispatch checks TYPE and DATA length and calls the
 * listener on the parser thread. The ECG channel selection and the CO2 presence flag are shared
 * with callers on other threads through volatile fields.
 */
package com.garmera.monitor.data;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Splits the monitor's byte stream into packages on a thread of its own and hands each to the
 * listener, on that thread.
 *
 * Frame: 0x55 0xAA LEN TYPE DATA... SUM. LEN is the number of DATA bytes + 2; SUM is the bitwise
 * NOT of the sum of LEN, TYPE and the DATA bytes, low 8 bits. All bytes are unsigned. A frame may
 * come split over several add() calls, and one add() may hold several frames. A frame whose SUM
 * is wrong, or whose TYPE or length is unknown, is dropped, and parsing goes on at the next
 * 0x55 0xAA.
 *
 * Monitor to app:
 * 0x01 ECG wave: n, s1..sn, one sample (0-255) for each of n channels.
 * 0x02 ECG: status (bit 0: leads off), heart rate, respiration rate (0: no reading).
 * 0x03 NIBP: status (bit 0: measuring), cuff pressure, systolic, diastolic (0: no result).
 * 0x04 SpO2: status (0 fine, 1 sensor off, 2 finger out), SpO2 (0x7F: none), pulse rate (0xFF: none).
 * 0x05 temperature: status (0 fine, 1 sensor off), whole degrees Celsius, tenths.
 * 0x06 CO2: status (bit 0: module present), ETCO2 (2 bytes, high first, in tenths), inspired CO2
 *      (2 bytes, tenths), respiration rate.
 * 0x07 SpO2 wave: sample (0-255), flags (bit 0: pulse peak).
 * 0x08 respiration wave: sample.
 * 0xFC, 0xFD: firmware, hardware version as ASCII text.
 *
 * App to monitor: CMD_START_NIBP (TYPE 0x03, DATA 01) and CMD_FW_VERSION (TYPE 0xFC).
 */
public class DataParser {
    public static final String[] CHANNEL_NAMES = {"I", "II", "III", "aVR", "aVL", "aVF", "V"};
    /**
     * Worked checksum: LEN 3 + TYPE 3 + DATA 1 = 7, and ~7 & 0xFF = 0xF8.
     */
    public static final byte[] CMD_START_NIBP = {0x55, (byte) 0xAA, 0x03, 0x03, 0x01, (byte) 0xF8};
    /**
     * No DATA, so LEN is 2; 2 + 0xFC = 0xFE, and ~0xFE & 0xFF = 0x01.
     */
    public static final byte[] CMD_FW_VERSION = {0x55, (byte) 0xAA, 0x02, (byte) 0xFC, 0x01};

    /**
     * DATA length by TYPE 0x01..0x08; the ECG wave's is 1 + its channel count.
     */
    private static final int[] DATA_LENGTHS = {0, -1, 3, 4, 3, 3, 6, 2, 1};

    private onPackageReceivedListener mListener;
    /**
     * Filled by whatever thread calls add and drained by the parser thread; take() blocks while it
     * is empty.
     */
    private LinkedBlockingQueue<byte[]> mQueue = new LinkedBlockingQueue<>();
    private Thread mThread;

    /**
     * These three are set or read from other threads while the parser thread uses them, hence
     * volatile.
     */
    private volatile int ecgCurChannel = 0;
    private volatile int ecgChannelCount = 1;
    private volatile boolean isETCO2Available = false;

    // Frame being read: 0 waits for 0x55, 1 for 0xAA, 2 for LEN, 3 collects LEN bytes.
    private int state = 0;
    /**
     * Holds TYPE, the DATA bytes and SUM, in that order; its length is LEN.
     */
    private int[] frame;
    private int frameIndex;

    public DataParser(onPackageReceivedListener listener) {
        this.mListener = listener;
    }

    public void start() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // An interrupt while take() waits throws InterruptedException, which ends
                        // the loop; that is how stop() ends the thread.
                        for (byte b : mQueue.take()) {
                            // & 0xFF makes each byte unsigned, e.g. (byte) 0xAA, which is -86,
                            // becomes 170.
                            parse(b & 0xFF);
                        }
                    }
                } catch (InterruptedException e) {
                    Log.i("DataParser", "stopped");
                }
            }
        });
        // As a daemon thread it does not keep the process alive if stop() is never called.
        mThread.setDaemon(true);
        mThread.start();
    }

    public void stop() {
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    public void add(byte[] dat) {
        mQueue.add(dat);
    }

    private void parse(int b) {
        switch (state) {
            case 0:
                state = (b == 0x55) ? 1 : 0;
                break;
            case 1:
                // A 0x55 in place of 0xAA may itself begin a header, so 55 55 AA is still found.
                state = (b == 0xAA) ? 2 : (b == 0x55 ? 1 : 0);
                break;
            case 2:
                // LEN counts TYPE and SUM, so a value under 2 cannot be a frame; 2 is a frame with
                // no DATA.
                if (b < 2) {
                    state = 0;
                } else {
                    frame = new int[b];
                    frameIndex = 0;
                    state = 3;
                }
                break;
            default:
                frame[frameIndex++] = b;
                if (frameIndex == frame.length) {
                    // The state goes back to 0 before the check, so a frame with a bad SUM is
                    // simply dropped and the search for a header starts again.
                    state = 0;
                    // Worked example: temperature 36.5 with status 0 has LEN 5 and bytes 05 00 24
                    // 05; 5+5+0+36+5 = 51, and ~51 & 0xFF = 0xCC must match the last byte.
                    int sum = frame.length;
                    for (int i = 0; i < frame.length - 1; i++) {
                        sum += frame[i];
                    }
                    if ((~sum & 0xFF) == frame[frame.length - 1]) {
                        // Only TYPE and DATA go on; SUM is left off the copy.
                        dispatch(frame[0], Arrays.copyOfRange(frame, 1, frame.length - 1));
                    }
                }
                break;
        }
    }

    private void dispatch(int type, int[] d) {
        if (type == 0xFC || type == 0xFD) {
            // Each value becomes one character, so ASCII bytes give the text as sent.
            String version = new String(d, 0, d.length);
            if (type == 0xFC) {
                mListener.onFirmwareReceived(version);
            } else {
                mListener.onHardwareReceived(version);
            }
            return;
        }
        // The ECG wave must carry exactly 1 + n bytes, e.g. 4 for n = 3; other types must match
        // DATA_LENGTHS. A -1 entry never matches, and empty DATA is always rejected.
        if (type < 1 || type >= DATA_LENGTHS.length || d.length < 1
                || d.length != (type == 0x01 ? 1 + d[0] : DATA_LENGTHS[type])) {
            return;
        }
        switch (type) {
            case 0x01:
                if (d[0] == 0) {
                    return;
                }
                // The channel index is clamped to the last channel present. With n = 3 and channel
                // 5 selected, the sample shown is d[3], channel 3.
                ecgChannelCount = d[0];
                mListener.onECGWaveReceived(d[1 + Math.min(ecgCurChannel, d[0] - 1)]);
                break;
            case 0x02:
                // The status byte comes first on the wire but last in the constructor.
                mListener.onECGReceived(new ECG(d[1], d[2], d[0]));
                break;
            case 0x03:
                mListener.onNIBPReceived(new NIBP(d[2], d[3], d[1], d[0]));
                break;
            case 0x04:
                mListener.onSpO2Received(new SpO2(d[1], d[2], d[0]));
                break;
            case 0x05:
                // Whole degrees plus tenths, e.g. 36 and 5 give 36.5.
                mListener.onTempReceived(new Temp(d[1] + d[2] / 10f, d[0]));
                break;
            case 0x06:
                boolean isPresent = (d[0] & 0x01) != 0;
                // The flag starts false, so the listener hears only changes: the first packet with
                // the module present reports true once.
                if (isPresent != isETCO2Available) {
                    isETCO2Available = isPresent;
                    mListener.onETCO2AvailableChanged(isPresent);
                }
                if (isPresent) {
                    // Two bytes, high byte first, in tenths; e.g. 0x01 0x2C gives 300, which is
                    // 30.0.
                    mListener.onETCO2Received(d[1] << 8 | d[2]);
                    mListener.onInspCO2Received(d[3] << 8 | d[4]);
                    mListener.onRespRateReceived(d[5]);
                }
                break;
            case 0x07:
                mListener.onSpO2WaveReceived(d[0]);
                if ((d[1] & 0x01) != 0) {
                    // The peak source passed is the TYPE of the packet that flagged it.
                    mListener.onPeakDetected(0x07);
                }
                break;
            case 0x08:
                mListener.onRespWaveReceived(d[0]);
                break;
        }
    }

    /**
     * Takes effect from the next ECG wave packet; dispatch clamps it to the channels present.
     */
    public void setEcgCurChannel(int channel) {
        ecgCurChannel = channel;
    }

    public int getEcgCurChannel() {
        return ecgCurChannel;
    }

    public int getEcgChannelCount() {
        return ecgChannelCount;
    }

    public boolean isIsETCO2Availabe() {
        return isETCO2Available;
    }

    public interface onPackageReceivedListener {
        void onSpO2WaveReceived(int dat);

        void onSpO2Received(SpO2 spo2);

        void onECGWaveReceived(int dat);

        void onRespWaveReceived(int dat);

        void onECGReceived(ECG ecg);

        void onTempReceived(Temp temp);

        void onNIBPReceived(NIBP nibp);

        void onFirmwareReceived(String version);

        void onHardwareReceived(String version);

        void onPeakDetected(int peakSource);

        void onETCO2AvailableChanged(boolean isAvailable);

        void onETCO2Received(int etco2);

        void onRespRateReceived(int rate);

        void onInspCO2Received(int inspCO2);
    }
}
