// Stand-in for the home core's PcHostProvider (com.yy.core.home): the base URL of its HTTP service. Servers are
// not rebuilt: it points at this machine unless set (a setting), never at a fixed outside address.
package com.yy.core.home;

public final class PcHostProvider {
    private static volatile String host = "http://127.0.0.1:8080/";

    private PcHostProvider() {
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }
}
