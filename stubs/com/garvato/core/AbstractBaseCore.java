// Stand-in for the core base class under the name the media cores extend (com.garvato.core.AbstractBaseCore;
// also imported as com.yy.core.base.AbstractBaseCore): the same base as com.yy.core.base.BaseCore.
package com.garvato.core;

import com.yy.core.base.BaseCore;

public abstract class AbstractBaseCore extends BaseCore {
    /**
     * Sends a request of the ent protocol and gives its response. No ent server is reachable
     * without the host, so the request fails through the caller's error path.
     */
    protected <T> io.reactivex.Observable<T> sendEntRequest(Class<T> responseType, Object request) {
        return io.reactivex.Observable.error(new IllegalStateException(
                "no ent server answers " + (request == null ? "null" : request.getClass().getName())
                        + " for " + responseType.getName()));
    }
}
