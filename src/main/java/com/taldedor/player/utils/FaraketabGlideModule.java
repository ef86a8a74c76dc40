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

import p6.k_2;
import p6.w_2;

public class FaraketabGlideModule implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		w_2 client = new w_2.a_2()
				.b(30L, TimeUnit.SECONDS)
				.I(30L, TimeUnit.SECONDS)
				.c(Collections.singletonList(k_2.i))
				.a();
		glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
	}
}
