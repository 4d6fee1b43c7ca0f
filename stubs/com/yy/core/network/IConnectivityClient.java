// Stand-in for the network core's IConnectivityClient (com.yy.core.network): a client of the
// connectivity state. It declares no callbacks of its own; implementers listen by event.
package com.yy.core.network;

public interface IConnectivityClient {
}
