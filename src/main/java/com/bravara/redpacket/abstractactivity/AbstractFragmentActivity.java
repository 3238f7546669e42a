/*
 * Base activity that listens for connectivity broadcasts while it exists, registering the receiver
 * in onCreate and removing it in onDestroy. Each broadcast re-reads the active network and calls
 * the onConnectionStatus hook only when the connected flag flips, so repeated broadcasts with the
 * same state are ignored.
 */
package com.bravara.redpacket.abstractactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类，监听网络状态，只在网络状态真正变化时回调onConnectionStatus
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {

    /**
     * Starts true, so a broadcast that reports a connected network right after registration causes
     * no callback.
     */
    private boolean mConnected = true;

    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network counts as disconnected, and so does a network that reports itself
            // unavailable.
            boolean connected = info != null && info.isAvailable();
            if (connected != mConnected) {
                mConnected = connected;
                onConnectionStatus(connected);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver registered in onCreate does not outlive the
        // activity.
        unregisterReceiver(mConnectivityReceiver);
        super.onDestroy();
    }

    /**
     * 网络状态变化
     */
    protected void onConnectionStatus(boolean connected) {
    }
}
