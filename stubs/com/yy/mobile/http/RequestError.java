// Stand-in for the host's HTTP error (com.yy.mobile.http.RequestError): why a request failed, with
// the HTTP status when the server answered.
package com.yy.mobile.http;

public class RequestError extends Exception {
    private final int statusCode;

    public RequestError(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
