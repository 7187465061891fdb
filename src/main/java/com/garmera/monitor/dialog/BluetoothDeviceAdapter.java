/*
 * Shows found Bluetooth devices in a two-line list row, with the name over the address.
 */
package com.garmera.monitor.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the device search list: each device's name over its address. The list given is the
 * adapter's own, so its owner adds to it and calls notifyDataSetChanged.
 */
public class BluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice> {
    public BluetoothDeviceAdapter(Context context, ArrayList<BluetoothDevice> devices) {
        // The stock two-line row; ArrayAdapter fills text1 with the item's toString, which getView
        // then overwrites.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView when there is one, so only the two texts need setting.
        View view = super.getView(position, convertView, parent);
        BluetoothDevice device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
