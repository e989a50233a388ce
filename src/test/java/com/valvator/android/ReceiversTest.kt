/*
 * Checks that the app's receivers turn system broadcasts into the app's own actions, covering
 * connectivity changes, screen on and off, and phone state. The local helper deliver sends one
 * intent and returns the actions broadcast in response, which are compared in order.
 */
package com.valvator.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager.*
import com.valvator.android.util.ScreenReceiver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    @Test fun receiversTurnSystemBroadcastsIntoTheAppsOwn() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sends to the app's receivers; returns what they broadcast in turn.
        fun deliver(intent: Intent): List<String?> {
            shadowOf(app).clearBroadcastIntents()
            app.sendBroadcast(intent)
            AppRun.idleUntil { true }
            // The first recorded intent is the one just sent, so dropping it leaves only what the
            // receivers broadcast.
            return shadowOf(app).broadcastIntents.drop(1).map { it.action }
        }
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(listOf("INTERNET_STATUS_CHANGED", "INTERNET_GOT"), deliver(change))
        connectivity.setActiveNetworkInfo(null)
        // With no active network, the same change yields INTERNET_LOST instead of INTERNET_GOT.
        assertEquals(listOf("INTERNET_STATUS_CHANGED", "INTERNET_LOST"), deliver(change))

        deliver(Intent(Intent.ACTION_SCREEN_OFF))
        assertFalse(ScreenReceiver.wasScreenOn)
        deliver(Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(ScreenReceiver.wasScreenOn)

        // Ringing and off-hook both yield CALL_RECIEVE, and idle yields CALL_END. The state string
        // is the assertion message.
        for ((state, sent) in listOf(EXTRA_STATE_RINGING to "CALL_RECIEVE", EXTRA_STATE_OFFHOOK to "CALL_RECIEVE",
                EXTRA_STATE_IDLE to "CALL_END"))
            assertEquals(state, listOf(sent), deliver(Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state)))
    }
}
