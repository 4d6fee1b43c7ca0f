// Stand-in for the host's RxJava error handlers (com.yy.mobile.util.RxErrorHandlers): a consumer
// that logs each error under a tag, as RxUtils does.
package com.yy.mobile.util;

import io.reactivex.functions.Consumer;

public final class RxErrorHandlers {
    private RxErrorHandlers() {
    }

    public static Consumer<Throwable> errorConsumer(String tag) {
        return RxUtils.errorConsumer(tag);
    }
}
