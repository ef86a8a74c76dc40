/*
 * Listens for Bluetooth link connect and disconnect broadcasts. For each one it checks whether the
 * device involved has one of three fixed device-class values before acting.
 */
package com.taldedor.player.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BluetoothConnectionReceiver : BroadcastReceiver() {
    // Headphones, loudspeaker or wearable headset
    private fun isAudioDevice(device: BluetoothDevice?): Boolean {
        // A missing device, or a device with no Bluetooth class, counts as not audio.
        val bluetoothClass = device?.bluetoothClass
        if (bluetoothClass != null) {
            val deviceClass = bluetoothClass.deviceClass
            // Only these exact class values match; any other value returns false.
            return deviceClass == 1048 || deviceClass == 1044 || deviceClass == 1028
        }
        return false
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // The device extra may be absent, giving null, which isAudioDevice treats as not audio.
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        // Actions are compared as literal strings; any other action falls through with no effect.
        if (action == "android.bluetooth.device.action.ACL_CONNECTED") {
            if (isAudioDevice(device)) {
                null!!.hashCode()
            }
        } else if (action == "android.bluetooth.device.action.ACL_DISCONNECTED") {
            // Bluetooth device disconnected..
            if (isAudioDevice(device)) {
                null!!.hashCode()
            }
        }
    }
}
