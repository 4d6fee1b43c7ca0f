// Stand-in for the host app's room popup task contract (com.yy.mobile.dreamer.util.RoomPopupTask): the service that
// queues a room's popups, shown one after another while the room page lives.
package com.yy.mobile.dreamer.util;

import androidx.fragment.app.FragmentActivity;

public interface RoomPopupTask {
    /** The room page is up: queued popups may show on it. */
    void onCreate(FragmentActivity activity);

    /** The room page is gone: popups not shown yet wait for the next one. */
    void onDestroy();
}
