// Stand-in for the host app's experiment wrapper (com.duowan.mobile.main.kinds.wrapper.KindWrapper): builds the
// variant of its experiment that the assignment store selects.
package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;
import com.duowan.mobile.main.kinds.KindStorage;

public abstract class KindWrapper<T extends Kind, V> {
    protected final KindStorage storage;
    protected final Class<T> kindClass;

    protected KindWrapper(KindStorage storage, Class<T> kindClass) {
        this.storage = storage;
        this.kindClass = kindClass;
    }

    /** The experiment's selected variant. */
    public abstract T getKind();
}
