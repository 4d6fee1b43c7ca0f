/*
 * Asks the user to confirm a channel slide before it happens. onIntercept reports an intercept
 * only when a message is set. onHandle then turns sliding off and shows a message dialog, and
 * turns sliding back on when the user answers. On confirm it also posts a SlideToNextChannelEvent,
 * so the slide goes ahead in the same direction.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import app.layout.preload.SlideToNextChannelEvent
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogParams
import com.yy.mobile.plugin.homepage.ui.utils.dialog.MessageDialog
import com.yy.mobile.util.log.Logger

/**
 * 描述：自定义二次确认拦截
 */
class SlideCommonInterceptor(
        private val msg: CharSequence?,
        private val okLabel: CharSequence? = null,
        private val cancelLabel: CharSequence? = null)
    : SlideInterceptor {

    companion object {
        const val TAG = "SlideCommonInterceptor"
    }

    override fun onIntercept(isNext: Boolean): Boolean {
        // An intercept is reported only when msg is not null or empty; otherwise no
        // dialog is shown.
        val intercepted = !msg.isNullOrEmpty()
        Logger.i(TAG, "onIntercept: $intercepted")
        return intercepted
    }

    override fun onHandle(context: Context, isNext: Boolean) {
        Logger.i(TAG, "onHandle: $isNext")
        // Sliding is turned off before the dialog opens so that no other slide can start while it
        // is showing; both callbacks turn it back on.
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(false)
        val dialog = MessageDialog(context)
        // When okLabel or cancelLabel is null, the dialog falls back to the built-in "确定" and "取消"
        // texts.
        val info = DialogParams(msg, okLabel ?: "确定", cancelLabel ?: "取消",
                false, object : DialogCallback {
            override fun onOk() {
                ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
                // The direction posted here is the isNext that was given to onHandle.
                EventBus.getDefault().post(SlideToNextChannelEvent(isNext, true))
            }

            // Cancel only turns sliding back on and posts no event, so the slide is dropped.
            override fun onCancel() {
                ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
            }
        })
        dialog.show(info)
    }
}
