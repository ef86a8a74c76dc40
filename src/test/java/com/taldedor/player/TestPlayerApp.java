package com.taldedor.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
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
 * storage reports the free space the disk has; Robolectric's reports none until told. Android
 * creates the playback service for the screens that bind it, hands them its binder and delivers
 * each start request to its onStartCommand; Robolectric binds to nothing and only records starts.
 * A spinner tells its listener of a selection once it has laid out the selected item's view;
 * Robolectric's stand-in spinner tells it at once, with no view, unless asked for the real one.
 */
public class TestPlayerApp extends PlayerApp {
    private ServiceController<MediaPlayerService> mediaPlayerService;
    private int startsSeen;

    @Override
    public void onCreate() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / 4096);
        ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
        mediaPlayerService = Robolectric.buildService(MediaPlayerService.class).create();
        ComponentName playback = new ComponentName(this, MediaPlayerService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(playback, mediaPlayerService.get().onBind(new Intent()));
        Looper.myQueue().addIdleHandler(() -> {
            deliverStarts(playback);
            return true;
        });
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }

    private void deliverStarts(ComponentName playback) {
        List<Intent> started = shadowOf(this).getAllStartedServices();
        for (startsSeen = Math.min(startsSeen, started.size()); startsSeen < started.size(); startsSeen++) {
            Intent start = started.get(startsSeen);
            if (playback.equals(start.getComponent()))
                mediaPlayerService.withIntent(start).startCommand(0, startsSeen + 1);
        }
    }
}
