// Stand-in for the host app's room task contract (com.yy.mobile.dreamer.util.TaskManager), found through the service
// registry: told when a room screen is created and destroyed.
package com.yy.mobile.dreamer.util;

import androidx.fragment.app.FragmentActivity;

public interface TaskManager {
    void onCreate(FragmentActivity activity);

    void onDestroy();
}
