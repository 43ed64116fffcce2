/*
 * Configures Glide as a GlideModule: applyOptions asks decoding to prefer 32-bit ARGB_8888
 * bitmaps, and registerComponents adds nothing, so Glide keeps its default loaders.
 */
package com.mivorio.dev518376.app530752;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

	public final void applyOptions(Context context, GlideBuilder glideBuilder) {
		// Apply options to the builder here.
		glideBuilder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	public final void registerComponents(Context context, Glide glide) {
	}
}
