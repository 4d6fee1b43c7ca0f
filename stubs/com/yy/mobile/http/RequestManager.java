// Stand-in for the host's request manager (com.yy.mobile.http.RequestManager): requests and
// downloads go to HttpDownloader.
package com.yy.mobile.http;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager instance() {
        return INSTANCE;
    }

    /** GETs the URL with the parameters on the IO scheduler and parses the answer's text. */
    public <T> Observable<T> submitRequest(String url, RequestParams params, Function<String, T> parser) {
        return Observable.fromCallable(() -> parser.apply(HttpDownloader.getInstance().text(url, params, false)))
                .subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> request(String url, RequestParams params, Function<String, T> parser) {
        return submitRequest(url, params, parser);
    }

    public void submitDownloadRequest(String url, String localPath, IRequestCallback<String> onSuccess,
                                      IRequestErrorListener onError, ProgressListener onProgress, boolean resume) {
        HttpDownloader.getInstance().download(url, localPath, onSuccess, onError, onProgress, resume);
    }
}
