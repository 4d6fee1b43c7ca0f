/*
 * Sets up a voice room container used as root: it locks portrait orientation, and on container
 * init it logs the arguments and turns on automatic audio subscription. Uninit and init-done do
 * nothing.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.util.log.Logger;

/** The root config of the voice (LantaRen) room container: portrait, with the room's audio subscribed. */
public class LantaRenBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "LantaRenBaseConfig";

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
        // Nothing in onContainerUninit turns this back off.
        AudioManager.getInstance().enableAutoSubscribeAudio(true);
    }

    @Override
    public void onContainerUninit() {
    }

    @Override
    public void onInitDone() {
    }
}
