package com.yy.mobile.plugin.fennero.core.elvodex;

/**
 * The basic (PC mic-queue) room core under the name its callers look it up by: mic queue, multi
 * mic, mic level and live switches, as {@link ElvoDexCoreApi} declares them. Declared in Java so
 * that callers read its getters as properties (currentMicQueue, activeLevel, micMutiList ...).
 */
public interface ElvoDexCore extends ElvoDexCoreApi {
}
