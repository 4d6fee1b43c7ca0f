/*
 * Value for one back-press confirmation dialog, registered by tag through the back-pressed
 * interceptor methods of IGalraTraApi.
 */
package com.yy.mobile.plugin.fennero.core.api

data class BackPressedInterceptorMsg(
        val priority: Int = 0,//优先级，默认0
        val message: String,//对话弹窗的信息
        val okLabel: String,//对话弹窗确定按钮文字
        val cancelLabel: String,//对话弹窗取消按钮文字
        val okAction: (()-> Unit)?//点击确定后，执行的动作
)
