package com.cyvaza.android.core;

import android.content.Context;

import com.cyvaza.android.lib.async.AsyncTask;

import unnamed.ImageLoader;
import unnamed.sb;
import unnamed.xv;

public class XcGlideModule implements xv {
	@Override public void a(Context context, ImageLoader imageLoader) {

	}

	/**
	 * Both builder calls receive the shared AsyncTask.EXECUTOR; a null builder is skipped.
	 */
	@Override public void a(Context context, sb builder) {
		if (builder != null) {
			builder.b(AsyncTask.EXECUTOR);
			builder.a(AsyncTask.EXECUTOR);
		}
	}
}
