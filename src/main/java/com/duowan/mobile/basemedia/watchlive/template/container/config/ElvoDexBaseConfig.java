/*
 * Container config with a portrait root orientation that records the Bundle from container init in
 * a static field, which a static getter hands to callers that have no instance.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

public class ElvoDexBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "ElvoDexBaseConfig";

    public ElvoDexBaseConfig() {
    }

    /**
     * Static, so it is shared by every instance. It holds the last Bundle passed to any
     * onContainerInit, stays null until the first init and is not cleared on teardown.
     */
    private static Bundle mArguments;

    public static Bundle setUpDreamerWatchLiveDelegate() {
        Logger.info(TAG, "setUpDreamerWatchLiveDelegate");
        return mArguments;
    }

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
        mArguments = arguments;
    }

    @Override
    public void onContainerUninit() {
    }

    @Override
    public void onInitDone() {

    }
}
