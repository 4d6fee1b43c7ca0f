// Stand-in for the smart protocol library's SmartRequest (com.yy.core.yyp.smart): one request or
// broadcast subscription. Its callers name the same things differently, so it holds the union of
// the fields they set; SmartServer reads the service, URI and argument fields from it.
package com.yy.core.yyp.smart;

public class SmartRequest {
    // the service (major URI) and the application
    public int appId;
    public int max;
    public int maxType;
    public int serviceId;
    public int serviceType;
    public int classId;
    public int uri;
    public int sid;
    public int seq;
    public int type;
    public int kind;
    public int uriType;

    // the request URI (minor)
    public int req;
    public int reqCmd;
    public int requestCode;
    public int requestUri;
    public int reqType;
    public int reqId;
    public int sub;
    public int methodId;
    public int serviceUri;

    // the response or broadcast URI (minor)
    public int min;
    public int rsp;
    public int rspCmd;
    public int responseCode;
    public int responseUri;
    public int rspType;
    public int rspId;
    public int resp;

    // timing and retries
    public int timeout;
    public int timeoutMs;
    public int timeoutMillis;
    public int retryCount;
    public boolean retry;
    public boolean isRetryOnFail;

    // flags
    public boolean needAuth;
    public boolean isNeedAuth;
    public boolean needLogin;
    public int priority;
    public boolean isBroadcast;
    public boolean broadcast;
    public boolean isWithReply;
    public boolean needCallback;
    public boolean isCallback;
    public boolean needResult;
    public boolean needsReply;
    public boolean needResponse;
    public boolean isRequireResponse;
    public boolean requireResponse;
    public boolean require;
    public boolean needAck;
    public boolean hasSubscriber;
    public boolean isAsync;
    public boolean async;
    public boolean sync;
    public boolean isSticky;
    public boolean isSmartProtocol;
    public boolean isHost;
    public boolean isV2;
    /** The protocol version of the request (0: the first). */
    public int netVersion;
    public boolean isBigData;
    public boolean raw;
    public boolean checkNetwork;

    // the class of the response or broadcast body
    public Class<?> responseClass;
    public Class<?> responseType;
    public Class<?> returnClass;
    public Class<?> returnType;
    public Class<?> resultClass;
    public Class<?> resultType;
    public Class<?> respClass;
    public Class<?> dataClass;
    public Class<?> itemClass;
    public Class<?> entityClass;
    public Class<?> entityType;
    public Class<?> obtainData;
    public Class<?> broadcastClass;
    public Class<?> broadcastType;
    public Class<?> callbackType;
    public Class<?> subscriberClass;
    public Class<?> bodyClass;

    // argument names and values (parallel arrays)
    public RequestParam[] params;
    public RequestParam[] requestParams;
    public RequestParam[] paramKeys;
    public Object[] paramValues;
    public Object[] values;
    public Object[] arguments;
    public Object[] args;
}
