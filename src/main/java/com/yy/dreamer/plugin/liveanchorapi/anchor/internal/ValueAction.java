/*
 * Callback that takes a value and returns nothing; NullableWrapper.ifNotNull runs it.
 */
package com.yy.dreamer.plugin.liveanchorapi.anchor.internal;

public interface ValueAction<T> {
    void action(T t);
}
