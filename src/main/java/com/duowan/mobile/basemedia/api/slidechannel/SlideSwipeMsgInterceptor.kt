/*
 * Intercepts a slide when LiveTemplateActivityApi holds an exit-dialog descriptor with showExit
 * set, and asks the user to confirm leaving. onHandle disables sliding and builds the dialog from
 * that descriptor, using content or else title as the message, and 确定 when no confirmText is set.
 * Confirming clears the stored descriptor, re-enables sliding and posts SlideToNextChannelEvent
 * with the original direction. Cancelling only re-enables sliding, so the descriptor stays and
 * later slides are intercepted again.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import ServiceLocator2.ServiceLocator
import android.content.Context
import app.layout.preload.SlideToNextChannelEvent
import com.duowan.mobile.basemedia.api.template.LiveTemplateActivityApi
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig
import com.yy.mobile.util.log.Logger

class SlideSwipeMsgInterceptor : SlideInterceptor {

    companion object {
        const val TAG = "SlideSwipeMsgInterceptor"
    }

    override fun onHandle(context: Context, isNext: Boolean) {
        Logger.i(TAG, "onHandle: $isNext")
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(false)

        // Precondition: onIntercept has just returned true, so a non-null descriptor is expected
        // here.
        val exitDialog = LiveTemplateActivityApi.getInstance().getExitDialog()
        val dialog = DialogBuilder(context)
        dialog.show(
            DialogConfig(
                exitDialog.content ?: exitDialog.title,
                exitDialog.confirmText ?: "确定",
                "取消",
                false,
                SlideSwipeMsgCallback(isNext)
            )
        )

    }

    override fun onIntercept(isNext: Boolean): Boolean {
        val exitDialog = LiveTemplateActivityApi.getInstance().getExitDialog()
        // showExit为true 弹出滑动提示框，否则视为正常滑动
        return exitDialog != null && exitDialog.showExit
    }

    /**
     * 滑动频道弹窗
     */
    class SlideSwipeMsgCallback(val isNext: Boolean) : DialogCallback {
        override fun onOk() {
            // Clearing the descriptor makes later onIntercept calls return false until a new one
            // is set.
            LiveTemplateActivityApi.getInstance().setExitDialog(null)
            ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
            EventBus.getDefault().post(SlideToNextChannelEvent(isNext, true))
        }

        /**
         * The descriptor is kept, so the next slide shows the dialog again.
         */
        override fun onCancel() {
            ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
        }
    }
}
