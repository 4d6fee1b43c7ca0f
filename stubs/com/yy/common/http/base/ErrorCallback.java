// Stand-in for the host's error callback (com.yy.common.http.base.ErrorCallback).
package com.yy.common.http.base;

public interface ErrorCallback {
    void onErrorResponse(Exception error);
}
