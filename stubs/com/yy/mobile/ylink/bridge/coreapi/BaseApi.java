// Stand-in for the host bridge's API base (com.yy.mobile.ylink.bridge.coreapi.BaseApi): what every
// API registered with CoreApiManager extends.
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class BaseApi {
}
