// Stand-in for the host's HTTP result wrapper (com.yy.mobile.repository.BaseDataEntity): the
// result code, message and data of a JSON response.
package com.yy.mobile.repository;

public class BaseDataEntity<T> {
    protected int result;
    protected String msg;
    protected T data;

    public BaseDataEntity() {
    }

    public BaseDataEntity(T data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
