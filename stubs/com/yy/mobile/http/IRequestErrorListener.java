// Stand-in for the host's request error listener (com.yy.mobile.http.IRequestErrorListener).
package com.yy.mobile.http;

public interface IRequestErrorListener {
    void onErrorResponse(RequestError error);
}
