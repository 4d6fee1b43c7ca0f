// Stand-in for the room core's OnlineTopUserInfosRes: the top online users of a room (com.yy.core.room.play.OnlineTopUserInfosRes).
package com.yy.core.room.play;

import java.util.ArrayList;
import java.util.List;

public class OnlineTopUserInfosRes {
    public List<TopUserInfo> data = new ArrayList<>();
    public int result;
    public String msg = "";

    public List<TopUserInfo> getData() {
        return data;
    }

    public void setData(List<TopUserInfo> data) {
        this.data = data;
    }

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
        return "OnlineTopUserInfosRes{" + "data=" + data + ", " + "result=" + result + ", " + "msg=" + msg + "}";
    }
}
