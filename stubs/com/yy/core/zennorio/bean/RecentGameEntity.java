// Stand-in for the game core's RecentGameEntity: the recently played games (com.yy.core.zennorio.bean.RecentGameEntity).
package com.yy.core.zennorio.bean;

import java.util.ArrayList;
import java.util.List;

public class RecentGameEntity {
    public int result;
    public String msg = "";
    public List<RecentGame> data = new ArrayList<>();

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

    public List<RecentGame> getData() {
        return data;
    }

    public void setData(List<RecentGame> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "RecentGameEntity{" + "result=" + result + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }
}
