// Stand-in for the focus core's FocusRoomStatusData: the followed-room reply (com.yy.core.focus.bean.FocusRoomStatusData).
package com.yy.core.focus.bean;

public class FocusRoomStatusData {
    public int result;
    public String msg = "";
    public FocusRoomStatusEntity data;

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

    public FocusRoomStatusEntity getData() {
        return data;
    }

    public void setData(FocusRoomStatusEntity data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "FocusRoomStatusData{" + "result=" + result + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }
}
