// Stand-in for the channel core's ResultForWeb: a result as handed to a web page (com.yy.core.channel.entity.ResultForWeb).
package com.yy.core.channel.entity;

public class ResultForWeb {
    public final int code;
    public final String message;
    public final Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public ResultForWeb(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultForWeb{" + "code=" + code + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
