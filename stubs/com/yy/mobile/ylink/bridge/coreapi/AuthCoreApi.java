// Stand-in for the host app's sign-in state API (com.yy.mobile.ylink.bridge.coreapi): sign-in is the
// host's; its implementation is registered by the host.
package com.yy.mobile.ylink.bridge.coreapi;

public interface AuthCoreApi {
    boolean isLogined();

    long getUserId();
}
