// Stands in for net.gotev.uploadservice.MultipartUploadRequest (upload service 3.x, served by no
// registry): sends files and parameters as one multipart/form-data request over HttpURLConnection on
// a background thread, retrying a request that got no answer, and reports progress, the server's
// answer or the failure to the status delegate on the main thread. A file is named by a path or by
// a file:// or content:// URI string.
package net.gotev.uploadservice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultipartUploadRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final String NEW_LINE = "\r\n";

    private final Context context;
    private final URL url;
    private final String uploadId = UUID.randomUUID().toString();
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String method = "POST";
    private int maxRetries;
    private Charset charset = StandardCharsets.US_ASCII;
    private UploadStatusDelegate delegate;
    private UploadNotificationConfig notificationConfig;

    public MultipartUploadRequest(Context context, String serverUrl) throws MalformedURLException {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = new URL(serverUrl);
    }

    /** Adds the file at path (a file path, or a file:// or content:// URI) as form field parameterName. */
    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[]{path, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    /** How many times a request that got no answer is sent again. */
    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
        return this;
    }

    /** Parameter values and file names are sent in UTF-8 instead of US-ASCII. */
    public MultipartUploadRequest setUtf8Charset() {
        charset = StandardCharsets.UTF_8;
        return this;
    }

    public MultipartUploadRequest setMethod(String method) {
        if (method != null && !method.isEmpty()) {
            this.method = method.toUpperCase(java.util.Locale.US);
        }
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    /** Starts the upload in the background and returns its id. */
    public String startUpload() {
        EXECUTOR.execute(this::upload);
        return uploadId;
    }

    private void upload() {
        long total = 0;
        try {
            for (String[] file : files) {
                long size = sizeOf(file[0]);
                total = size < 0 || total < 0 ? -1 : total + size;
            }
        } catch (IOException e) {
            reportError(new UploadInfo(uploadId, 0, 0), null, e);
            return;
        }
        IOException failure = null;
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                ServerResponse response = send(total);
                UploadInfo info = new UploadInfo(uploadId, total, total);
                if (response.getHttpCode() >= 200 && response.getHttpCode() < 400) {
                    post(() -> delegate.onCompleted(context, info, response));
                } else {
                    reportError(info, response, null);
                }
                return;
            } catch (FileNotFoundException e) {
                failure = e;
                break;
            } catch (IOException e) {
                failure = e;
            }
        }
        reportError(new UploadInfo(uploadId, 0, total), null, failure);
    }

    private ServerResponse send(long total) throws IOException {
        String boundary = "-------UploadService" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setRequestProperty("Connection", "close");
            for (String[] header : headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            long sent = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (OutputStream out = connection.getOutputStream()) {
                for (String[] parameter : parameters) {
                    out.write(("--" + boundary + NEW_LINE
                            + "Content-Disposition: form-data; name=\"" + parameter[0] + "\"" + NEW_LINE
                            + NEW_LINE + parameter[1] + NEW_LINE).getBytes(charset));
                }
                for (String[] file : files) {
                    out.write(("--" + boundary + NEW_LINE
                            + "Content-Disposition: form-data; name=\"" + file[1] + "\"; filename=\""
                            + nameOf(file[0]) + "\"" + NEW_LINE
                            + "Content-Type: " + contentTypeOf(file[0]) + NEW_LINE + NEW_LINE).getBytes(charset));
                    try (InputStream in = open(file[0])) {
                        int count;
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            sent += count;
                            if (sent - lastReport >= 65536) {
                                lastReport = sent;
                                UploadInfo info = new UploadInfo(uploadId, sent, total);
                                post(() -> delegate.onProgress(context, info));
                            }
                        }
                    }
                    out.write(NEW_LINE.getBytes(charset));
                }
                out.write(("--" + boundary + "--" + NEW_LINE).getBytes(charset));
            }
            UploadInfo info = new UploadInfo(uploadId, sent, total);
            post(() -> delegate.onProgress(context, info));
            int code = connection.getResponseCode();
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new ServerResponse(code, readAll(body));
        } finally {
            connection.disconnect();
        }
    }

    private InputStream open(String path) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    /** The file's size in bytes, or -1 when a content provider does not tell it. */
    private long sizeOf(String path) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            }
            return -1;
        }
        File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }

    private String nameOf(String path) {
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        String name = "file".equals(uri.getScheme()) || "content".equals(uri.getScheme()) ? uri.getLastPathSegment() : new File(path).getName();
        return name != null ? name : "file";
    }

    private String contentTypeOf(String path) {
        Uri uri = Uri.parse(path);
        String type = "content".equals(uri.getScheme()) ? context.getContentResolver().getType(uri) : null;
        if (type == null) {
            String name = nameOf(path);
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(java.util.Locale.US));
            }
        }
        return type != null ? type : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    private void reportError(UploadInfo info, ServerResponse response, Exception exception) {
        post(() -> delegate.onError(context, info, response, exception));
    }

    private void post(Runnable call) {
        if (delegate != null) {
            mainHandler.post(call);
        }
    }
}
