package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldedor.player.ApiClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * A rule giving each test the stand-in backend, with the app pointed at it; it stops the backend
 * after the test.
 */
public final class TestBackend extends ExternalResource {
    private StandInServer server;

    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        server = new StandInServer(Files.createTempDirectory("stand-in").toFile());
        server.start(0);
        ApiClient.serverUrl = server.getApiUrl();
    }

    @Override
    protected void after() {
        server.stop();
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
