/*
 * Intercepts a slide with a confirmation dialog whenever a non-empty message was supplied.
 * onIntercept decides by the message alone; onHandle then disables sliding through
 * SlideChannelManager and shows a dialog whose labels fall back to 确定 and 取消 when none are given.
 * Either button of SlideConfirmCallback re-enables sliding, but only OK posts
 * SlideToNextChannelEvent, carrying the direction of the gesture that was stopped.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import ServiceLocator2.ServiceLocator
import android.content.Context
import app.layout.preload.SlideToNextChannelEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

class SlideConfirmInterceptor(
    private val message: CharSequence?,
    private val okLabel: CharSequence? = null,
    private val cancelLabel: CharSequence? = null,
) : SlideInterceptor {

    companion object {
        const val TAG = "SlideCommonInterceptor"
    }

    /**
     * Sliding stays disabled from here until one of the dialog buttons turns it back on.
     */
    override fun onHandle(context: Context, isNext: Boolean) {
        Logger.i(TAG, "onHandle: $isNext")
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(false)
        val dialog = DialogBuilder(context)
        dialog.show(
            DialogConfig(
                message,
                okLabel ?: "确定",
                cancelLabel ?: "取消",
                false,
                SlideConfirmCallback(isNext)
            )
        )
    }

    /**
     * An empty message returns false, so this interceptor never reaches onHandle and the slide
     * goes ahead unchanged.
     */
    override fun onIntercept(isNext: Boolean): Boolean {
        val showDialog = !StringUtils2.isEmpty(message)
        Logger.i(TAG, "onIntercept: $showDialog")
        return showDialog
    }

    /**
     * Keeps the gesture direction so a confirmed slide is posted in the same direction; both
     * buttons restore sliding before anything else.
     */
    class SlideConfirmCallback(private val isNext: Boolean) : DialogCallback {
        override fun onOk() {
            ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
            EventBus.getDefault().post(SlideToNextChannelEvent(isNext, true))
        }

        override fun onCancel() {
            ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
        }
    }
}
