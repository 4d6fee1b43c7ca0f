/*
 * Container config that reports portrait as the root orientation and logs the container init
 * arguments; its other callbacks are empty.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

public class ZensaTraBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "ChatRoomBaseConfig";

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        // Entries appear under the tag string declared above, so search the logs by that tag
        // rather than by this class name.
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
    }

    @Override
    public void onContainerUninit() {
    }

    @Override
    public void onInitDone() {

    }

}
