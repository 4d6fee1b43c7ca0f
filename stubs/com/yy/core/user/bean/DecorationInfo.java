// Stand-in for the user core's DecorationInfo: the decorations a user wears (com.yy.core.user.bean.DecorationInfo).
package com.yy.core.user.bean;

import java.util.ArrayList;
import java.util.List;

public class DecorationInfo {
    public List<Data> data = new ArrayList<>();
    public int result;
    public String msg = "";

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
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

    /** One decoration: its id, kind, resource url and how long it lasts. */
    public static class Data {
        public long id;
        public long uid;
        public int decorationId;
        public int type;
        /** 1 while the user wears it. */
        public int inUse;
        public int status;
        public long expiredTime;
        public long createdTime;
        public long updatedTime;
        public String url = "";
        public String svgaUrl = "";
        public String name = "";
        /** The user-card skin (type 7): its image and its mp4 animation; empty when none. */
        public String appSkinUrl = "";
        public String appSkinMp4 = "";
        /** How many hours it lasts, and its background and corner images (left-top, left-bottom, right-top). */
        public int hours;
        public String bgUrl = "";
        public String ltUrl = "";
        public String lbUrl = "";
        public String rtUrl = "";

        @Override
        public String toString() {
            return "Data{id=" + id + ", decorationId=" + decorationId + ", url='" + url + "'}";
        }
    }

    @Override
    public String toString() {
        return "DecorationInfo{" + "data=" + data + ", " + "result=" + result + ", " + "msg=" + msg + "}";
    }
}
