/*
 * Holds one lazily created OkHttpClient behind getInstance and sends every call asynchronously
 * with enqueue. Answers therefore reach the Callback on OkHttp's threads, not on the main thread.
 * sendPostplfile builds a multipart form and hands it to sendPost, which is the single path every
 * request takes.
 */
package com.norsara.gagax.Utils;

import java.io.File;
import java.util.List;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's one HTTP client. Every request carries the session token Api.Tokey in the "token" header,
 * which names the viewer to the backend.
 */
public class okhttpUtlis {

    private static okhttpUtlis instance;
    private final OkHttpClient client;

    private okhttpUtlis() {
        // The lambda reads Api.Tokey on each request, not when the client is built, so a later
        // login or logout changes what the next call sends.
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", Api.Tokey).build()))
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * synchronized keeps two threads from each building their own client on the first call.
     */
    public static synchronized okhttpUtlis getInstance() {
        if (instance == null) {
            instance = new okhttpUtlis();
        }
        return instance;
    }

    public void sendPost(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /** Posts a comment (remarkId "") or a reply with its pictures or videos as one multipart request. */
    public void sendPostplfile(String url, String content, String articleId, String remarkId, List<String> paths, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", Api.Userid)
                .addFormDataPart("content", content)
                .addFormDataPart("articleId", articleId)
                .addFormDataPart("remarkId", remarkId);
        // Each path becomes one part named "file", so the server sees as many file parts as there
        // are paths. An empty list sends only the text fields.
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        sendPost(url, builder.build(), callback);
    }
}
