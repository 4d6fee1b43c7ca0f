// Stand-in for the host's success callback (com.yy.common.http.base.SuccessListener).
package com.yy.common.http.base;

public interface SuccessListener<T> {
    void onResponse(T response);
}
