// Stand-in for the host's HTTP client (com.yy.common.http.HttpClientManager): Retrofit services, as
// HttpServiceFactory builds them.
package com.yy.common.http;

public final class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public <T> T getApi(String host, Class<T> service) {
        return HttpServiceFactory.getInstance().create(host, service);
    }

    public <T> T create(String host, Class<T> service) {
        return HttpServiceFactory.getInstance().create(host, service);
    }

    public <T> T create(Class<T> service) {
        return HttpServiceFactory.getInstance().create(service);
    }

    public <T> T getService(Class<T> service) {
        return HttpServiceFactory.getInstance().create(service);
    }
}
