/*
 * Reacts to Bluetooth link-loss broadcasts that StarIoExtManager.connect registers. When the lost
 * device matches the manager's port, it posts an AccessoryDisconnect event, releases the port
 * through shutdown(false) without clearing connected, and starts a reconnect thread. It reads and
 * writes the manager's package-visible fields portName, connected, handler and
 * accessoryReconnectThread directly.
 */
package com.starmicronics.starioextension.starioextmanager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothDisconnectReceiver extends BroadcastReceiver {
    final StarIoExtManager manager;

    BluetoothDisconnectReceiver(StarIoExtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Only devices whose address starts with this fixed prefix are considered; broadcasts for
        // any other device are ignored.
        if (device.getAddress().startsWith("00:12:F3:")) {
            String portName = manager.portName;

            // The first three characters of the port name are dropped before comparing, so for
            // "XX:Printer1" the text "Printer1" is matched against the device name, or against its
            // address ignoring case.
            portName = portName.substring(3);

            boolean condition = (portName.equals(device.getName()) || portName.equalsIgnoreCase(device.getAddress()));

            if (condition == true && BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                StarIoExtManager.EventDispatchTask task = manager.new EventDispatchTask(StarIoExtManager.Event.AccessoryDisconnect);
                manager.handler.post(task);

                if (manager.connected == true) {
                    manager.shutdown(false);
                    // A reconnect thread is started only if none exists or the previous one has
                    // stopped, so repeated broadcasts do not start parallel reconnectors.
                    if ( manager.accessoryReconnectThread == null || manager.accessoryReconnectThread.isRunning() == false) {
                        manager.accessoryReconnectThread = manager.new AccessoryReconnectThread();
                        manager.accessoryReconnectThread.start();
                    }
                }
            }
        }
    }
}
