// Stand-in for the host app's deep-link handler contract (com.yy.mobile.ui.utils.rest.base.IRestApiEx): a
// handler matched by authority and path, run with the request it was handed.
package com.yy.mobile.ui.utils.rest.base;

public interface IRestApiEx<T> extends Runnable {
    String getAuthority();

    String getPath();

    void setParam(T param);

    T getParam();
}
