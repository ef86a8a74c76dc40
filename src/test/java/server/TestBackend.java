package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldedor.player.ApiClient;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.HomeActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.UserUtils;

import api.ApiCallback;
import api.UserApi;
import app.dialog.CoverDialog;
import app.resources.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A rule giving each test the stand-in backend, with the app pointed at it, and a login through it;
 * it stops the backend after the test.
 */
public final class TestBackend extends ExternalResource {
    /** One address for the whole run, as a device always reaches the same backend. */
    private static int port;
    private StandInServer server;

    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        server = new StandInServer(Files.createTempDirectory("stand-in").toFile());
        server.start(port);
        port = server.getPort();
        ApiClient.serverUrl = server.getApiUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs the user in as the login screen does. */
    public void logIn(String username) throws InterruptedException, JSONException {
        UserUtils.saveLogin("1", username, ticket(username), "");
    }

    /** A gift of the product from the seeded user, as a paid gift leaves it on the server; its code. */
    public String gift(long productId, long contentId) {
        String code = "5550" + productId;
        synchronized (server) {
            server.list("gifts").add(Json.obj("code", code, "product_id", productId, "content_id", contentId, "sender_id", 1, "received_by", 0));
        }
        return code;
    }

    /** Whether the server holds an avatar picture of the user. */
    public boolean hasAvatar(long userId) {
        return new File(server.dataDir, "avatars/" + userId + ".png").exists();
    }

    /** The last text the server sent the user (its outbox stands in for the text message). */
    public String lastText(String username) throws IOException {
        String text = null;
        for (String line : Files.readAllLines(new File(server.dataDir, "outbox.txt").toPath())) {
            String[] fields = line.split("\t", 3); // time, recipient, text
            if (fields[1].equals(username))
                text = fields[2];
        }
        return text;
    }

    /** The push token the server keeps for the user, to reach the device through the push service. */
    public String pushToken(String username) {
        return Json.s(Json.findS(server.list("users"), "mobile", username), "push_token");
    }

    /** The subject id of the last message the contact form sent the server. */
    public String lastContactSubject() {
        synchronized (server) {
            JsonArray contacts = server.list("contacts");
            return contacts.isEmpty() ? null : Json.s(contacts.get(contacts.size() - 1).getAsJsonObject(), "subject_id");
        }
    }

    /** The ticket the server gives for the code it sent: a code is asked for and given back, as the login screen does. */
    public String ticket(String username) throws InterruptedException, JSONException {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JSONObject[] answers = new JSONObject[2];
        UserApi.requestLogin(screen, username, 1, answerInto(answers, 0));
        idleUntil("the code is sent", () -> answers[0] != null);
        UserApi.loginWithCode(screen, server.lastCode(username), username, "", "test-device", answerInto(answers, 1));
        idleUntil("the code is accepted", () -> answers[1] != null);
        return answers[1].getJSONObject("data").getString("ticket");
    }

    /** A callback keeping a successful answer at the slot; a failed call leaves it empty. */
    private static ApiCallback answerInto(JSONObject[] answers, int slot) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answers[slot] = response;
            }

            @Override
            public void onError(int code, String message) {
            }
        };
    }

    /** A one-page PDF in the public Downloads folder, written as the server writes its book files. */
    public static File downloadedPdf(String name) throws IOException {
        return downloaded(name, Json.obj("kind", "pdf", "text", List.of("A guide.")));
    }

    /** A one-chapter EPUB in the public Downloads folder. */
    public static File downloadedEpub(String name, String title, String text) throws IOException {
        return downloaded(name, Json.obj("kind", "epub", "title", title, "text", List.of(text)));
    }

    /** A one-second song in the public Downloads folder. */
    public static File downloadedMp3(String name) throws IOException {
        return downloaded(name, Json.obj("kind", "mp3"));
    }

    private static File downloaded(String name, JsonObject spec) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        SeedFiles.write(spec, file);
        return file;
    }

    /**
     * A guest who has given the app all-files access picks the file through the library's add
     * button (the system picker's answer handed back as Android would) and confirms its name in the
     * cover dialog; returns the Home screen the import runs on.
     */
    public static HomeActivity pickIntoLibrary(File file) throws InterruptedException {
        PreferenceStore.getInstance().setLoginSkipped(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        libraryLoaded(home);
        home.findViewById(ViewIds.btn_add_content).performClick();
        // the import dialog; an update offer left by an earlier start may stand beside it
        ShadowDialog.getShownDialogs().stream().map(d -> (View) d.findViewById(ViewIds.btnTextContent)).filter(b -> b != null).findFirst().get().performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil("the cover dialog asks for the name", () -> ShadowDialog.getLatestDialog() instanceof CoverDialog);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnConfirm).performClick();
        return home;
    }

    /**
     * Idles until Home's library tab has loaded, after its sync; a test that leaves it syncing would
     * have the sync run on into the next test.
     */
    public static void libraryLoaded(HomeActivity home) throws InterruptedException {
        // a first start sets up Home's tabs once the shop is known
        idleUntil("the library is loaded", () -> {
            RecyclerView shelves = home.findViewById(ViewIds.rvShelves);
            return shelves != null && shelves.getAdapter() != null;
        });
    }

    /** The first view under root that shows the text (a dialog's message, a list's row), or null. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Idles the main looper until the work the app runs off it has answered, drawing at most one
     * frame a turn. Robolectric moves the app's clock on by a frame as soon as a frame is asked for,
     * so a spinner drawn to the end in one idle would run that clock on for as long as a slow machine
     * works, past the unsigned app's 5 s.
     */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            long turn = SystemClock.uptimeMillis();
            while (!main.isIdle() && SystemClock.uptimeMillis() == turn)
                main.runOneTask();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A frame's layout pass on a 720 x 1280 screen, as the screen makes it (lists place their rows in it). */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
