/*
 * Container config that returns portrait as the root orientation and logs the init arguments;
 * uninit and init-done do nothing.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

public class PkRoomBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "PkRoomBaseConfig";

    public PkRoomBaseConfig() {
    }

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        // The Bundle is only logged, never kept, so nothing here needs clearing in
        // onContainerUninit.
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
    }

    @Override
    public void onContainerUninit() {
    }

    @Override
    public void onInitDone() {

    }
}
