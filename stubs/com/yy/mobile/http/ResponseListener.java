// Stand-in for the host's HTTP response listener (com.yy.mobile.http.ResponseListener).
package com.yy.mobile.http;

public interface ResponseListener<T> {
    void onResponse(T response);
}
