/*
 * A variant of ChannelProcessor, marked deprecated, that changes only how the page closes. Every
 * finish, including the one at the end of joinChannel, is followed by a fixed pair of transition
 * animations. It adds logging to onCreate and onDestroy.
 */
package com.yy.mobile.plugin.fennero.ui.processor

import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * 创建背景的频道跳转处理
 */
@Deprecated("v2.9废弃，由于自建房有自定义背景功能，加载默认背景会有切换闪烁，体验不太好，故废弃")
class ChannelProcessorNormal : ChannelProcessor() {

    private val logTag: String = this::class.java.simpleName

    override fun finish() {
        LogInjectManager.info("Inject_ChannelProcessorNormal", "finish")
        super.finish()
        // Runs after super.finish so the transition applies to this closing activity.
        overridePendingTransition(2130772081, 2130772083)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelProcessorNormal", "onCreate", savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelProcessorNormal", "onDestroy")
        super.onDestroy()

        Logger.debug(logTag, "onDestroy")

    }
}
