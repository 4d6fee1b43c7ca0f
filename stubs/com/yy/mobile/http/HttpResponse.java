// Stand-in for the host's download progress (com.yy.mobile.http.HttpResponse): bytes received so
// far and the total size (0 when unknown).
package com.yy.mobile.http;

public class HttpResponse {
    private final long curSize;
    private final long totalSize;

    public HttpResponse(long curSize, long totalSize) {
        this.curSize = curSize;
        this.totalSize = totalSize;
    }

    public long getCurSize() {
        return curSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
