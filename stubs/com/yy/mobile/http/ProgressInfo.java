// Stand-in for the host's download progress (com.yy.mobile.http.ProgressInfo): bytes received so
// far and the total size (0 when unknown).
package com.yy.mobile.http;

public class ProgressInfo {
    private final long progress;
    private final long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
