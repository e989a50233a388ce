/*
 * Application object that sets up dependency injection, tracks whether the app is in the
 * foreground, and shares one Volley queue and image loader. onCreate stores the instance for the
 * static getInstance, registers a screen on/off receiver and subscribes to process lifecycle
 * events, which flip the foreground flag. Requests and image loads share the lazily built queue.
 */
package com.valvator.android.app

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.util.LruCache
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import com.valvator.android.util.ScreenReceiver
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DispatchingAndroidInjector
import di.DaggerAppComponent
import javax.inject.Inject

class AppController : DaggerApplication(), LifecycleObserver {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Activity>

    /**
     * Set by the process-wide ON_START and cleared by ON_STOP, so it reflects all activities
     * together rather than any single one.
     */
    private var foregrounded = false
    /**
     * Built on first use by addToRequestQueue or imageLoader, using the application context so
     * that no activity is held.
     */
    private val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(applicationContext) }
    val imageLoader: ImageLoader by lazy { ImageLoader(requestQueue, BitmapCache()) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Screen on and off reach only receivers registered in code.
        registerReceiver(ScreenReceiver(), IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.builder().create(this)

    fun isForegrounded() = foregrounded

    /**
     * All requests of the app go through one queue, each under the given tag.
     */
    fun <T> addToRequestQueue(request: Request<T>, tag: String) {
        request.tag = tag
        requestQueue.add(request)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        foregrounded = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        foregrounded = true
    }

    /**
     * LruCache without a sizeOf override counts each entry as 1, so 32 means at most 32 bitmaps,
     * and the least recently used one is evicted first.
     */
    private class BitmapCache : LruCache<String, Bitmap>(32), ImageLoader.ImageCache {
        override fun getBitmap(url: String): Bitmap? = get(url)

        override fun putBitmap(url: String, bitmap: Bitmap) {
            put(url, bitmap)
        }
    }

    companion object {
        /**
         * Calling getInstance before onCreate has assigned this lateinit field throws.
         */
        private lateinit var instance: AppController

        @JvmStatic
        fun getInstance() = instance
    }
}
