// Stand-in for the host's HTTP service factory (com.yy.common.http.HttpServiceFactory): builds
// Retrofit services on OkHttp with Gson and RxJava 2. A service asked for without a host uses the
// base URL of the setting "fennero.http.baseUrl" (a system property; http://localhost/ when unset).
package com.yy.common.http;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpServiceFactory {
    public static final String BASE_URL_SETTING = "fennero.http.baseUrl";
    private static final String TAG = "HttpServiceFactory";

    public static final HttpServiceFactory instance = new HttpServiceFactory();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private HttpServiceFactory() {
    }

    public static HttpServiceFactory getInstance() {
        return instance;
    }

    public static HttpServiceFactory instance() {
        return instance;
    }

    public static HttpServiceFactory get() {
        return instance;
    }

    /** The base URL of the setting, ending with a slash. */
    public static String defaultBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, "http://localhost/");
    }

    private static String normalize(String host) {
        String url = host == null || host.isEmpty() ? defaultBaseUrl() : host;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** A Retrofit for the base URL; create services from it. */
    public Retrofit baseUrl(String host) {
        return retrofits.computeIfAbsent(normalize(host), url -> new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }

    public <T> T create(String host, Class<T> service) {
        return baseUrl(host).create(service);
    }

    public <T> T create(Class<T> service) {
        return create(null, service);
    }

    public <T> T get(Class<T> service) {
        return create(null, service);
    }

    public <T> T getApi(Class<T> service) {
        return create(null, service);
    }

    public <T> T getApi(String host, Class<T> service) {
        return create(host, service);
    }

    public <T> T getService(Class<T> service) {
        return create(null, service);
    }

    public <T> T getService(String host, Class<T> service) {
        return create(host, service);
    }

    public <T> T createApi(String host, Class<T> service) {
        return create(host, service);
    }

    public <T> T createService(String host, Class<T> service) {
        return create(host, service);
    }

    public <T> T buildService(String host, Class<T> service) {
        return create(host, service);
    }

    /** Posts the body to the URL; hands on the response text, or the error's message. */
    public void post(String url, RequestBody body, Consumer<String> onSuccess, Consumer<String> onError) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "post " + url + " failed", e);
                if (onError != null) {
                    onError.accept(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? null : responseBody.string();
                    if (response.isSuccessful()) {
                        if (onSuccess != null) {
                            onSuccess.accept(text);
                        }
                    } else if (onError != null) {
                        onError.accept("HTTP " + response.code() + " " + text);
                    }
                }
            }
        });
    }
}
