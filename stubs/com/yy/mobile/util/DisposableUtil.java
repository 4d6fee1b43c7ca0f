// Stand-in for the host's disposal helper (com.yy.mobile.util.DisposableUtil): null-safe disposal.
package com.yy.mobile.util;

import io.reactivex.disposables.Disposable;

public final class DisposableUtil {
    private DisposableUtil() {
    }

    public static void dispose(Disposable disposable) {
        RxUtils.dispose(disposable);
    }
}
