// Stand-in for the room core's BaseEntity (com.yy.core.room.protocol): the common base of the
// room services' JSON replies. result 0 means success; msg carries the server's text.
package com.yy.core.room.protocol;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    protected int result;
    protected String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "BaseEntity(result=" + result + ", msg=" + msg + ")";
    }
}
