/*
 * Strategy that inherits every step from the base class and only logs after onCreate, including
 * the isSwitched value set by execute, and after onDestroy.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

import android.widget.FrameLayout

import com.yy.mobile.util.log.Logger

/**
 * describe：切换老版本的组件管理模式
 */
class OriginalWatchLiveStrategy(viewContainer: FrameLayout?) : BaseWatchLiveStrategy(viewContainer) {
    companion object {
        const val TAG = "OriginalWatchLiveStrategy"
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info(TAG, "onCreate mIsSwitched:$isSwitched")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")

    }
}
