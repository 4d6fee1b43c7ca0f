/*
 * Mix-mode strategy that keeps all of the base behaviour, adding only its own log line after
 * onCreate and before onFirstFrameSee is forwarded.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

import android.widget.FrameLayout

import com.yy.mobile.util.log.Logger

/**
 * describe：并存模式的具体执行
 */
class MixWatchLiveStrategy(viewContainer: FrameLayout?) : BaseWatchLiveStrategy(viewContainer) {

    companion object {
        const val TAG = "MixWatchLiveStrategy"
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info(TAG, "onCreate")
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee")
        super.onFirstFrameSee()
    }


}
