/*
 * Downloads a newer package of this app in the background, checks that its signing certificates
 * match the installed app, and opens the system installer. When a store referrer applies, or the
 * install permission is not declared, it opens a store app instead; when a step fails it falls
 * back to the official website. startUpdate stores the update URL in a static field and keeps at
 * most one unfinished task. doInBackground calls downloadApk, which reports states 0, 1, 2 and 4
 * to handleProgress on the UI thread and returns 0, 2 or -1 to handleResult through onPostExecute.
 * The static totalBytes and the temp file also feed getProgressText, which can be polled while the
 * task runs.
 */
package app.drive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.ApiClient;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.PermissionUtils;

import app.resources.StringResources;

import event.UpdateEvents;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class AppUpdater extends AsyncTask<Void, Integer, Integer> {
    /**
     * The task startUpdate created last; startUpdate and isRunning read it so that a second
     * download is not started while one is pending or running.
     */
    private static AppUpdater currentTask;
    /**
     * Overwritten on every startUpdate call, even when no new task is started; downloadApk reads
     * it once, on the background thread, when it builds the first URL.
     */
    private static String downloadUrl;
    /**
     * Expected full size of the APK in bytes. It is the response content length plus, for a 206
     * resume, the bytes already in the temp file. It stays 0 until the first 2xx response, and
     * getProgressText treats 0 as unknown.
     */
    public static long totalBytes;
    private final Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Lives in the same directory as the temp file, so the rename in downloadApk stays within one
     * directory. On API 24+ the cache root is used because the file is shared through
     * FileProvider; older versions pass a plain file Uri from the storage root.
     */
    public static File getApkFile() {
        return new File(Build.VERSION.SDK_INT >= 24 ? PlayerApp.getCacheRoot() : PlayerApp.getStorageRoot(), "app_new_ver.apk");
    }

    /**
     * With create true, an empty file is made if it is missing. A creation failure is only logged,
     * so the returned File may not exist.
     */
    public static File getTempFile(boolean create) {
        File file = new File(Build.VERSION.SDK_INT >= 24 ? PlayerApp.getCacheRoot() : PlayerApp.getStorageRoot(), "app_new_ver.tmp");
        if (create && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                PlayerApp.logException("EXAMPLE_APP_UPDATER", e.getMessage(), e.fillInStackTrace());
            }
        }
        return file;
    }

    public static String getProgressText() {
        // Example: 3,000,000 bytes on disk of 12,000,000 gives 0.25 * 100 = 25, and the cast
        // truncates any fraction. When totalBytes is 0 the result is 0.
        int length = totalBytes > 0 ? (int) ((float) getTempFile(false).length() / totalBytes * 100.0) : 0;
        // A value of 0 shows only the plain processing message, so an unknown size and a
        // just-started download look the same.
        if (length != 0) {
            return ArabicText.getLocalizedString(StringResources.player_msg_application_update_processing) + " " + length + "%";
        }
        return ArabicText.getLocalizedString(StringResources.player_msg_application_update_processing);
    }

    public static boolean isRunning() {
        AppUpdater appUpdater = currentTask;
        // A PENDING task counts as not running; only the RUNNING state returns true.
        return appUpdater != null && appUpdater.getStatus() == AsyncTask.Status.RUNNING;
    }

    public static void startUpdate(Context context) {
        downloadUrl = PreferenceStore.getInstance().getUpdateUrl();
        AppUpdater appUpdater = currentTask;
        // A new task is made only when none exists or the last one has finished, so repeated calls
        // never start parallel downloads.
        if (appUpdater == null || appUpdater.getStatus() == AsyncTask.Status.FINISHED) {
            AppUpdater appUpdater2 = new AppUpdater(context);
            currentTask = appUpdater2;
            ApiClient.executeTask(appUpdater2, new Void[0]);
        }
    }

    /**
     * Returns 0 when the APK has been saved, 2 when downloading is skipped, and -1 on a non-2xx
     * status or an IOException. The progress states are 0 at start, 1 at most about once a second
     * while data arrives, 4 when complete or skipped, and 2 on failure.
     */
    protected Integer downloadApk(Void... params) {
        try {
            publishProgress(0);
            // Downloading needs the first referrer to be neither of the two store values and
            // REQUEST_INSTALL_PACKAGES to be declared. Otherwise control falls through to state 4
            // and result 2, and handleResult then opens a store app.
            if (!"Cafebazaar.ir".equals(PreferenceStore.getInstance().getFirstReferrer())
                    && !"Myket.ir".equals(PreferenceStore.getInstance().getFirstReferrer())
                    && PermissionUtils.isPermissionDeclared("android.permission.REQUEST_INSTALL_PACKAGES")) {
                File tempFile = getTempFile(true);
                URL url = new URL(downloadUrl);
                // Repeats until a response other than 301 or 302 arrives. Each pass opens a new
                // connection and resends the Range header. Other redirect codes such as 307 are
                // handled by the non-2xx branch below.
                while (true) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                    // resume a partly downloaded file
                    if (tempFile.length() > 0) {
                        // A temp file left by an earlier run is appended to when the server
                        // answers 206; any other 2xx answer rewrites the file from the start.
                        httpURLConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                    }
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 301 && httpURLConnection.getResponseCode() != 302) {
                        if (httpURLConnection.getResponseCode() >= 200 && httpURLConnection.getResponseCode() <= 299) {
                            // Example: 4,000 bytes on disk and a 206 answer with a length of 6,000
                            // give totalBytes 10,000, and the new bytes are appended. A 200 answer
                            // opens the file without append, which truncates it.
                            boolean append = httpURLConnection.getResponseCode() == 206;
                            totalBytes = httpURLConnection.getContentLength() + (append ? tempFile.length() : 0);
                            InputStream inputStream = httpURLConnection.getInputStream();
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(tempFile, append);
                                byte[] buffer = new byte[512];
                                // Throttles progress: state 1 is published only when more than
                                // 1000 ms have passed since the last report.
                                long time = new Date().getTime();
                                while (true) {
                                    int bytesRead = bufferedInputStream.read(buffer);
                                    if (bytesRead == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                    long time2 = new Date().getTime();
                                    if (time2 - time > 1000) {
                                        publishProgress(1);
                                        time = time2;
                                    }
                                }
                                publishProgress(4);
                                fileOutputStream.flush();
                            } finally {
                                try {
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                } finally {
                                    inputStream.close();
                                    httpURLConnection.disconnect();
                                }
                            }
                            // Any older APK is deleted first so the temp file can take its name.
                            File apkFile = getApkFile();
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            getTempFile(false).renameTo(apkFile);
                            return 0;
                        }
                        // Any status outside 2xx that is not 301 or 302 ends as failure state 2
                        // with -1. The temp file stays for a later resume.
                        publishProgress(2);
                        httpURLConnection.disconnect();
                        return -1;
                    }
                    // The Location value becomes the next request URL as sent.
                    String location = httpURLConnection.getHeaderField("Location");
                    httpURLConnection.disconnect();
                    url = new URL(location);
                }
            }
            publishProgress(4);
            return 2;
        } catch (IOException e) {
            PlayerApp.logException("EXAMPLE_APP_UPDATER", e.getMessage(), e.fillInStackTrace());
            publishProgress(2);
            return -1;
        }
    }

    @Override // android.os.AsyncTask
    protected Integer doInBackground(Void... params) {
        return downloadApk(params);
    }

    /**
     * Returns true only when the archive's package name equals this app's and its set of signing
     * certificates equals the installed package's set. Using sets ignores the order of
     * certificates. Missing info, an empty signature array or any exception gives false.
     */
    private boolean hasMatchingSignature(File apkFile) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !this.context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Result 2 opens a store app. Result 0 with mismatched signatures deletes the APK. Result 0
     * with matching signatures starts the installer. Any other result, or a launch that fails,
     * ends at the website fallback below.
     */
    protected void handleResult(Integer result) {
        boolean launched;
        if (result.intValue() == 2) {
            launched = openMarketApp(PlayerApp.getAppContext());
        } else if (result.intValue() == 0 && !hasMatchingSignature(getApkFile())) {
            getApkFile().delete();
            launched = false;
        } else if (result.intValue() == 0) {
            File apkFile = getApkFile();
            // On API 24+ ACTION_INSTALL_PACKAGE gets a content Uri from FileProvider with the
            // authority packageName + ".provider". Older versions use ACTION_VIEW with a file Uri.
            Intent intent = Build.VERSION.SDK_INT >= 24 ? new Intent("android.intent.action.INSTALL_PACKAGE") : new Intent("android.intent.action.VIEW");
            Uri uriFromFile = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", apkFile) : Uri.fromFile(apkFile);
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setData(uriFromFile);
                    // setFlags replaces all flags: on API 24+ only the read grant is set, which
                    // lets the installer open the content Uri. The older branch sets the archive
                    // MIME type and FLAG_ACTIVITY_NEW_TASK instead.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(uriFromFile, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.context.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                launched = false;
            }
        } else {
            launched = false;
        }
        if (launched) {
            return;
        }
        // fall back to the official website
        try {
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse("https://" + this.context.getString(StringResources.public_url_official_app)));
            this.context.startActivity(intent2);
        } catch (Exception e) {
            // nothing else to try
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    /**
     * Maps states to UpdateEvents posts. 0 and 1 are forwarded as they are. 4 shows the
     * download-complete toast unless the first referrer is one of the two store values, then posts
     * 4. 2 shows a general error toast and posts 2. Other values are ignored.
     */
    protected void handleProgress(Integer... values) {
        int state = values[0].intValue();
        if (state == 0) {
            UpdateEvents.getInstance().post(0);
            return;
        }
        if (state == 1) {
            UpdateEvents.getInstance().post(1);
            return;
        }
        if (state != 2) {
            if (state != 4) {
                return;
            }
            if (!"Cafebazaar.ir".equals(PreferenceStore.getInstance().getFirstReferrer()) && !"Myket.ir".equals(PreferenceStore.getInstance().getFirstReferrer())) {
                PlayerApp.showToast(StringResources.shop_msg_download_complete);
            }
            UpdateEvents.getInstance().post(4);
            return;
        }
        PlayerApp.showToast(StringResources.public_err_application_general_exception);
        UpdateEvents.getInstance().post(2);
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    /**
     * Tries the store deep link with the package name first. Only an ActivityNotFoundException
     * leads to the web store page; any other exception returns false without a second try.
     * FLAG_ACTIVITY_NEW_TASK is needed because handleResult passes the application context, not an
     * activity.
     */
    public boolean openMarketApp(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse("myket://download/" + context.getPackageName()));
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                intent.setData(Uri.parse("http://cafebazaar.ir/app/?id=" + context.getPackageName()));
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
