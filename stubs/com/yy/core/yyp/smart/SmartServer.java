// Stand-in for the live-streaming servers that the smart protocol (com.yy.core.yyp.smart) talks
// to: an in-process registry where a replacement server registers a handler for each (service,
// URI) it answers, and sends broadcasts to the subscribers of a (service, URI). A request that no
// handler serves fails with NoServerException, through the caller's own error path. The room
// service's room-type and room-detail queries are served from the start (RoomInfoServer).
package com.yy.core.yyp.smart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SmartServer {
    /** Answers one request: the response body, of the class the caller asks for. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A request or subscription as the server sees it. */
    public static final class Call {
        public final int appId;
        public final int service;
        public final int uri;
        public final String[] names;
        public final Object[] values;
        public final Class<?> responseClass;
        public final BaseSubscriber<Object> subscriber;

        @SuppressWarnings("unchecked")
        public Call(int appId, int service, int uri, String[] names, Object[] values, Class<?> responseClass) {
            this.appId = appId;
            this.service = service;
            this.uri = uri;
            this.names = names == null ? new String[0] : names;
            this.values = values == null ? new Object[0] : values;
            this.responseClass = responseClass;
            BaseSubscriber<Object> found = null;
            for (Object value : this.values) {
                if (value instanceof BaseSubscriber) {
                    found = (BaseSubscriber<Object>) value;
                }
            }
            this.subscriber = found;
        }

        /** The value sent under that argument name, or null. */
        public Object get(String name) {
            for (int i = 0; i < names.length && i < values.length; i++) {
                if (name.equals(names[i])) {
                    return values[i];
                }
            }
            return null;
        }
    }

    public static final class NoServerException extends RuntimeException {
        public NoServerException(int service, int uri) {
            super("no server for service " + service + " uri " + uri);
        }
    }

    private static final class Subscription {
        final String key;
        final BaseSubscriber<Object> subscriber;

        Subscription(String key, BaseSubscriber<Object> subscriber) {
            this.key = key;
            this.subscriber = subscriber;
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, Subscription> SUBSCRIPTIONS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    static {
        RoomInfoServer.register();
    }

    private SmartServer() {
    }

    private static String key(int service, int uri) {
        return service + "/" + uri;
    }

    public static void register(int service, int uri, Handler handler) {
        HANDLERS.put(key(service, uri), handler);
    }

    public static void unregister(int service, int uri) {
        HANDLERS.remove(key(service, uri));
    }

    /** Sends a broadcast body to each subscriber of (service, uri); returns how many got it. */
    public static int broadcast(int service, int uri, Object body) {
        String key = key(service, uri);
        int delivered = 0;
        for (Subscription subscription : SUBSCRIPTIONS.values()) {
            if (subscription.key.equals(key)) {
                subscription.subscriber.onNext(body);
                delivered++;
            }
        }
        return delivered;
    }

    /** Runs the request on the handler registered for it; throws NoServerException if none is. */
    public static Object call(Call call) throws Exception {
        Handler handler = HANDLERS.get(key(call.service, call.uri));
        if (handler == null) {
            throw new NoServerException(call.service, call.uri);
        }
        return handler.handle(call);
    }

    /** Subscribes the call's subscriber to its (service, uri); returns the id removeBroadCast takes. */
    public static String subscribe(Call call) {
        return subscribe(call.service, call.uri, call.subscriber);
    }

    public static String subscribe(int service, int uri, BaseSubscriber<Object> subscriber) {
        String id = "broadcast-" + IDS.incrementAndGet();
        SUBSCRIPTIONS.put(id, new Subscription(key(service, uri), subscriber));
        return id;
    }

    public static boolean unsubscribe(String id) {
        return id != null && SUBSCRIPTIONS.remove(id) != null;
    }

    static int first(int... candidates) {
        for (int candidate : candidates) {
            if (candidate != 0) {
                return candidate;
            }
        }
        return 0;
    }

    static Class<?> firstClass(Class<?>... candidates) {
        for (Class<?> candidate : candidates) {
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    static Object[] firstArray(Object[]... candidates) {
        for (Object[] candidate : candidates) {
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    static String[] names(RequestParam[] params) {
        if (params == null) {
            return null;
        }
        String[] names = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            names[i] = params[i] == null ? null : params[i].name;
        }
        return names;
    }

    private static boolean subscribes(Object[] values) {
        if (values != null) {
            for (Object value : values) {
                if (value instanceof BaseSubscriber) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A request goes to its request URI; a subscription to its broadcast URI. */
    public static Call of(SmartRequest r) {
        return of(r, false);
    }

    public static Call of(SmartRequest r, boolean broadcast) {
        Object[] values = firstArray(r.paramValues, r.values, r.arguments, r.args);
        boolean subscription = broadcast || subscribes(values);
        int uri = subscription
                ? first(r.min, r.rsp, r.rspCmd, r.responseCode, r.responseUri, r.rspType, r.rspId, r.resp, r.serviceUri, r.methodId, r.seq)
                : first(r.req, r.reqCmd, r.requestCode, r.requestUri, r.reqType, r.reqId, r.sub, r.methodId);
        return new Call(r.appId, first(r.max, r.serviceId, r.maxType, r.serviceType, r.classId, r.uri, r.sid), uri,
                names((RequestParam[]) firstArray(r.params, r.requestParams, r.paramKeys)), values,
                firstClass(r.responseClass, r.responseType, r.returnClass, r.returnType, r.resultClass,
                        r.resultType, r.respClass, r.dataClass, r.itemClass, r.entityClass, r.entityType,
                        r.obtainData, r.broadcastClass, r.broadcastType, r.callbackType, r.subscriberClass, r.bodyClass));
    }

    public static Call of(SmartCallParams p) {
        return of(p, false);
    }

    public static Call of(SmartCallParams p, boolean broadcast) {
        Object[] values = firstArray(p.values, p.paramValues, p.args);
        boolean subscription = broadcast || subscribes(values);
        int uri = subscription ? first(p.min, p.msgMin, p.rsp, p.rspUri) : first(p.req, p.reqUri);
        return new Call(p.appId, first(p.max, p.msgMax), uri,
                names((RequestParam[]) firstArray(p.params, p.smartParams, p.paramsTypes)), values,
                firstClass(p.responseClass, p.responseType, p.resultType, p.returnType, p.observerType));
    }
}
