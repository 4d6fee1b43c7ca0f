// Stand-in for the host's download progress listener (com.yy.mobile.http.IProgressListener).
package com.yy.mobile.http;

public interface IProgressListener {
    void onProgress(ProgressInfo info);
}
