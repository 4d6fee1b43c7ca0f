// Stand-in for the smart protocol library's BaseSubscriber (com.yy.core.yyp.smart): receives the
// broadcasts it was subscribed to (SmartFlyper API broadcast methods, SmartServer.broadcast). It is
// also an Rx Flowable subscriber: it asks for every item and hands each to onNext.
package com.yy.core.yyp.smart;

import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements FlowableSubscriber<T> {
    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    public abstract void onNext(T t);

    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
