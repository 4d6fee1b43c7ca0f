// Stand-in for the live SDK's stream base revenue message routing config (tv.athena.live.streambase): which broadcast and unicast uris and which service types reach the sequence handlers.
package tv.athena.live.streambase.services.revenue;

import java.util.ArrayList;
import java.util.List;

public final class SeqHandlerConfig {
    private static volatile List<Long> broUris = new ArrayList<>();
    private static volatile List<Long> unicastUris = new ArrayList<>();
    private static volatile List<Integer> svcTypes = new ArrayList<>();

    private SeqHandlerConfig() {
    }

    public static void setSeqHandlerBroUri(List<Long> uris) {
        broUris = new ArrayList<>(uris);
    }

    public static void setSeqHandlerUnicastUri(List<Long> uris) {
        unicastUris = new ArrayList<>(uris);
    }

    public static void setSeqHandleSvcType(List<Integer> types) {
        svcTypes = new ArrayList<>(types);
    }

    public static List<Long> getSeqHandlerBroUri() {
        return broUris;
    }

    public static List<Long> getSeqHandlerUnicastUri() {
        return unicastUris;
    }

    public static List<Integer> getSeqHandleSvcType() {
        return svcTypes;
    }
}
