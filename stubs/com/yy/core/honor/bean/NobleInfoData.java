// Stand-in for the honor core's NobleInfoData: a user's noble levels (com.yy.core.honor.bean.NobleInfoData).
package com.yy.core.honor.bean;

import java.util.ArrayList;
import java.util.List;

public class NobleInfoData {
    public Result result = new Result();
    public long uid;
    public List<NobleItem> nobles = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<NobleItem> getNobles() {
        return nobles;
    }

    public void setNobles(List<NobleItem> nobles) {
        this.nobles = nobles;
    }

    /** The reply's result: code 0 is success. */
    public static class Result {
        public int code;
        public String msg = "";

        @Override
        public String toString() {
            return "Result{code=" + code + ", msg='" + msg + "'}";
        }
    }

    /** The highest noble level the user has, or null. */
    public NobleItem getCurrentNoble() {
        NobleItem best = null;
        for (NobleItem item : nobles) {
            if (best == null || item.level > best.level) {
                best = item;
            }
        }
        return best;
    }

    @Override
    public String toString() {
        return "NobleInfoData{" + "uid=" + uid + ", " + "nobles=" + nobles + "}";
    }
}
