package com.yy.mobile.plugin.fennero;

/**
 * The plug-in API under the name the heartbeat looks the service-connection state up by; declared
 * in Java so that callers read the state as a property (svcState).
 */
public interface SvcStateProvider extends FenneRoApi {
}
