// Stand-in for the live SDK's stream base revenue service (tv.athena.live.streambase.services.revenue):
// keeps the sequence handlers (told at once that the service is ready) and sends revenue packets.
// The revenue servers are not rebuilt: no in-process server answers these packets, so each request
// fails through the caller's error path (ServiceUnavailable).
package tv.athena.live.streambase.services.revenue;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.streambase.services.base.LaunchCallback;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;

public final class RevenueService {
    private static final RevenueService INSTANCE = new RevenueService();
    private final CopyOnWriteArrayList<SeqHandler> handlers = new CopyOnWriteArrayList<>();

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

    public void sendRequest(ServiceLocator packet, LaunchCallback callback, RetryStrategy retry) {
        if (callback == null) {
            return;
        }
        if (packet == null) {
            callback.onLaunchFailed(LaunchFailure.InvalidParams, "no packet");
            return;
        }
        callback.onLaunchFailed(LaunchFailure.ServiceUnavailable,
                "no revenue server for service type " + packet.serviceType());
    }
}
