// Stand-in for the ent core's EntRequestService (com.garvato.core.ent): sends a protocol request
// and answers with the reply of the given class. Implemented by the transport; servers are not
// rebuilt here.
package com.garvato.core.ent;

import io.reactivex.Flowable;

public interface EntRequestService {
    <T> Flowable<T> sendAsFlowable(Class<T> replyType, Object request);

    <T> Flowable<T> sendAsFlowable(Class<T> replyType, Object request, Object retryPolicy);
}
