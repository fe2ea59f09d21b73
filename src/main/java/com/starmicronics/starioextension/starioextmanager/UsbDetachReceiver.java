/*
 * Handles the USB broadcasts that StarIoExtManager.connect registers. On a device-detach broadcast
 * it posts AccessoryDisconnect, and if the manager is connected it releases the port through
 * shutdown(false) and starts a reconnect thread. Attach broadcasts arrive through the same filter
 * but take no action.
 */
package com.starmicronics.starioextension.starioextmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbDetachReceiver extends BroadcastReceiver {
    final StarIoExtManager manager;

    UsbDetachReceiver(StarIoExtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        // The detached device is not compared with the manager's port, so any USB detach takes
        // this path.
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            StarIoExtManager.EventDispatchTask task = manager.new EventDispatchTask(StarIoExtManager.Event.AccessoryDisconnect);
            manager.handler.post(task);

            if (manager.connected == true) {
                manager.shutdown(false);

                if (manager.accessoryReconnectThread == null || manager.accessoryReconnectThread.isRunning() == false) {
                    manager.accessoryReconnectThread = manager.new AccessoryReconnectThread();
                    manager.accessoryReconnectThread.start();
                }
            }
        }
    }
}
