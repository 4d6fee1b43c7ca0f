// Stand-in for the host app's channel info base class (com.yy.mobile.bizmodel.live.BaseChannelInfo):
// holds the request context that callers write into it by reflection.
package com.yy.mobile.bizmodel.live;

public class BaseChannelInfo {
    private String mContext;

    public String getContext() {
        return mContext;
    }
}
