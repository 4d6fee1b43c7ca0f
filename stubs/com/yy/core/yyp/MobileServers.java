// Stand-in for the protocol core's MobileServers (com.yy.core.yyp): the servers protocol messages
// go to, each with its app id.
package com.yy.core.yyp;

public final class MobileServers {

    /** A server the transport sends to. */
    public static final class Server {
        public final int appId;

        public Server(int appId) {
            this.appId = appId;
        }

        public int getAppId() {
            return appId;
        }
    }

    public static final Server DEFAULT = new Server(1);
    public static final Server defaultServer = DEFAULT;

    private MobileServers() {
    }
}
