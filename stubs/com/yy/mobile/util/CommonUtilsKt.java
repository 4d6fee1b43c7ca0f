// Stand-in for the host's network helper types (com.yy.mobile.util.CommonUtilsKt): IP is the IP
// stack the device's network offers.
package com.yy.mobile.util;

public final class CommonUtilsKt {
    private CommonUtilsKt() {
    }

    public enum IP {
        IPV4, IPV6, IPV4_AND_IPV6, NONE
    }
}
