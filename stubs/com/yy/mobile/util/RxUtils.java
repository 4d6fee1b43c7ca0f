// Stand-in for the host's RxJava helpers (com.yy.mobile.util.RxUtils): error consumers that log
// the error under a tag (and a message) to android.util.Log, and null-safe disposal.
package com.yy.mobile.util;

import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class RxUtils {
    private RxUtils() {
    }

    /** Disposes the given disposable when it is not null and not yet disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeSafely(Disposable disposable) {
        dispose(disposable);
    }

    public static void safeDispose(Disposable disposable) {
        dispose(disposable);
    }

    public static void singleDispose(Disposable disposable) {
        dispose(disposable);
    }

    /** A consumer that logs each error it receives under the tag. */
    public static Consumer<Throwable> errorConsumer(String tag) {
        return errorConsumer(tag, "error");
    }

    /** A consumer that logs each error it receives under the tag with the message. */
    public static Consumer<Throwable> errorConsumer(String tag, String message) {
        return throwable -> Log.e(tag, message, throwable);
    }

    public static Consumer<Throwable> errorConsumerWithMessage(String tag, String message) {
        return errorConsumer(tag, message);
    }

    public static Consumer<Throwable> errorHandler(String tag) {
        return errorConsumer(tag);
    }

    public static Consumer<Throwable> errorHandler(String tag, String message) {
        return errorConsumer(tag, message);
    }

    public static Consumer<Throwable> errorLogger(String tag) {
        return errorConsumer(tag);
    }

    public static Consumer<Throwable> taggedErrorLogger(String tag, String message) {
        return errorConsumer(tag, message);
    }

    public static Consumer<Throwable> onError(String tag) {
        return errorConsumer(tag);
    }

    public static Consumer<Throwable> createErrorConsumer(String tag) {
        return errorConsumer(tag);
    }

    public static Consumer<Throwable> createThrowableConsumer(String tag) {
        return errorConsumer(tag);
    }
}
