// Stand-in for the host's request manager (com.yy.mobile.http.RequestManager): downloads go to
// HttpDownloader.
package com.yy.mobile.http;

public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager instance() {
        return INSTANCE;
    }

    public void submitDownloadRequest(String url, String localPath, IRequestCallback<String> onSuccess,
                                      IRequestErrorListener onError, ProgressListener onProgress, boolean resume) {
        HttpDownloader.getInstance().download(url, localPath, onSuccess, onError, onProgress, resume);
    }
}
