package com.valvator.android.app

import com.bumptech.glide.module.AppGlideModule as GlideModuleBase

/**
 * All image-loading setup comes from GlideModuleBase; this class adds nothing of its own.
 */
class AppGlideModule : GlideModuleBase()
