// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): what a route leads to.
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    ACTIVITY,
    PROVIDER
}
