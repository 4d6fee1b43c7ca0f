// Stand-in for the ent core's EntCoreApi (com.garvato.core.ent.v2): the service connection state.
// Servers are not rebuilt here and requests go through the in-process transport, so the
// connection counts as ready unless set otherwise.
package com.garvato.core.ent.v2;

import com.garvato.core.ent.IEntClient;

public final class EntCoreApi {
    private static volatile IEntClient.SvcConnectState state = IEntClient.SvcConnectState.STATE_READY;

    private EntCoreApi() {
    }

    public static IEntClient.SvcConnectState getSvcConnectState() {
        return state;
    }

    public static void setSvcConnectState(IEntClient.SvcConnectState newState) {
        state = newState;
    }
}
