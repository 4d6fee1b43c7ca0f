// Stand-in for the host's error listener (com.yy.common.http.base.ErrorListener).
package com.yy.common.http.base;

public interface ErrorListener {
    void onErrorResponse(Exception error);
}
