package com.valvator.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Turns the phone's call state into CALL_RECIEVE (ringing or in a call) and CALL_END (idle).
 */
public class CallStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            context.sendBroadcast(new Intent("CALL_END"));
        } else if (state != null) {
            context.sendBroadcast(new Intent("CALL_RECIEVE"));
        }
    }
}
