/*
 * Container config that reports portrait as the root orientation and logs the arguments on
 * container init; the other lifecycle callbacks are empty.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

public class DreamerPrepareBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "DreamerGeneralBaseConfig";

    public DreamerPrepareBaseConfig() {
    }

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        // Logs under the tag string declared above, not the class name; the Bundle is neither kept
        // nor modified.
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
    }

    @Override
    public void onContainerUninit() {

    }

    @Override
    public void onInitDone() {

    }
}
