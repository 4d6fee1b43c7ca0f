// Stand-in for the host's HTTP downloader (com.yy.mobile.http.HttpDownloader): downloads a URL to a
// file with OkHttp on a background thread, reporting progress, the file's path or the error on
// the main thread (with resume set, a partial file is continued with a Range request); requests
// with parameters answer their text, or their JSON read with Gson.
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpDownloader {
    private static final HttpDownloader INSTANCE = new HttpDownloader();
    private static final Gson GSON = new Gson();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpDownloader() {
    }

    public static HttpDownloader getInstance() {
        return INSTANCE;
    }

    /** GETs the URL with the parameters and reads the JSON answer as BaseNetData of the type. */
    public <T> io.reactivex.Single<BaseNetData<T>> request(String url, RequestParams params, Class<T> type) {
        Type resultType = TypeToken.getParameterized(BaseNetData.class, type).getType();
        return io.reactivex.Single.fromCallable(() -> GSON.<BaseNetData<T>>fromJson(text(url, params, false), resultType))
                .subscribeOn(Schedulers.io());
    }

    /** Requests the URL with the parameters (POSTed as a form when post is set); answers on the main thread. */
    public void request(String url, RequestParams params, ResponseListener<String> onResponse, ErrorListener onError,
                        boolean post) {
        Thread worker = new Thread(() -> {
            try {
                String text = text(url, params, post);
                if (onResponse != null) {
                    main.post(() -> onResponse.onResponse(text));
                }
            } catch (RequestError e) {
                if (onError != null) {
                    main.post(() -> onError.onErrorResponse(e));
                }
            }
        }, "HttpDownloader");
        worker.setDaemon(true);
        worker.start();
    }

    /** The answer's text; the request as the parameters and their cache policy say. */
    String text(String url, RequestParams params, boolean post) throws RequestError {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new RequestError("bad URL " + url, null, 0);
        }
        Request.Builder request = new Request.Builder();
        if (params != null && !params.getCacheController().useCache()) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getValues().entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            request.url(parsed).post(form.build());
        } else {
            HttpUrl.Builder query = parsed.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getValues().entrySet()) {
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request.url(query.build());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new RequestError("HTTP " + response.code() + " for " + url, null, response.code());
            }
            return body.string();
        } catch (IOException e) {
            throw new RequestError(e.getMessage(), e, 0);
        }
    }

    interface Progress {
        void onProgress(long current, long total);
    }

    /** Downloads url to dir/fileName. */
    public void download(String url, String dir, String fileName, IRequestCallback<String> onSuccess,
                         IRequestErrorListener onError, IProgressListener onProgress) {
        start(url, new File(dir, fileName), false, onSuccess, onError,
                onProgress == null ? null : (current, total) -> onProgress.onProgress(new ProgressInfo(current, total)));
    }

    /** Downloads url to localPath. */
    public void download(String url, String localPath, IRequestCallback<String> onSuccess,
                         IRequestErrorListener onError, ProgressListener onProgress, boolean resume) {
        start(url, new File(localPath), resume, onSuccess, onError,
                onProgress == null ? null : (current, total) -> onProgress.onProgress(new HttpResponse(current, total)));
    }

    private void start(String url, File target, boolean resume, IRequestCallback<String> onSuccess,
                       IRequestErrorListener onError, Progress progress) {
        Thread worker = new Thread(() -> {
            try {
                fetch(url, target, resume, progress);
                if (onSuccess != null) {
                    main.post(() -> onSuccess.onResponse(target.getAbsolutePath()));
                }
            } catch (RequestError e) {
                if (onError != null) {
                    main.post(() -> onError.onErrorResponse(e));
                }
            }
        }, "HttpDownloader");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(String url, File target, boolean resume, Progress progress) throws RequestError {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new RequestError("cannot create " + parent, null, 0);
        }
        long existing = resume && target.isFile() ? target.length() : 0L;
        Request.Builder request = new Request.Builder().url(url);
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new RequestError("HTTP " + response.code() + " for " + url, null, response.code());
            }
            boolean append = existing > 0 && response.code() == 206;
            long done = append ? existing : 0L;
            long total = body.contentLength() < 0 ? 0L : body.contentLength() + done;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (progress != null) {
                        long current = done;
                        main.post(() -> progress.onProgress(current, total));
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new RequestError(e.getMessage(), e, 0);
        }
    }
}
