// Stand-in for the live SDK's stream base revenue sequence handler (tv.athena.live.streambase): told when the service is ready and handed the broadcasts and unicasts of its service type.
package tv.athena.live.streambase.services.revenue;

import com.yy.mobile.yyprotocol.core.Unpack;

public abstract class SeqHandler {
    private final int appId;

    public SeqHandler(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void onServiceReady() {
    }

    public void onProcessBroadcast(Unpack unpack, long cmd) {
    }

    public void onProcessUnicast(Unpack unpack, long cmd) {
    }

    public abstract int serviceType();

    /** Whether a message of this uri is routed to the handlers (see SeqHandlerConfig). */
    public static boolean isBroadcastUri(long uri) {
        return SeqHandlerConfig.getSeqHandlerBroUri().contains(uri);
    }

    public static boolean isUnicastUri(long uri) {
        return SeqHandlerConfig.getSeqHandlerUnicastUri().contains(uri);
    }
}
