package com.valvator.android.app

import imageloading.GlideModuleBase

/**
 * All image-loading setup comes from GlideModuleBase; this class adds nothing of its own.
 */
class AppGlideModule : GlideModuleBase()
