package com.valvator.android.app

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import di.DaggerAppComponent
import injection.InjectableApplication
import javax.inject.Inject

/**
 * Application that builds the Dagger graph and tracks whether any activity of the process is
 * started.
 */
class AppController : InjectableApplication(), LifecycleObserver {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Activity>

    private var foregrounded = false

    override fun onCreate() {
        super.onCreate()
        // Observing ProcessLifecycleOwner gives ON_START and ON_STOP for the whole process, not
        // for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun applicationInjector(): AndroidInjector<out InjectableApplication> =
        DaggerAppComponent.builder().create(this)

    /**
     * Stays false until the first process ON_START, so it reads false during onCreate.
     */
    fun isForegrounded() = foregrounded

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        foregrounded = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        foregrounded = true
    }
}
