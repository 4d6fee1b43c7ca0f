// Stand-in for the host's disposal helpers (com.yy.mobile.util.DisposableUtils): null-safe
// disposal and error consumers that log under a tag, as RxUtils does.
package com.yy.mobile.util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DisposableUtils {
    private DisposableUtils() {
    }

    public static void dispose(Disposable disposable) {
        RxUtils.dispose(disposable);
    }

    public static Consumer<Throwable> of(String tag) {
        return RxUtils.errorConsumer(tag);
    }

    public static Consumer<Throwable> errorConsumer(String tag) {
        return RxUtils.errorConsumer(tag);
    }
}
