// Stand-in for the host app's room play-mode contract (com.yy.mobile.dreamer.baseapi.common.RoomPlayModeApi),
// which the plug-in registers an implementation of.
package com.yy.mobile.dreamer.baseapi.common;

public interface RoomPlayModeApi {
    boolean isKtvRoom();
}
