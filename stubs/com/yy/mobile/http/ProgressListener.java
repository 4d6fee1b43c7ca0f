// Stand-in for the host's download progress listener (com.yy.mobile.http.ProgressListener).
package com.yy.mobile.http;

public interface ProgressListener {
    void onProgress(HttpResponse response);
}
