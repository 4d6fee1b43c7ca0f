/*
 * Generic callback with a success path that carries a typed result and a failure path that carries
 * an int code and a message.
 */
package app.risk.api;

/**
 * 反作弊回调
 */
public interface RiskCallback<T> {

    void onSuccess(T result);

    void onFail(int code, String errMsg);
}
