// Stand-in for the ent core's request sender under the name ActBarVisibleEvent
// (com.garvato.core.ent): an EntRequestService that also sends a request whose reply arrives as a
// protocol event. Implemented by the transport; servers are not rebuilt here.
package com.garvato.core.ent;

public interface ActBarVisibleEvent extends EntRequestService {
    void send(Object request, Object retryPolicy);
}
