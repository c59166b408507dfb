/*
 * Checks the network again on every broadcast rather than reading the intent, so any action it is
 * registered for triggers the same check.
 */
package com.talneto.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talneto.utils.NetworkUtils;
import com.hyundai.cctv.R;

/**
 * On each broadcast it records the connection state and shows a long toast when there is no
 * network.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    public boolean connected;
    public String userName, password, deviceId, deviceName, serverAddress;
    public int networkType;
    private static final String TAG = ConnectionChangeReceiver.class
            .getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connected is updated here. The credential and device fields are never set by this
        // receiver.
        connected = NetworkUtils.isNetworkConnected(context);

        // Nothing is shown when the connection comes back, only when it is lost.
        if (!connected) {
            // While offline, each broadcast shows the toast again.
            Toast.makeText(context,
                    context.getString(R.string.your_network_has_disconnected),
                      Toast.LENGTH_LONG).show();
        }
    }
}
