// Stand-in for the host's response callback (com.yy.common.http.base.ResponseCallback).
package com.yy.common.http.base;

public interface ResponseCallback<T> {
    void onResponse(T response);
}
