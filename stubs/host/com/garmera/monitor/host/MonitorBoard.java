package com.garmera.monitor.host;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the monitor board, a device that can't be had here. Linked to the app's RFCOMM
 * socket by BoardBluetoothDevice, it speaks the protocol of DataParser's class comment: once the
 * socket is connected it sends waves 100 times a second (a spike each beat on every ECG channel,
 * a pleth pulse with its peak flag, a breathing sine) and, once a second, ECG, SpO2, temperature
 * and CO2 frames computed from the vital values below, which the caller sets. It answers
 * CMD_FW_VERSION with a 0xFC frame, and on CMD_START_NIBP inflates and deflates the cuff, then
 * sends the systolic and diastolic values set. dropLink() ends the link as a lost radio would.
 */
public class MonitorBoard implements Runnable {
    public static final String NAME = "Monitor Board";
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String FIRMWARE = "FW 1.0";

    public static volatile int heartRate = 75;
    public static volatile int respRate = 15;
    public static volatile int spo2 = 98;
    public static volatile int pulseRate = 75;
    public static volatile float temperature = 36.6f;
    public static volatile int systolic = 120;
    public static volatile int diastolic = 80;
    public static volatile int ecgChannelCount = 1;
    public static volatile boolean co2Present = false;
    public static volatile int etco2 = 380;      // tenths
    public static volatile int inspCO2 = 5;      // tenths
    public static volatile int co2RespRate = 16;
    public static volatile boolean leadsOff = false;
    public static volatile boolean spo2SensorOff = false;
    public static volatile boolean tempSensorOff = false;

    private static volatile boolean isDropRequested = false;

    private final BluetoothSocket mSocket;
    private final OutputStream mToApp;
    private final InputStream mFromApp;
    private int mCuff = -1;          // -1: no measurement running
    private boolean mIsInflating;

    MonitorBoard(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        mSocket = socket;
        mToApp = shadow.getInputStreamFeeder();
        mFromApp = shadow.getOutputStreamSink();
    }

    public static void dropLink() {
        isDropRequested = true;
    }

    @Override
    public void run() {
        try {
            while (!mSocket.isConnected()) {
                Thread.sleep(10);
            }
            isDropRequested = false;
            for (int tick = 0; mSocket.isConnected() && !isDropRequested; tick++) {
                readCommands();
                sendWaves(tick);
                if (tick % 10 == 0 && mCuff >= 0) {
                    stepNibp();
                }
                if (tick % 100 == 0) {
                    sendVitals();
                }
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            // the app's end is gone
        }
        try {
            // Closing the feeder gives the app's stream an end of input, whereas on Android a
            // dropped link makes the socket's read throw an IOException.
            mToApp.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void readCommands() throws IOException {
        while (mFromApp.available() >= 4) {
            if (mFromApp.read() != 0x55 || mFromApp.read() != 0xAA) {
                continue;
            }
            int len = mFromApp.read();
            int type = mFromApp.read();
            for (int i = 1; i < len; i++) {
                mFromApp.read();
            }
            if (type == 0xFC) {
                send(0xFC, FIRMWARE.chars().toArray());
            } else if (type == 0x03 && mCuff < 0) {
                mCuff = 0;
                mIsInflating = true;
            }
        }
    }

    private void sendWaves(int tick) throws IOException {
        int beatTicks = 6000 / Math.max(heartRate, 1);
        int phase = tick % beatTicks;
        int spike = phase < 3 ? 100 : 0;
        int[] ecg = new int[1 + ecgChannelCount];
        ecg[0] = ecgChannelCount;
        for (int ch = 0; ch < ecgChannelCount; ch++) {
            ecg[1 + ch] = 100 + spike * (ch + 1) / ecgChannelCount;
        }
        send(0x01, ecg);
        send(0x07, (int) (60 + 120 * Math.sin(Math.PI * phase / beatTicks)), phase == beatTicks / 2 ? 1 : 0);
        int breathTicks = 6000 / Math.max(respRate, 1);
        send(0x08, (int) (128 + 80 * Math.sin(2 * Math.PI * (tick % breathTicks) / breathTicks)));
    }

    private void sendVitals() throws IOException {
        send(0x02, leadsOff ? 1 : 0, heartRate, respRate);
        send(0x04, spo2SensorOff ? 1 : 0, spo2, pulseRate);
        int tenths = Math.round(temperature * 10);
        send(0x05, tempSensorOff ? 1 : 0, tenths / 10, tenths % 10);
        send(0x06, co2Present ? 1 : 0, etco2 >> 8, etco2, inspCO2 >> 8, inspCO2, co2RespRate);
    }

    // Ten steps a second: up 30 mmHg a step to 180, then down 20 a step to 40, then the result.
    private void stepNibp() throws IOException {
        if (mIsInflating) {
            mCuff += 30;
            mIsInflating = mCuff < 180;
        } else {
            mCuff -= 20;
        }
        if (mIsInflating || mCuff > 40) {
            send(0x03, 1, mCuff, 0, 0);
        } else {
            mCuff = -1;
            send(0x03, 0, 0, systolic, diastolic);
        }
    }

    private void send(int type, int... data) throws IOException {
        mToApp.write(frame(type, data));
    }

    /**
     * One frame of the protocol: 0x55 0xAA LEN TYPE DATA... SUM.
     */
    public static byte[] frame(int type, int... data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) (data.length + 2);
        frame[3] = (byte) type;
        int sum = frame[2] + type;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
            sum += data[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) ~sum;
        return frame;
    }
}
