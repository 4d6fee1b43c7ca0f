// Stand-in for the service SDK wrapper's data listener under its other name (com.yy.mobile.sdkwrapper.servicespi).
package com.yy.mobile.sdkwrapper.servicespi;

public interface OnDataReceiveListener extends SdkReceiveListener {
}
