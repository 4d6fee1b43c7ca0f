// Stand-in for the ent core's IEntClient (com.garvato.core.ent): the service connection's states.
package com.garvato.core.ent;

public interface IEntClient {
    enum SvcConnectState { STATE_INIT, STATE_CONNECTING, STATE_READY, STATE_ERROR }
}
