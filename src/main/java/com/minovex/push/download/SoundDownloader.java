/*
 * Downloads a sound file from a URL and writes it to a given local path, using one OkHttp client
 * that is built once and reused for every download. The instance is created lazily through a
 * holder class, and its constructor configures logging, retry and timeouts. download runs the
 * request synchronously on the calling thread. It does not return a result: failures are only
 * printed, so a caller cannot tell whether the file was written.
 */
package com.minovex.push.download;

import android.text.TextUtils;

import com.minovex.push.PushSdk;
import com.minovex.push.http.HttpClientProvider;
import com.minovex.push.util.PushLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SoundDownloader {

    /**
     * The holder class is loaded on the first call, so the single instance and its client are
     * created then, and JVM class initialisation makes that creation happen once even under
     * concurrent calls.
     */
    public static SoundDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Assigned only in the constructor and shared by all calls to download.
     */
    private OkHttpClient client;

    private static class InstanceHolder {
        private static final SoundDownloader INSTANCE = new SoundDownloader();
    }

    /**
     * A null or empty url returns at once. A non-success response or a missing body writes
     * nothing. An existing file at the path is truncated and overwritten.
     */
    public void download(String url, String file) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PushLogger.log("download sound :" + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The response, its body stream and the file stream are closed however the copy ends.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                File localFile = new File(file);
                File dir = localFile.getParentFile();
                // The return value of mkdirs is not checked; if the directory cannot be created,
                // opening the output stream throws and the catch below handles it.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream is = response.body().byteStream();
                try (FileOutputStream fos = new FileOutputStream(localFile)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    // read returns -1 at end of stream, and only the first len bytes of each
                    // 4096-byte chunk are valid, which is why write is given len.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                is.close();
                PushLogger.log("save sound success:" + file);
            }
        } catch (Throwable e) {
            // Catching Throwable covers IO errors, bad URLs and runtime errors alike, and none of
            // them reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Connect times out after 10 seconds and reads or writes after 60 seconds, and OkHttp may
     * retry a failed connection.
     */
    private SoundDownloader() {
        // Request bodies are only logged in debug mode.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        if (PushSdk.isDebug()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        client = HttpClientProvider.newBuilder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

}
