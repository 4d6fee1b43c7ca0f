/*
 * A variant of ChannelProcessor that shows a loading view while the join is dispatched. onCreate
 * shows it without text and schedules a task to show a text version one second later. finish,
 * hideLoadingView and onDestroy all cancel that pending task, so it cannot run after the page
 * closes.
 */
package com.yy.mobile.plugin.fennero.ui.processor

import android.os.Bundle
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.view.LoadingViewV2

/**
 * 带有透明背景的频道跳转处理
 */
class ChannelProcessorTransparent : ChannelProcessor() {
    private val logTag: String = this::class.java.simpleName

    /**
     * Posted with a 1000 ms delay from onCreate; it swaps the blank loading view for one with
     * text.
     */
    private val showLoadingTask = object : YYTaskExecutor.TaskRunnable() {
        override fun run() {
            LogInjectManager.info("Inject_ChannelProcessorTransparent\$updateLoadingTask\$1", "run")
            showLodingView("精彩马上就来...")
        }
    }


    override fun finish() {
        LogInjectManager.info("Inject_ChannelProcessorTransparent", "finish")
        super.finish()
        overridePendingTransition(2130772081, 2130772083)
        hideLoadingView()
    }

    override fun hideLoadingView() {
        LogInjectManager.info("Inject_ChannelProcessorTransparent", "hideLoadingView")
        // The pending task is removed before hiding, so a finish within the first second stops the
        // text view from appearing afterwards.
        handler.removeCallbacks(showLoadingTask)
        super.hideLoadingView()
    }


    fun initLodingView() {
        LogInjectManager.info("Inject_ChannelProcessorTransparent", "initLodingView")
        // Creates the view only once, attaches it to this activity and leaves it hidden until it
        // is shown.
        if (loadingView == null) {
            loadingView = LoadingViewV2(this)
            loadingView?.attachTo(this)
            loadingView?.visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelProcessorTransparent", "onCreate", savedInstanceState)
        super.onCreate(savedInstanceState)

        // 先显示无文案的加载框，1秒后再显示带文案的加载框
        showLodingView("")
        // super.onCreate may already have called finish through a synchronous join path, and that
        // finish cancels the task.
        handler.postDelayed(showLoadingTask, 1000)

    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelProcessorTransparent", "onDestroy")
        super.onDestroy()

        // Called again after super.onDestroy so no delayed task or view is left behind.
        hideLoadingView()
        Logger.debug(logTag, "onDestroy")

    }
}
