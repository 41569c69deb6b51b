/*
 * Reports connectivity changes to the game from one shared instance, which registers at most one
 * callback.
 */
package main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import main.InterfaceCall;

/**
 * Once started, tells the game each time the network comes ("1") or goes ("0"), under the cmdid
 * of the last getInstance() call.
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;
    private int cmdid;
    private boolean started;

    public static NetworkMonitor getInstance(int cmdid) {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        // This is overwritten on every call, and the callbacks read the field when they fire, so
        // the latest caller's cmdid receives all later reports.
        instance.cmdid = cmdid;
        return instance;
    }

    public void startMonitoring() {
        // Repeat calls return here, so only one callback is ever registered; it is never
        // unregistered.
        if (started) return;
        started = true;
        // InterfaceCall.context must be set before this runs.
        ConnectivityManager connectivityManager = (ConnectivityManager) InterfaceCall.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callbacks fire per network, so each network that comes or goes sends its own "1" or
        // "0".
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                InterfaceCall.sendMessageToCocos(cmdid, "1");
            }

            @Override
            public void onLost(Network network) {
                InterfaceCall.sendMessageToCocos(cmdid, "0");
            }
        });
    }
}
