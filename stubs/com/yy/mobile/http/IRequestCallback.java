// Stand-in for the host's request callback (com.yy.mobile.http.IRequestCallback).
package com.yy.mobile.http;

public interface IRequestCallback<T> {
    void onResponse(T response);
}
