package com.taldedor.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.LruCache;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;
import app.sync.DbBase;
import app.sync.GitRepoCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.taldedor.player.data_access.structure.ReadingState;
import com.taldedor.player.data_access.structure.Subscription;
import com.taldedor.player.receivers.WhatsNewsReceiver;
import com.taldedor.player.utils.UserUtils;
import event.UpdateEvents;
import events.ActionLogger;
import events.BasketEventBus;
import events.ChangeNotifier;
import events.EventBus;
import events.EventCenter;
import events.FilterCache;
import events.MessageBus;
import events.SearchNotifier;
import events.SyncEvents;
import events.TabEventBus;
import store.ContentStores;
import tracking.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's host part (it takes the class named Test + the manifest's Application class in
 * its place): before Application.onCreate, Android creates the manifest's content providers, so
 * androidx.startup's InitializationProvider runs the start-up initializers (WorkManager's among
 * them), afresh in each new process. Robolectric creates no providers and keeps the initializers'
 * singletons from the test before, so this does that one step anew, then PlayerApp starts as
 * written. Android also lists the primary external storage among the user's storage directories
 * (all-files access is checked for it); Robolectric's list is empty until told. A device's active
 * network has a type name ("WIFI"), which the app's user agent carries, and is validated (WorkManager
 * waits for that before work that needs the network); Robolectric's has neither. Its
 * storage reports the free space the disk has; Robolectric's reports none until told. Android
 * creates the playback service for the screens that bind it, hands them its binder, delivers each
 * start request to its service's onStartCommand (creating the service first) and destroys a service
 * that is stopped; Robolectric binds to nothing and only records starts and stops.
 * A spinner tells its listener of a selection once it has laid out the selected item's view;
 * Robolectric's stand-in spinner tells it at once, with no view, unless asked for the real one. An
 * app's process is named after its package in its ApplicationInfo (WorkManager runs work only in
 * that process); Robolectric leaves the name out. Each start is a new process, whose cache folder
 * PlayerApp, Glide and the file provider look up afresh, where no news check is running yet and
 * whose preferences, user, reading state and database the app loads anew; Robolectric keeps static
 * fields from the test before.
 */
public class TestPlayerApp extends PlayerApp {
    private ServiceController<MediaPlayerService> mediaPlayerService;
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private int startsSeen;
    private boolean delivering;

    @Override
    public void onCreate() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        getApplicationInfo().processName = getPackageName();
        ReflectionHelpers.setStaticField(PlayerApp.class, "cacheRoot", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.setStaticField(WhatsNewsReceiver.class, "isUpdating", false);
        // nor the last start's preferences, user, reading state, library database and folders
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(UserUtils.class, "prefs", null);
        ReflectionHelpers.setStaticField(UserUtils.class, "notificationCount", null);
        ReflectionHelpers.setStaticField(UserUtils.class, "pendingId", null);
        ReadingState.clearInstance();
        ReflectionHelpers.setStaticField(Subscription.class, "instance", null);
        ReflectionHelpers.setStaticField(GitRepoCache.class, "currentContent", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(GitRepoCache.class, "contentByKey").clear();
        for (String cache : new String[] {"metaCache", "contentFileCache", "productFileCache", "shelfContentsCache"})
            ReflectionHelpers.<LruCache<?, ?>>getStaticField(GitRepoCache.class, cache).evictAll();
        ReflectionHelpers.setStaticField(DbBase.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(DbBase.class, "database", null);
        ReflectionHelpers.setStaticField(PlayerApp.class, "epubAccelDir", null);
        PlayerApp.clearCachedDirs();
        // and no screen of the last start follows its event buses
        for (Class<?> bus : new Class<?>[] {EventBus.class, ActionLogger.class, BasketEventBus.class, ChangeNotifier.class, EventCenter.class, MessageBus.class,
                SearchNotifier.class, SyncEvents.class, TabEventBus.class, UpdateEvents.class, ContentStores.class, FilterCache.class, EventTracker.class})
            ReflectionHelpers.setStaticField(bus, "instance", null);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / 4096);
        ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
        mediaPlayerService = Robolectric.buildService(MediaPlayerService.class).create();
        ComponentName playback = new ComponentName(this, MediaPlayerService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(playback, mediaPlayerService.get().onBind(new Intent()));
        services.put(playback, mediaPlayerService);
        Looper.myQueue().addIdleHandler(() -> {
            deliverStarts();
            return true;
        });
        // a new process starts its initializers afresh: a new WorkManager, whose work runs in this app
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }

    private void deliverStarts() {
        // a service's start idles the looper, which comes back here
        if (delivering)
            return;
        delivering = true;
        try {
            deliverNewStarts();
        } finally {
            delivering = false;
        }
    }

    private void deliverNewStarts() {
        List<Intent> started = shadowOf(this).getAllStartedServices();
        for (startsSeen = Math.min(startsSeen, started.size()); startsSeen < started.size(); startsSeen++) {
            Intent start = started.get(startsSeen);
            if (start.getComponent() != null)
                services.computeIfAbsent(start.getComponent(), this::create).withIntent(start).startCommand(0, startsSeen + 1);
        }
        // the bound playback service lives on when it is stopped
        for (Intent stop; (stop = shadowOf(this).getNextStoppedService()) != null; )
            if (stop.getComponent() != null && services.get(stop.getComponent()) != mediaPlayerService && services.containsKey(stop.getComponent()))
                services.remove(stop.getComponent()).destroy();
    }

    private ServiceController<? extends Service> create(ComponentName service) {
        try {
            return Robolectric.buildService(Class.forName(service.getClassName()).asSubclass(Service.class)).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
