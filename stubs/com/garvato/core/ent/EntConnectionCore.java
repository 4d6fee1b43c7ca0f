// Stand-in for the ent core's EntConnectionCore (com.garvato.core.ent): the service connection,
// of which callers read the state.
package com.garvato.core.ent;

public interface EntConnectionCore {
    IEntClient.SvcConnectState getSvcConnectState();
}
