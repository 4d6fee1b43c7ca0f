// Stand-in for the sensitive-words check's reply (com.yy.core.sensitivewords.SensitiveWordsInfo).
package com.yy.core.sensitivewords;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordsInfo {
    public int result;
    public String msg = "";
    public Data data;

    /** What the check found: whether the text holds a sensitive word, and which ones. */
    public static class Data {
        public boolean hasKeyword;
        public List<String> keywords = new ArrayList<>();

        @Override
        public String toString() {
            return "Data{" + "hasKeyword=" + hasKeyword + ", " + "keywords=" + keywords + "}";
        }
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "SensitiveWordsInfo{" + "result=" + result + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }
}
