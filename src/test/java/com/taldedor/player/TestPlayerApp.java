package com.taldedor.player;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric's host part (it takes the class named Test + the manifest's Application class in
 * its place): before Application.onCreate, Android creates the manifest's content providers, so
 * androidx.startup's InitializationProvider runs the start-up initializers (WorkManager's among
 * them). Robolectric creates no providers, so this does that one step, then PlayerApp starts as
 * written.
 */
public class TestPlayerApp extends PlayerApp {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
