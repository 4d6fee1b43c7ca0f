// Stand-in for the smart protocol library's BaseSubscriber (com.yy.core.yyp.smart): receives the
// broadcasts it was subscribed to (SmartFlyper API broadcast methods, SmartServer.broadcast).
package com.yy.core.yyp.smart;

public abstract class BaseSubscriber<T> {
    public abstract void onNext(T t);

    public void onError(Throwable e) {
    }
}
