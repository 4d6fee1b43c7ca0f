// Stand-in for the host's HTTP observer (com.yy.common.http.HttpResponseCallback): an RxJava
// Observer that hands each result to onResponse and logs errors.
package com.yy.common.http;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpResponseCallback<T> implements Observer<T> {
    public abstract void onResponse(T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("HttpResponseCallback", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
