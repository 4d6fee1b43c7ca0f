// Stand-in for the host's HTTP error listener (com.yy.mobile.http.ErrorListener).
package com.yy.mobile.http;

public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
