/*
 * Opens an Android raw resource as an InputStream through an RxJava Single. The stream is emitted
 * inline on the subscribing thread, except on vivo-branded devices above API 23 when called off
 * the main thread, where a task queued on YYTaskExecutor emits it. openRawResource waits on the
 * first emission of the Observable form. Exceptions thrown while opening are rethrown unchecked,
 * so Single.create reports them as errors.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RawRes;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.InputStream;

public class RawResourceLoader {
    private static void emitRawResource(SingleEmitter<InputStream> emitter, Resources r, int rawRes) {
        emitter.onSuccess(r.openRawResource(rawRes));
    }

    private static void openRawResourceSafely(Resources resources, int i, SingleEmitter<InputStream> singleEmitter) throws Exception {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        // On vivo devices above API 23, a call off the main thread is handed to the task executor
        if (!Build.BRAND.contains("vivo")
                || Build.VERSION.SDK_INT <= 23
                || isMainThread) {
            singleEmitter.onSuccess(resources.openRawResource(i));
        } else {
            // The task is queued with a delay of 0L and completes the same emitter later, on
            // whatever thread the executor uses.
            YYTaskExecutor.execute(() -> emitRawResource(singleEmitter, resources, i), 0L);
        }
    }

    public static InputStream openRawResource(Resources r, @RawRes int rawRes) {
        // Blocks the calling thread until a stream arrives. When emission is handed to the
        // executor, the caller waits for that task to run.
        return openRawResourceObservable(r, rawRes).blockingFirst();
    }

    public static Observable<InputStream> openRawResourceObservable(
            Resources r,
            @RawRes int rawRes
    ) {
        return Single.<InputStream>create(emitter -> {
            try {
                openRawResourceSafely(r, rawRes, emitter);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }).toObservable();
    }

    /**
     * Casting to the unchecked type parameter lets a checked throwable leave without a throws
     * clause. It never returns normally; the RuntimeException return type only lets callers write
     * "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
