package com.valvator.android.app

/**
 * All image-loading setup comes from Glide's AppGlideModule; this class adds nothing of its own.
 */
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
