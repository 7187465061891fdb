package com.garmera.monitor.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/**
 * Stand-in for a remote device's RFCOMM link, registered as a Robolectric shadow by
 * robolectric.properties: each socket made is new, and its two pipes are linked to a simulated
 * MonitorBoard.
 */
@Implements(BluetoothDevice.class)
public class BoardBluetoothDevice extends ShadowBluetoothDevice {
    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        // The uuid is ignored: unlike Android, a socket is made whatever service record is asked
        // for.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Thread board = new Thread(new MonitorBoard(socket), "MonitorBoard");
        board.setDaemon(true);
        board.start();
        return socket;
    }
}
