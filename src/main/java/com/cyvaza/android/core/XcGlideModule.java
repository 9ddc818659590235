/*
 * Glide module that runs Glide's disk-cache and resize work on the shared AsyncTask executor; it
 * registers no components of its own.
 */
package com.cyvaza.android.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.cyvaza.android.lib.async.AsyncTask;

public class XcGlideModule implements GlideModule {
	@Override public void registerComponents(Context context, Glide glide) {

	}

	@Override public void applyOptions(Context context, GlideBuilder builder) {
		if (builder != null) {
			builder.setDiskCacheService(AsyncTask.EXECUTOR);
			builder.setResizeService(AsyncTask.EXECUTOR);
		}
	}
}
