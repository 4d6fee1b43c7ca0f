/*
 * Declares the view-side calls for the task-center side button, on top of ChannelBottomView. These
 * calls cover showing or hiding the countdown, text tips with an optional background resource,
 * bubbles, visibility, custom images and clicks carrying a Config. isAttachToView lets the caller
 * ask whether the UI is still bound before it sends updates.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomView
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config.ButtonImageConfig

/**
 * @Description: 任务中心侧边按钮View层
 */
interface TaskButtonCallback:ChannelBottomView {

    /**
     * ui层提供是否还绑定了视图
     */
    fun isAttachToView():Boolean
    /**
     * 倒计时
     */
    fun onProgress(progress: Float)
    /**
     * 隐藏倒计时
     */
    fun onProgressHide()
    /**
     * 展示文案提示
     */
    fun onShowTextTip(text: String, textBgRes: Int?)
    /**
     * 显示气泡
     */
    fun onShowBubble(bubbleContent: String)

    /**
     * Visibility is passed as one flag rather than as separate show and hide calls.
     */
    fun onVisible(show: Boolean)
    /**
     * 显示用户自定义图标
     */
    fun showImage(config: ButtonImageConfig)

    /**
     * 点击处理
     */
    fun onClick(config: Config)
}
