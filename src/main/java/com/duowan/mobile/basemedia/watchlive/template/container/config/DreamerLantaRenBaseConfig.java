/*
 * Container config that reports portrait as the root orientation and logs the init arguments. Once
 * init is done, it starts a plugin activation and keeps that subscription so container teardown
 * can cancel it.
 */
package com.duowan.mobile.basemedia.watchlive.template.container.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.mobile.plugin.manager.PluginManager2;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.Disposable;

public class DreamerLantaRenBaseConfig extends TrunkContainerConfig {

    private static final String TAG = "DreamerRoomBaseConfig";

    /**
     * Set only in onInitDone and released in onContainerUninit, so an activation still pending
     * when the container is torn down can be cancelled.
     */
    private Disposable mDisposable;

    public DreamerLantaRenBaseConfig() {
    }

    @Override
    public int getOrientationWhenAsRoot() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onContainerInit(Bundle arguments) {
        Logger.info(TAG, "onContainerInit called with: arguments = [" + arguments + "]");
    }

    @Override
    public void onContainerUninit() {
        RxUtils.dispose(mDisposable);
    }

    @Override
    public void onInitDone() {
        // The literal arguments are passed through unchanged; success and failure both only write
        // a log entry under TAG.
        mDisposable = PluginManager2.INSTANCE.activatePlugin(3L, 3, "504")
                .subscribe(() -> Logger.info(TAG, "activeDreamerLantaRenPlugin load success"),
                        RxUtils.errorConsumer(TAG, "activeDreamerLantaRenPlugin failed"));
    }
}
