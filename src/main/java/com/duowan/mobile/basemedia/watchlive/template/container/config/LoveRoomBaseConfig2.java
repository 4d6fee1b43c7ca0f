/*
 * Container config with a portrait root orientation that stores the init Bundle statically for a
 * static getter and writes the friend template id into it; every lifecycle callback logs its own
 * name.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.util.log.Logger;

/**
 * Keeps the arguments of the most recently initialized container.
 */
public class LoveRoomBaseConfig2 extends TrunkContainerConfig {

    private static final String TAG = "LoveRoomBaseConfig2";

    public LoveRoomBaseConfig2() {
    }

    private static Bundle mArguments;

    /**
     * Returns the same Bundle object that init received, so it already carries TEMPLATE_ID_KEY
     * once init has run; it is null before any init.
     */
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
        Logger.info(TAG, "onContainerInit");
        mArguments = arguments;
        // Writes into the caller's Bundle, so any other reader of these arguments also sees the
        // key; a null Bundle throws at this call.
        arguments.putString("TEMPLATE_ID_KEY", DreamerTemplate.TEMPLATE_FRIEND.getTpl());
    }

    @Override
    public void onContainerUninit() {
        Logger.info(TAG, "onContainerUninit");
    }

    @Override
    public void onInitDone() {
        Logger.info(TAG, "onInitDone");
    }
}
