package com.valvator.android

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.valvator.android.util.SafariContants
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

/**
 * What the host does for the app under Robolectric: the API stand-in, the lifecycle provider that
 * Robolectric does not start, and a main looper that runs until network answers have landed.
 */
object AppRun {

    fun startStandIn(): ApiStandIn {
        val standIn = ApiStandIn.start(0)
        SafariContants.BASE_URL = standIn.baseUrl()
        return standIn
    }

    // The process-wide lifecycle outlives a test here, so it starts afresh as in a new process.
    fun startHost() {
        val fresh = mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true)
        for ((name, value) in fresh) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
                .set(ProcessLifecycleOwner.get(), value)
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
    }

    // Runs the main looper until the condition holds, for at most five seconds.
    fun idleUntil(condition: () -> Boolean = { false }): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return condition()
    }
}

/** A test's host: the API stand-in and the lifecycle provider before it, the stand-in stopped after it. */
class AppHost : ExternalResource() {
    lateinit var standIn: ApiStandIn

    override fun before() {
        standIn = AppRun.startStandIn()
        AppRun.startHost()
    }

    override fun after() = standIn.stop()
}
