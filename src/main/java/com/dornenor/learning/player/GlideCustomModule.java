/*
 * Extends AppGlideModule without overriding anything, so it adds no Glide settings of its own.
 */
package com.dornenor.learning.player;

import com.bumptech.glide.module.AppGlideModule;

public class GlideCustomModule extends AppGlideModule {
}
