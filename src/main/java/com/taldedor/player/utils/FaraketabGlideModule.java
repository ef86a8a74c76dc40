/*
 * Registers an OkHttp-based loader with Glide, so images fetched by URL go through a client with
 * 30-second connect and read timeouts that speaks HTTP/1.1 only. No builder options are changed.
 */
package com.taldedor.player.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class FaraketabGlideModule implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(30L, TimeUnit.SECONDS)
				.readTimeout(30L, TimeUnit.SECONDS)
				.protocols(Collections.singletonList(Protocol.HTTP_1_1))
				.build();
		// Replaces Glide's default loader for turning a GlideUrl into an InputStream with one
		// backed by this client.
		glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
	}
}
