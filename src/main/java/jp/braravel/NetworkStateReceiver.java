/*
 * Watches network connectivity broadcasts and posts a notification only when the connected state
 * changes. start registers one shared receiver with the given context and end unregisters it; the
 * constructor is private, so start is the only way to create one. The last seen state lives in a
 * static field that survives end and start, so it is compared across registrations.
 */
package jp.braravel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

public class NetworkStateReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_NAME = "NetworkStateReceiverNotification";
    private static final IntentFilter NETWORK_INTENT_FILTER =
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static final String TAG = NetworkStateReceiver.class.getSimpleName();

    /**
     * Null until the first broadcast with extras, so that first broadcast always posts.
     */
    private static Boolean sNetworkState = null;
    private static Context sContext = null;
    private static NetworkStateReceiver sReceiver = null;

    private NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if ( extras != null ){
            boolean nowNetworkState = Utility.networkIsConnected(context);
            // Example: a connected state followed by another connected broadcast posts nothing; a
            // later disconnected one posts with "connected" set to false.
            if (sNetworkState == null || sNetworkState != nowNetworkState) {
                sNetworkState = nowNetworkState;
                Bundle info = new Bundle();
                info.putBoolean("connected", nowNetworkState);
                NotificationCenter.getDefaultCenter().postNotification(NOTIFICATION_NAME, this, info);
            }
        }
    }

    public static void start(Context ctx) {
        // Repeated calls after the first are ignored until end is called, so only one receiver is
        // registered at a time.
        if (sContext == null) {
            sContext = ctx;
            sReceiver = new NetworkStateReceiver();
            sContext.registerReceiver(sReceiver, NETWORK_INTENT_FILTER);
        }
    }
    public static void end() {
        if (sContext != null) {
            sContext.unregisterReceiver(sReceiver);
            sContext = null;
            sReceiver = null;
        }
    }
}
