/*
 * Declares the app-level Glide module, keeping Glide's default options.
 */
package com.telvovan

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule()
