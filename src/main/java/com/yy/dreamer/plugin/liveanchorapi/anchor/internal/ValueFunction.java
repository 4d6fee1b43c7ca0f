/*
 * Callback that maps a value to a result, run by NullableWrapper.ifNotNullWithBack.
 */
package com.yy.dreamer.plugin.liveanchorapi.anchor.internal;

public interface ValueFunction<T, R> {

    R action(T t);
}
