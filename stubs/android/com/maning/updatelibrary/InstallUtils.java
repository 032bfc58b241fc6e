// Stand-in for the MNUpdateAPK library (com.maning.updatelibrary), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.maning.updatelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file from a URL to a path with OkHttp and reports start, progress, completion or
 * failure to the callback on the main thread.
 */
public class InstallUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    /** Told how a download goes; every call comes on the main thread. */
    public interface DownloadCallBack {

        void onStart();

        void onComplete(String path);

        /** Bytes so far of total; only called when the server tells the total length. */
        void onLoading(long total, long current);

        void onFail(Exception e);

        /** A cancelled download; the stand-in has no way to cancel, so this never comes. */
        void cancle();
    }

    private InstallUtils() {
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils();
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** Full path of the file to write, parent folders made as needed. */
    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        post(() -> callBack.onStart());
        final Request request;
        try {
            if (apkPath == null) {
                throw new IllegalStateException("No path to download to");
            }
            request = new Request.Builder().url(apkUrl).build();
        } catch (RuntimeException e) {
            post(() -> callBack.onFail(e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callBack.onFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Download failed: HTTP " + response.code());
                    }
                    save(body);
                    post(() -> callBack.onComplete(apkPath));
                } catch (IOException e) {
                    post(() -> callBack.onFail(e));
                }
            }
        });
    }

    private void save(ResponseBody body) throws IOException {
        File file = new File(apkPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make folder " + dir);
        }
        final long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Reported once per whole percent, so the main thread is not flooded.
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    final long done = current;
                    post(() -> callBack.onLoading(total, done));
                }
            }
        }
    }

    private void post(Runnable report) {
        if (callBack != null) {
            mainHandler.post(report);
        }
    }
}
