/*
 * Debounces a check that rebuilds the panel's tab components when the engine reports a tab height
 * of zero.
 */
package com.solvario.giftlib.uiwrapper

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

object QuadeLioChecker {
    /**
     * The same Runnable instance is kept so cancelTask can find and drop an earlier pending run.
     */
    private var tabErrorCheckRunnable = Runnable {
        LogInjectManager.info("Inject_QuadeLioChecker", arrayOf<Any?>("tabErrorCheckRunnable\$lambda-0"))
        if (QuadeLioEngine.getTabHeight() == 0) {
            //Tab高度为0时，尝试重建所有Tab组件
            QuadeLioEngine.rebuildTabComponent()
        }
    }

    // 取消尚未执行的检测，3秒后重新检测
    fun startCheck() {
        LogInjectManager.info("Inject_QuadeLioChecker", arrayOf<Any?>("startCheck"))
        // Repeated calls within 3000 ms keep pushing the single check back.
        YYTaskExecutor.cancelTask(tabErrorCheckRunnable)
        YYTaskExecutor.executeDelayed(tabErrorCheckRunnable, 3000)
    }
}
