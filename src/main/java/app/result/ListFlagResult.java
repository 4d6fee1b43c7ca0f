/*
 * Bundles a success flag with an optional list of ids from a request.
 */
package app.result;

import app.callback.Callback2;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 请求的结果封装：是否成功以及返回的id列表
 * */
public class ListFlagResult implements Callback2<Void> {
    private boolean flag = false;
    private List<Long> ids;//返回时的id
    /**
     * The ids argument may be null, so callers of getIds must handle that case. The constructor
     * always overwrites the false initializer of flag.
     */
    public ListFlagResult(boolean flag, @Nullable List<Long> ids) {
        this.flag = flag;
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    public boolean isFlag() {
        return flag;
    }
}
