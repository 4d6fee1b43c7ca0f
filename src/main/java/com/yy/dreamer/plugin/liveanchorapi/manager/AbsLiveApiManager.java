/*
 * Base for manager singletons that need the live component API. Each instance subscribes to
 * StartLiveModuleManager when it is built and logs every onLiveApiCreate callback.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import com.yy.dreamer.plugin.liveanchorapi.anchor.OnLiveApiCreateListener;
import com.yy.dreamer.plugin.liveanchorapi.anchor.StartLiveModuleManager;
import com.yy.mobile.util.log.Logger;

import tv.athena.live.api.IYYLiveComponentApi;

abstract class AbsLiveApiManager implements OnLiveApiCreateListener {
    private static final String TAG = "AbsLiveApiManager";

    /**
     * The listener is added before refreshLiveApi so that a callback set off by the refresh can
     * reach this object.
     */
    protected AbsLiveApiManager() {
        StartLiveModuleManager.getInstance().addListener(this);
        StartLiveModuleManager.getInstance().refreshLiveApi();
    }

    @Override
    public void onLiveApiCreate(IYYLiveComponentApi liveComponentApi) {
        Logger.info(TAG, "onLiveApiCreate called" + ", class = " + getClass().getSimpleName() + ", liveApi = " + liveComponentApi);
    }
}
