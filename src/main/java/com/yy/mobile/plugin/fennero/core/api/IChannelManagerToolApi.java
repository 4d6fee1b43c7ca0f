package com.yy.mobile.plugin.fennero.core.api;

import androidx.fragment.app.Fragment;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

/**
 * The channel manager tools page, shown as the first tab of the room manager panels. Declared in
 * Java so that callers read the page as a property (managerToolFragment).
 */
public abstract class IChannelManagerToolApi extends BaseApi {
    /** A new manager tools page. */
    public abstract Fragment getManagerToolFragment();
}
