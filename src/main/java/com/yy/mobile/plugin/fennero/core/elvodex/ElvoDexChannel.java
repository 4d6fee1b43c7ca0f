package com.yy.mobile.plugin.fennero.core.elvodex;

/**
 * The basic (PC mic-queue) room core under the name the room and user-card code look it up by;
 * the same service as {@link ElvoDexCore}.
 */
public interface ElvoDexChannel extends ElvoDexCore {
}
