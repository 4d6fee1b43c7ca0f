// Stand-in for the live SDK's stream base revenue service (tv.athena.live.streambase.services.revenue):
// keeps the sequence handlers (told at once that the service is ready) and sends revenue packets.
// The revenue servers are not rebuilt: a replacement server registers here for the service type it
// answers and gets each packet sent to it; a request no replacement serves fails through the
// caller's error path (ServiceUnavailable). broadcast and unicast hand a message to the handlers of
// its service type when its uri is one SeqHandlerConfig routes.
package tv.athena.live.streambase.services.revenue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.yy.mobile.yyprotocol.core.Unpack;

import tv.athena.live.streambase.services.base.LaunchCallback;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;

public final class RevenueService {
    /** A replacement revenue server: the reply bytes to a packet, or null for no reply. */
    public interface Server {
        byte[] handle(ServiceLocator packet) throws Exception;
    }

    private static final RevenueService INSTANCE = new RevenueService();
    private final CopyOnWriteArrayList<SeqHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<Integer, Server> servers = new ConcurrentHashMap<>();

    private RevenueService() {
    }

    public static RevenueService getInstance() {
        return INSTANCE;
    }

    public void registerSeqHandler(SeqHandler handler) {
        if (handler != null && handlers.addIfAbsent(handler)) {
            handler.onServiceReady();
        }
    }

    public void unregisterSeqHandler(SeqHandler handler) {
        handlers.remove(handler);
    }

    public void registerServer(int serviceType, Server server) {
        servers.put(serviceType, server);
    }

    public void unregisterServer(int serviceType) {
        servers.remove(serviceType);
    }

    /**
     * Hands the packet to the server of its service type; a missing reply is asked for again as
     * many times as the retry strategy allows, then fails as a timeout.
     */
    public void sendRequest(ServiceLocator packet, LaunchCallback callback, RetryStrategy retry) {
        if (callback == null) {
            return;
        }
        if (packet == null) {
            callback.onLaunchFailed(LaunchFailure.InvalidParams, "no packet");
            return;
        }
        Server server = servers.get(packet.serviceType());
        if (server == null) {
            callback.onLaunchFailed(LaunchFailure.ServiceUnavailable,
                    "no revenue server for service type " + packet.serviceType());
            return;
        }
        int tries = 1 + (retry == null ? 0 : Math.max(0, retry.getRetryCount()));
        for (int i = 0; i < tries; i++) {
            byte[] reply;
            try {
                reply = server.handle(packet);
            } catch (Exception e) {
                callback.onLaunchFailed(LaunchFailure.ServiceUnavailable, String.valueOf(e.getMessage()));
                return;
            }
            if (reply != null) {
                callback.onLaunchSuccess("", reply);
                return;
            }
        }
        callback.onLaunchFailed(LaunchFailure.RequestTimeout, "no reply after " + tries + " tries");
    }

    /** Hands a broadcast to the handlers of its service type; returns how many got it. */
    public int broadcast(int serviceType, long uri, byte[] body) {
        return deliver(serviceType, uri, body, true);
    }

    /** Hands a unicast to the handlers of its service type; returns how many got it. */
    public int unicast(int serviceType, long uri, byte[] body) {
        return deliver(serviceType, uri, body, false);
    }

    private int deliver(int serviceType, long uri, byte[] body, boolean broadcast) {
        if (broadcast ? !SeqHandler.isBroadcastUri(uri) : !SeqHandler.isUnicastUri(uri)) {
            return 0;
        }
        int delivered = 0;
        for (SeqHandler handler : handlers) {
            if (handler.serviceType() == serviceType) {
                if (broadcast) {
                    handler.onProcessBroadcast(new Unpack(body), uri);
                } else {
                    handler.onProcessUnicast(new Unpack(body), uri);
                }
                delivered++;
            }
        }
        return delivered;
    }
}
