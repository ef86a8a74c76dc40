package com.taldedor.player;

import android.os.Environment;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's host part (it takes the class named Test + the manifest's Application class in
 * its place): before Application.onCreate, Android creates the manifest's content providers, so
 * androidx.startup's InitializationProvider runs the start-up initializers (WorkManager's among
 * them). Robolectric creates no providers, so this does that one step, then PlayerApp starts as
 * written. Android also lists the primary external storage among the user's storage directories
 * (all-files access is checked for it); Robolectric's list is empty until told.
 */
public class TestPlayerApp extends PlayerApp {
    @Override
    public void onCreate() {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
