package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.taldedor.player.ApiClient;
import com.taldedor.player.PlayerApp;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The stand-in backend for one test, with the app pointed at it and the device on Wi-Fi. */
public final class TestBackend {
    private TestBackend() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(Files.createTempDirectory("stand-in").toFile());
        server.start(0);
        ApiClient.serverUrl = server.getApiUrl();
        ConnectivityManager cm = (ConnectivityManager) PlayerApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        return server;
    }

    /** Idles the main looper until the work the app runs off it has answered. */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
