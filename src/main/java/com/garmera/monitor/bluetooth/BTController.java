/*
 * Finds the monitor board by Bluetooth discovery and keeps one RFCOMM link to it.
 * registerBroadcastReceiver must come before startScan, or the scan events never reach the
 * listener. connect opens the socket on a thread of its own and then reads on that thread until
 * the stream ends or fails. While the link is up, write sends through the stream that thread
 * published. disconnect, or the board's ACL link dropping, closes the socket, which makes the
 * blocked read fail, so every link ends on the same cleanup path.
 */
package com.garmera.monitor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Finds the monitor board by Bluetooth discovery and talks to it over an RFCOMM socket to the
 * serial-port service. Scan events reach the listener from the broadcast receiver, on the main
 * thread; onConnected and onDisconnected are posted to the main thread; onReceiveData comes on
 * the reading thread. A failed connection and a dropped link both end in onDisconnected.
 */
public class BTController {
    /**
     * The well-known Serial Port Profile service class UUID, which the board's serial service
     * answers to.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BTController sBTController;

    private Listener mListener;
    private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These three are written on the connection thread and read from the main thread, so they are
     * volatile.
     */
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOutputStream;
    private volatile BluetoothDevice mConnectedDevice;

    /**
     * One controller for the app; the listener given last receives the events.
     */
    public static BTController getDefaultBTController(Listener listener) {
        // The controller is created on the first call only; later calls just swap the listener,
        // which the receiver and the connection thread read at each event.
        if (sBTController == null) {
            sBTController = new BTController();
        }
        sBTController.mListener = listener;
        return sBTController;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Discovery started and finished carry no device extra, so this is null for them and
            // is used only for found and ACL events.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mListener.onStartScan();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                mListener.onFoundDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mListener.onStopScan();
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                    && device != null && device.equals(mConnectedDevice)) {
                disconnect();
            }
        }
    };

    public void registerBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(mReceiver, filter);
    }

    public void unregisterBroadcastReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    public void enableBtAdapter() {
        if (!mAdapter.isEnabled()) {
            mAdapter.enable();
        }
    }

    /**
     * Starts discovery afresh, or with false cancels it.
     */
    public void startScan(boolean isStart) {
        // A discovery already running is cancelled first, so startScan(true) always restarts it
        // and startScan(false) only stops it.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        if (isStart) {
            mAdapter.startDiscovery();
        }
    }

    public void connect(Context context, final BluetoothDevice device) {
        // socket.connect() blocks, so connecting and reading both run on this new thread, never on
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // The device and the stream are set before mSocket, so once isBTConnected()
                    // returns true, write already has a stream.
                    mConnectedDevice = device;
                    mOutputStream = socket.getOutputStream();
                    mSocket = socket;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnected();
                        }
                    });
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    // read blocks until bytes arrive and returns -1 at end of stream. The buffer
                    // is reused, so each call hands the listener a copy of exactly n bytes, e.g. a
                    // 7-byte array when n is 7.
                    while ((n = in.read(buffer)) != -1) {
                        mListener.onReceiveData(Arrays.copyOf(buffer, n));
                    }
                } catch (IOException e) {
                    // A failed connect and a socket closed under a blocked read both land here,
                    // then fall through to the same cleanup.
                    Log.i("BTController", "link ended: " + e.getMessage());
                }
                // The fields are cleared before onDisconnected is posted, so the listener already
                // sees isBTConnected() false and write does nothing.
                mSocket = null;
                mOutputStream = null;
                // socket is null if createRfcommSocketToServiceRecord threw; close returns early
                // for null.
                close(socket);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDisconnected();
                    }
                });
            }
        }).start();
    }

    public boolean isBTConnected() {
        return mSocket != null;
    }

    public String getConnectedDeviceName() {
        return mConnectedDevice.getName();
    }

    /**
     * Sends to the board; does nothing while not connected.
     */
    public void write(byte[] dat) {
        // The stream is copied to a local first, so the null check and the write use the same
        // stream even if the reading thread clears the field in between.
        OutputStream out = mOutputStream;
        if (out == null) {
            return;
        }
        try {
            out.write(dat);
        } catch (IOException e) {
            Log.i("BTController", "write failed: " + e.getMessage());
        }
    }

    public void disconnect() {
        // Only closes the socket. The reading thread then fails its read, clears the fields and
        // posts onDisconnected, so there is no callback while no link is up.
        close(mSocket);
    }

    private static void close(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.i("BTController", "close failed: " + e.getMessage());
        }
    }

    public interface Listener {
        void onFoundDevice(BluetoothDevice device);

        void onStartScan();

        void onStopScan();

        void onConnected();

        void onDisconnected();

        void onReceiveData(byte[] dat);
    }
}
