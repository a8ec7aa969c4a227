/*
 * Extends Glide's AppGlideModule without overriding anything, keeping every Glide default.
 */
package com.norsalin.yuyin;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideAppModule extends AppGlideModule {
}
