package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldedor.player.ApiClient;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.UserUtils;

import api.ApiCallback;
import api.UserApi;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * A rule giving each test the stand-in backend, with the app pointed at it, and a login through it;
 * it stops the backend after the test.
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

    /** Logs the user in as the login screen does: a code is asked for and the one the server sent is given back. */
    public void logIn(String username) throws InterruptedException {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] ticket = new String[1];
        ApiCallback answer = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                if (data != null)
                    ticket[0] = data.optString("ticket");
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        UserApi.requestLogin(screen, username, 1, answer);
        idleUntil("the code is sent", () -> server.lastCode(username) != null);
        UserApi.loginWithCode(screen, server.lastCode(username), username, "", "test-device", answer);
        idleUntil("the code is accepted", () -> ticket[0] != null && !ticket[0].isEmpty());
        UserUtils.saveLogin("1", username, ticket[0], "");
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
