/*
 * Gates pendant refreshes behind a mutable flag. Callers toggle isCanRefresh, whose accessors log
 * each read and write, and canRefreshPendant runs the supplied block only while the flag is true.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import test.dreamer.mobile.pendantview.IRefreshInterceptor

class GiftDataManager: IRefreshInterceptor {
    private var canRefresh = true

    var isCanRefresh: Boolean
        get() {
            LogInjectManager.info("Inject_PendantRefreshInterceptor", "getCanRefresh")
            return canRefresh
        }
        set(value) {
            LogInjectManager.info("Inject_PendantRefreshInterceptor", "setCanRefresh", value)
            canRefresh = value
        }

    override fun canRefreshPendant(block: Runnable) {
        LogInjectManager.info("Inject_PendantRefreshInterceptor", "canRefreshPendant", block)
        Logger.info("ExtraPresent", "canRefreshPendant: $canRefresh")
        // A blocked refresh is discarded, not queued, so setting the flag back to true later does
        // not replay it.
        if (canRefresh) {
            block.run()
        }
    }
}
