package com.mivorio.dev518376.app530752;

import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

	/**
	 * Decodes images as 32-bit ARGB_8888, favouring quality over memory.
	 */
	public final void a(GlideBuilder glideBuilder) {
		// Apply options to the builder here.
		glideBuilder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
