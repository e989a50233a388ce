/*
 * On every connectivity broadcast it sends INTERNET_STATUS_CHANGED and then either INTERNET_GOT or
 * INTERNET_LOST, chosen by isNetworkAvailableChecker.
 */
package com.valvator.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns connectivity changes into the broadcasts the player screens listen for.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The general status broadcast is sent before the specific one.
        context.sendBroadcast(new Intent("INTERNET_STATUS_CHANGED"));
        context.sendBroadcast(new Intent(isNetworkAvailableChecker(context) ? "INTERNET_GOT" : "INTERNET_LOST"));
    }

    public static boolean isNetworkAvailableChecker(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; an active network that is not connected also
        // counts as lost.
        return networkInfo != null && networkInfo.isConnected();
    }
}
