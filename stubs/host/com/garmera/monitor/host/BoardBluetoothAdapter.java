package com.garmera.monitor.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for the Bluetooth radio, registered as a Robolectric shadow by robolectric.properties:
 * discovery sends the broadcasts a radio would, finding the monitor board twice, as scan results
 * repeat.
 */
@Implements(BluetoothAdapter.class)
public class BoardBluetoothAdapter extends ShadowBluetoothAdapter {
    @Implementation
    @Override
    protected boolean startDiscovery() {
        super.startDiscovery();
        BluetoothDevice board = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MonitorBoard.ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(board)).setName(MonitorBoard.NAME);
        // Unlike a real adapter, which reports these broadcasts later while the scan runs for some
        // seconds, this stub sends all four before startDiscovery returns.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, board));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, board));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
