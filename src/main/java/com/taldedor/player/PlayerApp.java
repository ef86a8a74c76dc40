/*
 * Sets up app-wide services when the application process starts and offers static helpers that the
 * rest of the app calls for storage paths, device facts, logging, toasts, dialogs and background
 * work. onCreate stores the application context in a static field, and most helpers read it, so
 * they need onCreate to have run in the main process first. Storage paths form one tree: a storage
 * root, then a folder for the logged-in user or a guest, then a repository with library and
 * userData folders. Some of these roots are cached in static fields, and clearCachedDirs resets
 * them. A single static toast and a single static wait dialog are shared by all callers.
 */
package com.taldedor.player;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.receivers.WhatsNewsReceiver;
import com.taldedor.player.receivers.WhatsNewsWorker;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.HashUtils;
import com.taldedor.player.utils.ScreenStateMonitor;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserIdentity;
import com.taldedor.player.utils.UserUtils;
import com.github.git24j.core.Init;
import com.github.git24j.core.Libgit2;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;
import com.library.decrawso.DecRawso;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialog2;

import app.resources.StringResources;

import app.sync.DownloadDao;
import app.sync.ProductRepository;

import app.drive.TlsSocketFactory;

import api.ApiCallback;
import api.ContentApi;
import api.UserApi;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import net.gotev.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Sha1PrngGenerator;

public class PlayerApp extends MultiDexApplication {

    /**
     * Default tag for this class's own log calls, such as the failure in hideKeyboard.
     */
    private static final String LOG_TAG = "BOOK_PLAYER_APP";
    /**
     * Assigned only in onCreate in the main process, so it stays null in any other process.
     */
    public static SimpleDateFormat timestampFormat;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in onCreate in the main process. Helpers that read it directly, such as
     * getStorageRoot, isTablet and getAndroidId, fail with a null context before that point or in
     * other processes.
     */
    public static Context appContext;
    private static Random random;
    /**
     * Filled lazily from appContext on the first getAppResources call.
     */
    private static Resources appResources;
    /**
     * One Toast reused by every toast helper, so a new message takes over the existing toast
     * instead of adding another.
     */
    private static Toast toast;
    /**
     * The only wait dialog at any time. While it is non-null, showWaitDialog does nothing.
     */
    private static ProgressDialog2 progressDialog;
    static File imagesDir;
    /**
     * Hash of the signing certificate, computed once by getAppSignature. It stays null when
     * hashing fails, so the next call tries again.
     */
    private static String appSignature;
    /**
     * Cached by getStorageRoot and reset by clearCachedDirs, which forces the lookup and directory
     * migration to run again.
     */
    static File storageRoot = null;
    /**
     * Unlike storageRoot, clearCachedDirs never resets this, so it stays fixed once computed.
     */
    private static File cacheRoot = null;
    private static File epubAccelDir = null;

    /**
     * Tries three parents in order: the cache root, then the internal cache dir, then the storage
     * root. It moves on only when the folder neither exists nor can be made. Because the result is
     * cached even if the last mkdirs fails, a failure here sticks until clearCachedDirs runs.
     */
    public static File getImagesDir() {
        if (imagesDir == null) {
            imagesDir = new File(getCacheRoot(), "/.images");
            if (!imagesDir.exists() && !imagesDir.mkdirs()) {
                imagesDir = new File(getAppContext().getCacheDir(), "/.images");
            }
            if (!imagesDir.exists() && !imagesDir.mkdirs()) {
                imagesDir = new File(getStorageRoot(), "/.images");
            }
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }

            // An empty .nomedia file keeps media scanners from indexing the cached images. A
            // failure to create it is ignored.
            File noMedia = new File(imagesDir, ".nomedia");
            try {
                if (!noMedia.exists())
                    //noinspection ResultOfMethodCallIgnored
                    noMedia.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return imagesDir;
    }

    public static File getLibraryDir() {
        return getLibraryDir(false);
    }

    /**
     * Resolves to <storage root>/<user or Guest>/repository/library. Nothing is created unless
     * create is true.
     */
    public static File getLibraryDir(boolean create) {
        File dir = new File(getRepositoryDir(), "library");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getUserDir() {
        return getUserDir(true);
    }

    /**
     * When no user is logged in, the user name is null or empty and the folder is "Guest". The
     * path therefore changes on login or logout, and callers must not cache it across those
     * events.
     */
    public static File getUserDir(boolean create) {
        File dir = new File(getStorageRoot(), StringUtils.isNullOrEmpty(UserUtils.getLoggedInUser()) ? "Guest" : UserUtils.getLoggedInUser());
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Each item gets a folder named by its numeric id inside the user folder. getUserDir() always
     * creates the user folder, even when create is false.
     */
    public static File getItemDir(long id, boolean create) {
        File dir = new File(getUserDir(), String.valueOf(id));
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * The Random is created lazily. till must be positive, or Random.nextInt throws
     * IllegalArgumentException. For example, randomInt(3) returns 0, 1 or 2.
     */
    public static int randomInt(int till) {
        if (random == null)
            random = new Random();
        return random.nextInt(till);
    }

    /**
     * The resource must be plain text, because the CharSequence from getText is cast straight to
     * String.
     */
    public static String getResourceString(int resId) {
        return (String) getAppResources().getText(resId);
    }

    /**
     * Builds the path by concatenating strings under the storage root and always creates the
     * folder.
     */
    public static File getEmbedsDir() {
        String embedsDir = getStorageRoot().getPath().concat("/Embeds");
        File oEmbedsDir = new File(embedsDir);
        if (!oEmbedsDir.exists()) oEmbedsDir.mkdirs();
        return oEmbedsDir;
    }

    public static File getUserDataDir() {
        return getUserDataDir(false);
    }

    /**
     * Sits beside the library folder under the same repository, so it also moves with the
     * logged-in user.
     */
    public static File getUserDataDir(boolean create) {
        File dir = new File(getRepositoryDir(), "userData");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    private void initAppMetrica() {
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withCrashReporting(true)
                .build();
        // Initializing the AppMetrica SDK.
        AppMetrica.activate(getApplicationContext(), config);
        // Automatic tracking of user activity.
        AppMetrica.enableActivityAutoTracking(this);
    }

    /**
     * Skipped when offline. Otherwise it builds an id-to-name map from the "data" array of the
     * formats response and hands it to MediaFormat. A malformed entry throws before
     * registerTypeNames runs, so a partial map is never registered. Request errors are ignored.
     */
    private void loadRemoteNames() {
        if (!UrlHelper.isNetworkAvailable()) return;
        ContentApi.fetchFormats(null, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray names = response.getJSONArray("data");
                    HashMap<Integer, String> nameHashMap = new HashMap<>();
                    for (int i = 0; i < names.length(); i++) {
                        JSONObject object = names.getJSONObject(i);
                        nameHashMap.put(object.getInt("id"), object.getString("name"));
                    }
                    MediaFormat.registerTypeNames(nameHashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorType, String message) {
            }
        });
    }

    public static boolean isNightMode() {
        // uiMode packs several flags, so the night bits are masked out before they are compared
        // with UI_MODE_NIGHT_YES.
        return (getAppResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A secondary process of the app has a name that differs from the package name. onCreate uses
     * this check to run its heavy setup only once per app.
     */
    private boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    public static boolean isTablet() {
        // Size classes are ordered constants, so the >= test counts both large and xlarge screens
        // as tablets.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Logs through logException, then shows the same text as a long toast, so it must run where
     * toasts may be shown.
     */
    public static void showError(String tag, String message) {
        logException(tag, message);
        showLongToast(message);
    }

    public static void logException(String tag, String message) {
        logException(tag, message, null);
    }

    public static void logException(String tag, String message, Throwable e) {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        logError(tag, message, null);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }

    /**
     * Only the storage root and images folder are reset. The cache root and epub-accel folder stay
     * cached.
     */
    public static void clearCachedDirs() {
        storageRoot = null;
        imagesDir = null;
    }

    public static Resources getAppResources() {
        if (appResources == null)
            appResources = appContext.getResources();
        return appResources;
    }

    /**
     * Does nothing when work is null. callbacks.start runs on the calling thread before work, and
     * work runs on a background thread. stop and onDone run on the main thread after work, in that
     * order. Exceptions from work and onDone are swallowed, so onDone runs even if work failed.
     * AsyncTask.execute has to be called from the main thread.
     */
    public static void runWithProgress(final Runnable work, final Runnable onDone, final StartStopControl callbacks) {
        if (work == null) return;

        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (callbacks != null)
                    callbacks.start();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    work.run();
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (callbacks != null)
                    callbacks.stop();

                if (onDone != null) {
                    try {
                        onDone.run();
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        asyncTask.execute();
    }

    public static void setDescription(View view, String description) {
        view.setContentDescription(description);
    }

    /**
     * The positive button only closes the dialog. The dialog is returned so the caller can add
     * other buttons or listeners.
     */
    public static MessageDialog showConfirmDialog(Activity activity, String title, String message) {
        MessageDialog dialog = new MessageDialog(activity, title, message);
        dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    public static void showKeyboard(Activity activity) {
        // The soft keyboard needs a focused view to attach to, so nothing happens when the
        // activity has none.
        if (activity.getCurrentFocus() == null) return;

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), 0);
    }

    /**
     * The first signer is read with the API that the SDK level supports: GET_SIGNATURES below P
     * and GET_SIGNING_CERTIFICATES from P. Its character form is put through
     * Sha1PrngGenerator.SHA1PRNG and Base64-encoded without line breaks. Any listed failure leaves
     * the cached value null, and null is returned.
     */
    public static String getAppSignature() {
        if (appSignature == null) {
            PackageManager pm = appContext.getPackageManager();
            Signature signature;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                    signature = pi.signatures[0];
                } else {
                    PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    signature = pi.signingInfo.getApkContentsSigners()[0];
                }
                appSignature = HashUtils.encode(Sha1PrngGenerator.SHA1PRNG(signature.toCharsString()), Base64.NO_WRAP);
            } catch (PackageManager.NameNotFoundException | UnsupportedEncodingException |
                    NoSuchAlgorithmException | NoSuchProviderException
                    | NullPointerException e) { // a package that carries no signing information
                e.printStackTrace();
            }
        }

        return appSignature;
    }

    /**
     * Refuses to show a dialog when another one is already tracked, or when the activity is null,
     * finishing, destroyed or not an AvaaActivity. If building or showing the dialog throws, the
     * field is cleared so that a later call can try again.
     */
    public static void showWaitDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing() || progressDialog != null ||
                !(activity instanceof AvaaActivity) || activity.isDestroyed()) return;
        try {
            progressDialog = new ProgressDialog2(activity, message != null ? message : activity.getString(StringResources.public_lbl_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The decor view exists only after show(), so the default font is applied after the
            // dialog is displayed.
            ArabicText.applyDefaultFontToView(progressDialog.getWindow().getDecorView());
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    /**
     * The tracked dialog is dropped whenever a non-null activity is passed, even if that activity
     * is finishing or destroyed and dismiss is skipped. With a null activity the reference
     * remains, and showWaitDialog keeps refusing new dialogs.
     */
    public static void dismissWaitDialog(Activity activity) {
        if (progressDialog != null && activity != null) {
            if (activity instanceof AvaaActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
            progressDialog = null;
        }
    }

    /**
     * Text passes through ArabicText, either through makeToast or shapeText, before it is shown.
     */
    private static void showToast(String text, int duration) {
        if (toast == null)
            toast = ArabicText.makeToast(getAppContext(), text, duration);
        else {
            toast.setText(ArabicText.shapeText(text));
            toast.setDuration(duration);
            toast.show();
        }
    }

    public static void showLongToast(int stringResId) {
        showLongToast(getResourceString(stringResId));
    }

    /**
     * Uses the window's decor view token rather than the focused view, so the keyboard can be
     * hidden even when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            View currentFocus = activity.getWindow().getDecorView();

            if (currentFocus == null) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                InputMethodManager imm =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            logException(LOG_TAG, e.getMessage(), e.fillInStackTrace());
        }
    }

    public static void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Returns null when called before appContext is set, and that result is not cached.
     */
    public static File getEpubAccelDir() {
        if (epubAccelDir == null && appContext != null) {
            epubAccelDir = new File(getCacheRoot(), "epub-accel");
            if (!epubAccelDir.exists())
                epubAccelDir.mkdirs();
        }
        return epubAccelDir;
    }

    public static void showShortToast(int stringResId) {
        showShortToast(getResourceString(stringResId));
    }

    /**
     * When the system has no Android ID, this returns an empty string instead of null.
     */
    public static String getAndroidId() {
        String result = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (result == null) result = "";
        return result;
    }

    public static void showToast(int stringResId) {
        showShortToast(getResourceString(stringResId));
    }

    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * From API 28 the public Application.getProcessName is used. On older versions the hidden
     * ActivityThread.currentProcessName is called by reflection, and any reflective failure is
     * thrown as a RuntimeException.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
                return (String) method.invoke(null, null);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                    InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Resolves to repository/library/3. It shares its parent with getLibraryOneDir and
     * getLibraryTwoDir.
     */
    public static File getLibraryThreeDir(boolean create) {
        File dir = new File(getLibraryDir(), "3");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Asks Google Play services to update the security provider in the background. If the update
     * fails, a TLSv1.2 context wrapped in TlsSocketFactory becomes the default factory for every
     * HttpsURLConnection created after that.
     */
    public static void installSecureProvider() {
        ProviderInstaller.installIfNeededAsync(appContext, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                try {
                    SSLContext sslContext;
                    sslContext = SSLContext.getInstance("TLSv1.2");
                    sslContext.init(null, null, null);
                    SSLEngine engine = sslContext.createSSLEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                try {
                    SSLContext sslContext;
                    sslContext = SSLContext.getInstance("TLSv1.2");
                    sslContext.init(null, null, null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the external cache dir when it exists and is writable, and the internal cache dir
     * otherwise. While appContext is null it returns null without caching, so a later call can
     * still resolve the path.
     */
    public static File getCacheRoot() {
        if (cacheRoot == null) {
            if (appContext != null) {
                cacheRoot = getAppContext().getExternalCacheDir();
                if (cacheRoot == null || !cacheRoot.canWrite())
                    cacheRoot = getAppContext().getCacheDir();
                if (cacheRoot != null && !cacheRoot.exists())
                    cacheRoot.mkdirs();
            }
        }

        return cacheRoot;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static File getLibraryOneDir(boolean create) {
        File dir = new File(getLibraryDir(), "1");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static StartStopControl createProgressHandler(final Activity activity) {
        return createProgressHandler(activity, activity.getString(StringResources.public_lbl_wait));
    }

    /**
     * Returns null for a null activity, and runWithProgress accepts that as no callbacks. start
     * and stop map to showWaitDialog and dismissWaitDialog, so the same activity guards apply.
     */
    public static StartStopControl createProgressHandler(final Activity activity, final String message) {
        if (activity == null) return null;
        return new StartStopControl() {
            @Override
            public void start() {
                showWaitDialog(activity, message);
            }

            @Override
            public void stop() {
                dismissWaitDialog(activity);
            }
        };
    }

    public static File getLibraryTwoDir() {
        return getLibraryTwoDir(false);
    }

    public static File getLibraryTwoDir(boolean create) {
        File dir = new File(getLibraryDir(), "2");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Falls back to the Android ID when the stored name is null or empty, and that ID can itself
     * be empty.
     */
    public static String getUserName() {
        String res = UserIdentity.of(getAppContext()).getName();
        return StringUtils.isNullOrEmpty(res) ? getAndroidId() : res;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Removes a leading manufacturer name by plain case-sensitive prefix matching. For example,
     * manufacturer "Acme" and model "Acme X1" give " X1", with the leading space kept.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model.substring(manufacturer.length());
        } else {
            return model;
        }
    }

    public static String getDeviceType() {
        return isTablet() ? "tablet" : "phone";
    }

    /**
     * Prefers the app's external Downloads folder when it is writable, and otherwise uses a folder
     * inside internal files storage. The result is cached until clearCachedDirs.
     */
    public static File getStorageRoot() {
        if (storageRoot == null) {
            File ext = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (ext != null && ext.canWrite()) {
                storageRoot = ext;
            }
            if (storageRoot == null)
                storageRoot = new File(appContext.getFilesDir(), "faraketab");

            // When the saved root differs from the current one, existing content is moved here. A
            // rename is tried first. If the rename fails, the .Cache and .images folders in the
            // old location are deleted and the rest is moved. Stored paths are then rewritten to
            // the new prefix. If the old folder is missing or unreadable, nothing is saved, and
            // the check runs again the next time the root is resolved.
            if (!PreferenceStore.getInstance().getFaraketabDirectory().equals(storageRoot.getAbsolutePath())) {
                String dirPath = PreferenceStore.getInstance().getFaraketabDirectory();
                if (StringUtils.isNotEmpty(dirPath)) {
                    File userDir = new File(dirPath);
                    if (userDir.exists() && userDir.canRead()) {
                        if (!userDir.renameTo(storageRoot)) {
                            FileUtils.deleteDirectory(new File(userDir, ".Cache"));
                            FileUtils.deleteDirectory(new File(userDir, ".images"));
                            if (FileUtils.moveFile(userDir, storageRoot))
                                new ProductRepository().replacePathPrefix(userDir, storageRoot);
                        } else {
                            new ProductRepository().replacePathPrefix(userDir, storageRoot);
                        }
                        PreferenceStore.getInstance().setFaraketabDirectory(storageRoot.getAbsolutePath());
                    }
                } else {
                    // No earlier location was recorded, so the current root is simply saved.
                    PreferenceStore.getInstance().setFaraketabDirectory(storageRoot.getAbsolutePath());
                }
            }
        }
        return storageRoot;
    }

    /**
     * Subscribes to the "public" topic without checking the result. The FCM token is acted on only
     * when it differs from the stored one. A new token is saved, then sent to the server for a
     * logged-in user, or for a logged-out user an update check runs instead.
     */
    private void initFirebase() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().subscribeToTopic("public")
                .addOnCompleteListener(task -> {
                });

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(LOG_TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    String token = task.getResult();
                    if (token != null && !token.equals(UserUtils.getFireBaseToken())) {
                        UserUtils.setFireBaseToken(token);
                        if (!UserUtils.isLoggedOut())
                            UserApi.registerPushToken(token, null);
                        else
                            WhatsNewsReceiver.checkForUpdatesAndNotify(getAppContext(), true, null);
                    }
                });
    }

    public static File getRepositoryDir() {
        return getRepositoryDir(false);
    }

    /**
     * Uses getUserDir(false), so reading this path never creates the user folder. Only create=true
     * makes the repository folder itself.
     */
    public static File getRepositoryDir(boolean create) {
        File dir = new File(getUserDir(false), "repository");
        if (create && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Always points at the guest tree, whoever is logged in, so guest content can be found after
     * login.
     */
    private static File getGuestDir() {
        return new File(getStorageRoot(), "Guest");
    }

    private static File getGuestRepositoryDir() {
        return new File(getGuestDir(), "repository");
    }

    public static File getGuestLibraryDir() {
        return new File(getGuestRepositoryDir(), "library");
    }

    /**
     * Main-process setup runs in a fixed order. appContext is set first because the calls after it
     * depend on it, and ArabicText is set up before any toast appears. When the native check
     * rejects the signature, including a null one, a toast is shown and the process exits 5000 ms
     * later. Downloads left over from a previous run are paused. The git native libraries are
     * loaded before Libgit2.init. AppMetrica starts in every process.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (isMainProcess()) {
            appContext = getApplicationContext();

            installSecureProvider();

            ScreenStateMonitor.register();

            ArabicText.init(this, PreferenceStore.getInstance().getPreferences());

            if (!isPackageValid(getAppSignature())) {
                showLongToast(StringResources.player_err_package_is_not_valid);
                new Handler().postDelayed(() -> System.exit(0), 5 * 1000);
            }

            timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            timestampFormat.setTimeZone(TimeZone.getTimeZone("Iran"));

            WhatsNewsWorker.schedulePeriodicCheck(appContext, 12, 15);

            DownloadDao downloadDao = new DownloadDao();
            downloadDao.pauseAll();

            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            // Stored user identity is cleared when the first recorded install referrer equals this
            // exact value.
            if ("Cafebazaar.ir".equals(preferenceStore.getFirstReferrer()))
                preferenceStore.clearUserIdentity();

            DecRawso.NewInstance(this, new Handler(), false);

            UploadService.NAMESPACE = this.getPackageName();

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

            initFirebase();

            loadRemoteNames();
            Init.loadLibraries(null, null);
            Libgit2.init();
        }

        initAppMetrica();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * The screen monitor was registered only in the main process, so it is unregistered only
     * there. Android calls onTerminate only in emulated environments, not on real devices.
     */
    @Override
    public void onTerminate() {
        if (isMainProcess())
            ScreenStateMonitor.unregister();
        Libgit2.shutdown();
        super.onTerminate();
    }

    /**
     * Implemented in the native library loaded by the static block below, and given the signature
     * hash from getAppSignature.
     */
    private static native boolean isPackageValid(String str);

    static {
        // Runs when the class loads, before onCreate, so isPackageValid can be called at startup.
        System.loadLibrary("Faraketab");
    }
}
