// Stand-in for the host app's room popup task contract (com.yy.mobile.dreamer.util.RoomPopupTask): the service that
// queues a room's popups.
package com.yy.mobile.dreamer.util;

public interface RoomPopupTask {
}
