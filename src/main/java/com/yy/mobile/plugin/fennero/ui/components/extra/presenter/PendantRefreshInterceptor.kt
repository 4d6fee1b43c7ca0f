/*
 * Gates pendant refreshes: each request is logged, and its block runs at once on the caller's
 * thread only while canRefresh is true; refused blocks are dropped, not queued.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import com.yy.mobile.util.log.Logger
import test.dreamer.mobile.pendantview.PendantInterceptor

class PendantRefreshInterceptor : PendantInterceptor {

    // 是否可以刷新挂件，默认可刷新
    var canRefresh: Boolean = true

    override fun canRefreshPendant(block: Runnable) {
        Logger.debug("ExtraPresent", "canRefreshPendant: $canRefresh")
        if (canRefresh) {
            block.run()
        }
    }
}
