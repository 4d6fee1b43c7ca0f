/*
 * Wraps a value that may be null so callers can run code on it only when it is present. of
 * captures the value once in an anonymous Optional, so get, ifNotNull and ifNotNullWithBack all
 * read that same reference and never change it; each call is logged through LogInjectManager
 * before anything else.
 */
package com.yy.dreamer.plugin.liveanchorapi.anchor.internal;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class LiveOptional {

    public static final int INVALID_INT = -1;
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final Object DEFAULT_OBJECT = null;

    public interface Optional<T> {
        /**
         * Get object, Maybe null
         * @return object
         */
        T get();

        /**
         * If not null
         * @param function Action function
         */
        void ifNotNull(ValueAction<T> function);

        /**
         * If not null with back
         * @param function Action function
         * @return Result
         */
        <R> R ifNotNullWithBack(ValueFunction<T, R> function);
    }

    /**
     * A null wrapper is accepted and gives an Optional whose get returns null and whose callbacks
     * are skipped.
     */
    public static <T> Optional<T> of( final T wrapper) {
        LogInjectManager.info("Inject_StartLiveOptional", new Object[]{"wrapper", wrapper});
        return new Optional<T>() {

            @Override
            public T get() {
                LogInjectManager.info("Inject_StartLiveOptional$1", new Object[]{"get"});
                return wrapper;
            }

            @Override
            public void ifNotNull(ValueAction<T> callback) {
                LogInjectManager.info("Inject_StartLiveOptional$1", new Object[]{"ifNotNull", callback});
                if (wrapper != null) {
                    callback.action(wrapper);
                }
            }

            @Override
            public <R> R ifNotNullWithBack(ValueFunction<T, R> callback) {
                LogInjectManager.info("Inject_StartLiveOptional$1", new Object[]{"ifNotNullWithBack", callback});
                if (wrapper != null) {
                    return callback.action(wrapper);
                }
                // With no value the callback is not invoked and null is returned, so a caller
                // cannot tell this case from a callback that itself returned null.
                return null;
            }
        };
    }


}
