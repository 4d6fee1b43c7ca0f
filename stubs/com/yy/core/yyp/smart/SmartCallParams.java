// Stand-in for the smart protocol library's SmartCallParams (com.yy.core.yyp.smart): the
// parameters of a SmartBridge call, the union of the fields its callers set.
package com.yy.core.yyp.smart;

/**
 * Only fields, no logic: SmartServer.of takes the first nonzero or non-null field of each synonym
 * group, such as max before msgMax.
 */
public class SmartCallParams {
    public int appId;
    public int max;
    public int msgMax;
    public int req;
    public int reqUri;
    public int min;
    public int msgMin;
    public int rsp;
    public int rspUri;

    public int timeout;
    public int timeoutMs;
    public int timeoutMillis;
    public int retryCount;
    public int retryTimes;
    public int priority;
    public int version;

    public boolean needAuth;
    public boolean reliable;
    public boolean expectResponse;
    public boolean isAsync;
    public boolean isSmartCall;
    public boolean isSubscribe;
    public boolean isObserver;
    public boolean isBroadcast;
    public boolean supportBroadcast;
    public boolean autoRegister;
    public boolean isArgsNeedObserve;
    public boolean isArgsNeedNoNull;

    public Class<?> responseClass;
    public Class<?> responseType;
    public Class<?> resultType;
    public Class<?> returnType;
    public Class<?> observerType;

    public RequestParam[] params;
    public RequestParam[] smartParams;
    public RequestParam[] paramsTypes;
    public Object[] values;
    public Object[] paramValues;
    public Object[] args;
}
