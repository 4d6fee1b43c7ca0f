// Stand-in for the host's HTTP result wrapper (com.yy.mobile.http.BaseNetData): the code, message
// and data of a JSON response.
package com.yy.mobile.http;

public class BaseNetData<T> {
    protected int code;
    protected String message;
    protected T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
