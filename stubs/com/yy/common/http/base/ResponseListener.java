// Stand-in for the host's response listener (com.yy.common.http.base.ResponseListener).
package com.yy.common.http.base;

public interface ResponseListener<T> {
    void onResponse(T response);
}
