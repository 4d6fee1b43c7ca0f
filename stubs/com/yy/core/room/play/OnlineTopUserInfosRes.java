// Stand-in for the room core's OnlineTopUserInfosRes: the top online users of a room (com.yy.core.room.play.OnlineTopUserInfosRes).
package com.yy.core.room.play;

import java.util.ArrayList;
import java.util.List;

public class OnlineTopUserInfosRes {
    /** The top users and how many users are online. */
    public static class Data {
        public List<TopUserInfo> userInfoList = new ArrayList<>();
        public Integer userCount = 0;

        @Override
        public String toString() {
            return "Data{" + "userInfoList=" + userInfoList + ", " + "userCount=" + userCount + "}";
        }
    }

    public Data data = new Data();
    public int result;
    public String msg = "";

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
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
