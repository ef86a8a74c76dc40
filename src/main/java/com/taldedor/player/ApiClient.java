/*
 * Sends JSON requests to the app's server and turns the replies into callbacks. Each verb method
 * builds a URL through buildUrlWithBase, checks the network, and hands a RequestTask to the shared
 * thread pool. buildUrlWithBase adds a language_country segment, percent-encodes characters
 * outside its allowed set, and appends the login ticket. RequestTask opens an HttpURLConnection
 * off the main thread, adds headers, and writes any body. It also uses the static response cache
 * with ETags, so that a 304 reply is served from disk. Response headers update the static
 * sessionId and the user's ticket, which later requests and uploads then read; file uploads use a
 * multipart upload request instead of RequestTask.
 */
package com.taldedor.player;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.taldedor.player.data_access.structure.NameValuePair;
import com.taldedor.player.utils.FarsiTextUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserUtils;

import app.sync.RequestCache;

import api.ApiCallback;

import app.resources.StringResources;

import io.appmetrica.analytics.AppMetrica;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONObject;

public abstract class ApiClient {

    /**
     * Shared by every RequestTask and by the offline branch of get(). It is keyed by the full URL
     * string and holds an ETag entry plus a cached body for each URL.
     */
    private static RequestCache responseCache = new RequestCache();
    /**
     * Compiled by buildUrlWithBase on its first call and reused after that.
     */
    private static Pattern urlPattern;
    /**
     * Taken from the session_id response header. When it is non-empty it is sent as a session_id
     * header on every request and upload, in place of viewer_id.
     */
    public static String sessionId = "";
    /**
     * Default host used when no override base is given. It is read from string resources when the
     * class loads, so the app context must exist before ApiClient is first used.
     */
    public static String serverUrl = PlayerApp.getAppContext().getString(StringResources.public_url_server_request);
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    public static int maxPoolSize = 5;
    private static BlockingQueue taskQueue = new LinkedBlockingQueue<>();
    /**
     * Pool of cpuCount threads, with core and maximum sizes equal; maxPoolSize is passed as the
     * keep-alive time in seconds. Because the queue is unbounded, extra tasks wait rather than
     * being rejected: on a 4-core device a fifth concurrent request waits in taskQueue.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount, cpuCount, maxPoolSize, TimeUnit.SECONDS, taskQueue);

    /**
     * Returns cache used by this api client
     * @return the response cache
     */
    static RequestCache getResponseCache() {
        return responseCache;
    }

    /**
     * Millisecond timestamp sent as the request_uid header, so two requests started in the same
     * millisecond get the same id.
     */
    static String requestId() {
        return timestamp();
    }

    public static String readStream(InputStream is) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream yields null.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        String res = s.hasNext() ? s.next() : null;
        s.close();
        return res;
    }

    public static void executeTask(AsyncTask task, Object... args){
        // Runs on the shared pool instead of AsyncTask's default serial executor, so up to
        // cpuCount requests run at once.
        task.executeOnExecutor(executor,args);
    }

    private static String timestamp() {
        final long timestamp = System.currentTimeMillis();
        return String.valueOf(timestamp);
    }

    /**
     * Combines the overriden server url and a list of path segments to build
     * a unique url (resource representation) which clients can use to
     * communicate with the server.
     *
     *  @param overrideBase the overriden base/host part
     * @param segments path segments
     * @return the resource url
     */
    private static URL buildUrlWithBase(String overrideBase, final List segments) {
        // A null override falls back to serverUrl, and buildUrl always passes null.
        String base = (overrideBase == null) ? serverUrl : overrideBase;

        Language language = PreferenceStore.getInstance().getAppLanguage();
        Country country = PreferenceStore.getInstance().getAppCountry();

        // For base B and segments [users, 5] this gives B/L_C/users/5, where L and C are the
        // toString values of the stored language and country.
        String url = String.format("%s/%s_%s/%s", base, language, country,
                TextUtils.join("/", segments));

        try {

            // Matches one character outside letters, digits and the listed punctuation. Because
            // '/', '?', '&', '=' and '%' are allowed, path and query structure and already-escaped
            // sequences are left alone.
            if (urlPattern == null)
                urlPattern = Pattern.compile("[^0-9a-zA-Z$\\-_%,\\.\\+\\!\\*'\\(\\);/\\?:@=&]");

            // Find all the instances of unsafe characters in the candidate URL
            Matcher matcher = urlPattern.matcher(url);
            // Step through each unsafe character occurrence and encode it
            StringBuilder encoded = new StringBuilder();
            int startIndex = 0;

            // Copies the run of allowed characters before each match, then the match encoded as
            // UTF-8. For example, "a b/c" becomes "a+b/c", since URLEncoder turns a space into
            // '+'; a non-ASCII letter becomes one %XX per UTF-8 byte.
            while (matcher.find(startIndex)) {
                if (startIndex < matcher.start()) {
                    encoded.append(url.substring(startIndex, matcher.start()));
                }

                encoded.append(URLEncoder.encode(matcher.group(), "utf-8"));
                startIndex = matcher.end();
            }

            // Adds the text after the last encoded character, or the whole URL when nothing
            // matched.
            if (startIndex < url.length())
                encoded.append(url.substring(startIndex, url.length()));

            url = encoded.toString();
        } catch (UnsupportedEncodingException e) {
            // On failure url keeps its unencoded value; UTF-8 is a charset every Java platform
            // must support.
            e.printStackTrace();
        }

        // The ticket is added after the encoding pass, so it is encoded on its own here. It is
        // joined with '&' or '?' depending on whether the segments already started a query string.
        if (!UserUtils.isLoggedOut()) {
            String ticket = UserUtils.getTicket();
            try {
                ticket = URLEncoder.encode(ticket, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(!"".equals(ticket)){
                if (url.contains("?"))
                    url += "&_ticket_=" + ticket;
                else
                    url += "?_ticket_=" + ticket;
            }
        }

        URL target = null;
        try {
            // On MalformedURLException the method returns null.
            target = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Combines the global {@link #serverUrl} and a list of path segments to build
     * a unique url (resource representation) which clients can use to
     * communicate with the server.
     *
     * @param segments path segments
     * @return the resource url
     */
    public static URL buildUrl(final List segments) {
        return buildUrlWithBase(null, segments);
    }

    /**
     * When offline, it reports 500 with the connection error text and returns null without queuing
     * anything; otherwise it returns the started task.
     */
    public static RequestTask delete(final StartStopControl loader, final List segments, final JSONObject data,
                                     final Map<String, String> headers, final ApiCallback callback) {
        if (!UrlHelper.isNetworkAvailable()) {
            if (callback != null)
                callback.onError(500, PlayerApp.getAppContext().getString(StringResources.public_err_connection));
            return null;
        }

        RequestTask task = new RequestTask(loader, buildUrl(segments), "DELETE", data, headers, callback);
        executeTask(task, new Void[0]);
        return task;
    }

    public static void deleteWithoutBody(final StartStopControl loader, final List segments,
                                         final Map<String, String> headers, final ApiCallback callback) {
        // A null body makes sendRequest skip writing a request body; the started task is not
        // returned.
        delete(loader, segments, null, headers, callback);
    }

    public static RequestTask get(final StartStopControl loader, final List segments,
                                  final Map<String, String> headers, ApiCallback callback) {
        // The URL is built before the network check because the offline path uses it as the cache
        // key.
        URL uri = buildUrl(segments);
        // Offline, a cached body that parses as JSON goes to onSuccess at once on the caller's
        // thread. An entry that fails to parse is removed and reported as 500, and a missing entry
        // is reported with code 0; every offline path returns null.
        if (!UrlHelper.isNetworkAvailable()) {
            if (responseCache.isFileCached(uri.toString())) {
                String cacheContent = responseCache.readCachedContent(uri.toString());
                try {
                    JSONObject res = new JSONObject(cacheContent);
                    if (callback != null)
                        callback.onSuccess(res);
                } catch (Exception e) {
                    responseCache.removeEntry(uri.toString());
                    if (callback != null)
                        callback.onError(500, PlayerApp.getAppContext().getString(StringResources.public_err_connection));
                }
            } else {
                if (callback != null)
                    callback.onError(0, PlayerApp.getAppContext().getString(StringResources.public_err_connection));
            }
            return null;
        }
        RequestTask task = new RequestTask(loader, uri, "GET", null, headers, callback);
        executeTask(task, new Void[0]);
        return task;
    }

    /**
     * Same offline handling as delete, sent with method POST.
     */
    public static RequestTask post(final StartStopControl loader, final List segments, final JSONObject data,
                                   final Map<String, String> headers, final ApiCallback callback) {
        if (!UrlHelper.isNetworkAvailable()) {
            if (callback != null)
                callback.onError(500, PlayerApp.getAppContext().getString(StringResources.public_err_connection));
            return null;
        }
        RequestTask task = new RequestTask(loader, buildUrl(segments), "POST", data, headers, callback);
        executeTask(task, new Void[0]);
        return task;
    }

    /**
     * Same offline handling as delete, sent with method PUT.
     */
    public static RequestTask put(final StartStopControl loader, final List segments, final JSONObject data,
                                   final Map<String, String> headers, final ApiCallback callback) {
        if (!UrlHelper.isNetworkAvailable()) {
            if (callback != null)
                callback.onError(500, PlayerApp.getAppContext().getString(StringResources.public_err_connection));
            return null;
        }
        RequestTask task = new RequestTask(loader, buildUrl(segments), "PUT", data, headers, callback);
        executeTask(task, new Void[0]);
        return task;
    }

    /**
     * Uploads one file with no extra form fields and returns the id given by startUpload.
     */
    public static String upload(final String param, final String file, final List segments,
                                final Map<String, String> headers, UploadNotificationConfig notificationConfig, String method,
                                UploadStatusDelegate statusDelegate) throws MalformedURLException, java.io.FileNotFoundException {
        return uploadWithParams(param, null, file, segments, headers, notificationConfig, method, statusDelegate);
    }

    public static String uploadWithParams(final String param, final List<Pair<String, String>> params, final String file,
                                          final List segments, final Map<String, String> headers, UploadNotificationConfig notificationConfig,
                                          String method, UploadStatusDelegate statusDelegate) throws MalformedURLException, java.io.FileNotFoundException {
        // The file goes in the multipart field named by param. The library may retry a failed
        // upload up to two more times, with names and values sent as UTF-8.
        MultipartUploadRequest request = new MultipartUploadRequest(PlayerApp.getAppContext(), buildUrl(segments).toString())
                .addFileToUpload(file, param)
                .setMaxRetries(2)
                .setUtf8Charset();

        if (params != null) {
            for (Pair<String,String> entry : params) {
                request.addParameter(entry.first, entry.second);
            }
        }

        if (notificationConfig != null)
            request.setNotificationConfig(notificationConfig);

        if (headers != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        // Uses the same identity headers as RequestTask: UserAgent including the optional referrer
        // from headers, request_uid, then session_id or viewer_id.
        request.addHeader("UserAgent", PreferenceStore.getInstance().getUserAgentWithReferrer(headers == null ? null : headers.get("referrer")));

        request.addHeader("request_uid", timestamp());

        // viewer_id is sent only when there is no session id and the user is logged out, so a
        // logged-in user without a session sends neither.
        if (!sessionId.matches("")){
            request.addHeader("session_id", sessionId);
        }
        else if (UserUtils.isLoggedOut()) {
            request.addHeader("viewer_id", PreferenceStore.getInstance().getViewerId());
        }

        // A null method leaves the request library's default in place.
        if (method != null)
            request.setMethod(method);

        if (statusDelegate != null)
            request.setDelegate(statusDelegate);

        return request.startUpload();
    }
    /**
     * Runs one HTTP call. onPreExecute starts the loader on the main thread, sendRequest runs on
     * the pool, and handleResponse stops the loader and calls the callback back on the main
     * thread. The error and responseCode fields carry the outcome from the background step to
     * handleResponse.
     */
    public static class RequestTask extends AsyncTask<Void, Void, JSONObject> {

        private final StartStopControl loader;
        private URL url;
        private String httpMethod;
        private JSONObject body;
        private Map<String, String> headers;
        /**
         * Holds any exception caught in sendRequest; when it is non-null, handleResponse takes the
         * error path.
         */
        private Exception error;
        private ApiCallback callback;
        /**
         * Reset to 0 at the start of each sendRequest, and set to 200 when a 304 is answered from
         * cache.
         */
        private int responseCode;

        public RequestTask(StartStopControl loader, final URL url, final String httpMethod,
                           final JSONObject body, final Map<String, String> headers, final ApiCallback callback) {
            super();
            this.loader = loader;
            this.url = url;
            this.httpMethod = httpMethod;
            this.body = body;
            this.headers = headers;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loader != null)
                loader.start();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return sendRequest(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleResponse(jsonObject);
        }

        /**
         * Returns the reply as a JSONObject, or null when the call fails; in that case error
         * explains why.
         */
        protected JSONObject sendRequest(Void... params) {
            responseCode = 0;
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(httpMethod);
                // 60 seconds to connect and 50 seconds of read inactivity before a timeout
                // exception.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(50000);

                if (headers != null) {
                    for (String key : headers.keySet()) {
                        conn.addRequestProperty(key, headers.get(key));
                    }
                }
                // The UserAgent value includes the caller's referrer header value when one is
                // given.
                conn.addRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgentWithReferrer(headers == null ? null : headers.get("referrer")));
                conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Setting Accept-Encoding by hand turns off HttpURLConnection's transparent gzip
                // handling, so the reply is decompressed by hand below.
                conn.addRequestProperty("Accept-Encoding", "gzip");
                conn.addRequestProperty("request_uid", requestId());
                if (!sessionId.matches("")) {
                    conn.addRequestProperty("session_id", sessionId);
                }
                else if (UserUtils.isLoggedOut()) {
                    conn.addRequestProperty("viewer_id", PreferenceStore.getInstance().getViewerId());
                }

                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    try {

                        String string = FarsiTextUtils.toAsciiDigits(body.toString());
                        OutputStream os = conn.getOutputStream();
                        os.write(string.getBytes("utf-8"));
                        os.close();
                    } catch (UnsupportedEncodingException e) {
                        PlayerApp.logException("PLAYER_G", e.getMessage(), e.fillInStackTrace());
                    }

                } else if ("GET".equals(httpMethod) && getResponseCache().isFileCached(url.toString())) {
                    // Only body-less GET requests with a cached copy send If-None-Match with the
                    // stored ETag, which lets the server answer 304.
                    conn.setUseCaches(true);
                    conn.addRequestProperty("If-None-Match", getResponseCache().getEtag(url.toString()));
                } else {
                    conn.setUseCaches(false);
                }

                responseCode = conn.getResponseCode();
                // For a 304 reply, the cached body is parsed and reported as 200. If the cached
                // text is missing or not valid JSON, the entry is removed and sendRequest calls
                // itself to make a new request.
                if (responseCode == 304) {
                    try {
                        String responseString = getResponseCache().readCachedContent(url.toString());
                        if (responseString == null)
                            throw new Exception("Cache is Empty");
                        JSONObject json = new JSONObject(responseString);
                        responseCode = 200;
                        return json;
                    } catch (Exception e) {
                        getResponseCache().removeEntry(url.toString());
                        return sendRequest();
                    }
                }

                InputStream is;

                // Statuses of 400 and above are read from the error stream, so their body, such as
                // a msg field, still reaches handleResponse.
                if (responseCode < 400) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                }

                String contentEncoding = conn.getHeaderField("Content-Encoding");

                if (contentEncoding != null && contentEncoding.toLowerCase().equals("gzip"))
                    is = new GZIPInputStream(is);

                // getErrorStream returns null when there is no error body. The resulting null
                // result takes handleResponse's unknown-error branch.
                if (is == null)
                    return null;

                String result = readStream(is);

                String contentType = conn.getHeaderField("Content-Type");
                // HTML or plain-text replies are wrapped as {"html_content": body} so that they
                // can be returned as a JSONObject.
                if (contentType != null && (contentType.contains("text/html") || contentType.contains("text/plain"))) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("html_content", result);
                    result = jsonObject.toString();
                }

                // Only GET replies with a 2xx status and an ETag are cached, and the body file is
                // written only if the ETag entry was saved. Caching happens after wrapping, so a
                // cached HTML reply comes back already wrapped.
                if ("GET".equals(httpMethod) && (responseCode >= 200 && responseCode <= 299) &&
                        conn.getHeaderField("ETag") != null) {
                    String etagKey = conn.getHeaderField("ETag");
                    NameValuePair entry = new NameValuePair(etagKey, url.toString());
                    boolean res = getResponseCache().saveEntry(entry);
                    if (res) {
                        getResponseCache().writeCacheFile(url.toString(), result);
                    }
                }
                // A ticket or session id sent by the server replaces the stored one, and later
                // URLs and requests pick it up.
                if (conn.getHeaderField("ticket") != null) {
                    UserUtils.setTicket(conn.getHeaderField("ticket"));
                }
                if (conn.getHeaderField("session_id") != null) {
                    sessionId = conn.getHeaderField("session_id");
                }

                // A body that is not JSON throws here and is stored in error.
                return new JSONObject(result);

            } catch (Exception e) {
                error = e;
            }
            return null;
        }
        /**
         * A null result or a caught exception gives onError(500, message). The message is the
         * connection text for connect and unknown-host failures, the timeout text for timeouts,
         * otherwise the exception's own message, or the unknown-error text when there was no
         * exception. A parsed reply outside 200 to 299 gives onError with its real status;
         * anything else gives onSuccess.
         */
        protected void handleResponse(JSONObject jsonObject) {
            if (loader != null)
                loader.stop();

            String errorCode;
            String errorMessage;

            if (jsonObject == null || error != null) {
                String errMsg = "";
                if (error != null) {
                    if (error instanceof ConnectException || error instanceof UnknownHostException)
                        errMsg = PlayerApp.getAppContext().getString(StringResources.public_err_connection);
                    else if (error instanceof SocketTimeoutException || error instanceof TimeoutException)
                        errMsg = PlayerApp.getAppContext().getString(StringResources.public_err_connection_timeout);
                    else if (error.getMessage() != null)
                        errMsg = error.getMessage();
                } else {
                    errMsg = PlayerApp.getAppContext().getString(StringResources.player_err_unknown);
                }
                errorMessage = errMsg;
                // Every transport or parse failure is reported as 500, not as the HTTP status.
                errorCode = "500";
                try {
                    if (callback != null)
                        callback.onError(Integer.parseInt(errorCode), errorMessage);
                } catch (Exception e) {
                    PlayerApp.logException("PLAYER_G", e.getMessage(), e.fillInStackTrace());
                }
            } else {
                if (responseCode < 200 || responseCode > 299) {
                    // A 401 for a logged-in user logs them out before the callback runs.
                    if (responseCode == 401 && !UserUtils.isLoggedOut()) {
                        UserUtils.logout();
                    }

                    try {
                        // The message comes from the "msg" field; if it is absent, the unknown
                        // error message is passed instead.
                        if (callback != null)
                            callback.onError(responseCode, jsonObject.optString("msg",
                                    PlayerApp.getAppContext().getString(StringResources.player_err_unknown)));
                    } catch (Exception e) {
                        PlayerApp.logException("PLAYER_G", e.getMessage(), e.fillInStackTrace());
                    }
                } else {
                    // Exceptions thrown by callbacks are caught and logged so they do not reach
                    // the main thread. A failure inside onSuccess is also reported to AppMetrica.
                    try {
                        if (callback != null)
                            callback.onSuccess(jsonObject);
                    } catch (Exception e) {
                        AppMetrica.reportError("خطا در کلاینت بعد از درخواست موفق به سرور", e);
                        PlayerApp.logException("PLAYER_G", e.getMessage(), e.fillInStackTrace());
                    }
                }
            }
        }
        /**
         * Passes to AsyncTask's default handling; nothing shown here calls publishProgress.
         */
        protected void reportProgress(Void... values) { super.onProgressUpdate(values); }
    }
}
