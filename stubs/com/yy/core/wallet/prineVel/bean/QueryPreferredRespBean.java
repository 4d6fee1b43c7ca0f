// Stand-in for the wallet core's QueryPreferredRespBean: the preferred pay mode and its choices (com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean).
package com.yy.core.wallet.prineVel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a reply's status fields, goldCoin and yyCoin, and a Data object with a chosen mode and its
 * ModeInfoBean choices, all public and settable. getMode gives 0 when data is null. ModeInfoBean
 * writes and reads mode, desc and text in the same order, and its toString gives text alone.
 */
public class QueryPreferredRespBean {
    public int code;
    public String msg = "";
    public int result;
    public Data data;
    public long goldCoin;
    public long yyCoin;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public long getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(long goldCoin) {
        this.goldCoin = goldCoin;
    }

    public long getYyCoin() {
        return yyCoin;
    }

    public void setYyCoin(long yyCoin) {
        this.yyCoin = yyCoin;
    }

    public int getMode() {
        return data == null ? 0 : data.mode;
    }

    /** The chosen mode and the choices offered. */
    public static class Data {
        public int mode;
        public List<ModeInfoBean> modeInfoList = new ArrayList<>();

        public List<ModeInfoBean> parseModeInfoList() {
            return modeInfoList;
        }
    }

    /** One pay mode choice. */
    public static class ModeInfoBean implements Parcelable {
        public int mode;
        public String desc = "";
        public String text = "";

        public ModeInfoBean() {
        }

        protected ModeInfoBean(Parcel in) {
            mode = in.readInt();
            desc = in.readString();
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mode);
            dest.writeString(desc);
            dest.writeString(text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return text;
        }

        public static final Creator<ModeInfoBean> CREATOR = new Creator<ModeInfoBean>() {
            @Override
            public ModeInfoBean createFromParcel(Parcel in) {
                return new ModeInfoBean(in);
            }

            @Override
            public ModeInfoBean[] newArray(int size) {
                return new ModeInfoBean[size];
            }
        };
    }

    @Override
    public String toString() {
        return "QueryPreferredRespBean{" + "code=" + code + ", " + "msg=" + msg + ", " + "result=" + result + ", " + "data=" + data + ", " + "goldCoin=" + goldCoin + ", " + "yyCoin=" + yyCoin + "}";
    }
}
