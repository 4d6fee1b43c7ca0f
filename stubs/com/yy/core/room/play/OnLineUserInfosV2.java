// Stand-in for the room core's OnLineUserInfosV2: a page of online users (com.yy.core.room.play.OnLineUserInfosV2).
package com.yy.core.room.play;

import java.util.ArrayList;
import java.util.List;

public class OnLineUserInfosV2 {
    /** One page of the online list: its users, the cursor for the next page, and whether one follows. */
    public static class Data {
        public String query = "";
        public boolean hasMore;
        public List<ChannelIUserInfoV2> userInfoList = new ArrayList<>();
    }

    public Data data = new Data();
    public int total;
    public int result;
    public String msg = "";

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
        return "OnLineUserInfosV2{" + "data=" + data + ", " + "total=" + total + ", " + "result=" + result + ", " + "msg=" + msg + "}";
    }
}
