package com.taldedor.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.startup.InitializationProvider;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's host part (it takes the class named Test + the manifest's Application class in
 * its place): before Application.onCreate, Android creates the manifest's content providers, so
 * androidx.startup's InitializationProvider runs the start-up initializers (WorkManager's among
 * them). Robolectric creates no providers, so this does that one step, then PlayerApp starts as
 * written. Android also lists the primary external storage among the user's storage directories
 * (all-files access is checked for it); Robolectric's list is empty until told. A device's active
 * network has a type name ("WIFI"), which the app's user agent carries; Robolectric's has none. Its
 * storage reports the free space the disk has; Robolectric's reports none until told.
 */
public class TestPlayerApp extends PlayerApp {
    @Override
    public void onCreate() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / 4096);
        ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
