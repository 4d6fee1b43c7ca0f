/*
 * Blocks a slide while the LiveChannelModel service is loading or holds at most one channel.
 * onHandle disables sliding, shows a toast and schedules restoreSlide to re-enable sliding after
 * 2000 ms. onIntercept and onHandle each query the model on their own.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import model.BaseItemModel
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

class SlideNoMoreInterceptor : SlideInterceptor {

    companion object {
        const val TAG = "SlideNoMoreInterceptor"

        private fun restoreSlide() {
            ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
        }
    }

    private fun BaseItemModel?.isSameChannel(other: BaseItemModel?): Boolean {
        return this?.sid == other?.sid && this?.ssid == other?.ssid
    }

    override fun onHandle(context: Context, isNext: Boolean) {
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(false)
        val liveChannelModel: LiveChannelModel? = ServiceLocator.getService(LiveChannelModel::class.java)
        // The toast separates a room still loading from having no other channel to switch to.
        ToastUtil.showToast(if (liveChannelModel?.isLoading() == true) "等待房间加载" else "没有可切换的频道")
        YYTaskExecutor.executeDelayed(::restoreSlide, 2000L)
    }

    override fun onIntercept(isNext: Boolean): Boolean {
        val liveChannelModel: LiveChannelModel? = ServiceLocator.getService(LiveChannelModel::class.java)
        // `?:` binds tighter than `||`, so this reads (loading ?: false) || (size ?: 0) <= 1. A
        // single channel (size 1) or a missing model (size 0) both intercept.
        return liveChannelModel?.isLoading() ?: false || (liveChannelModel?.size() ?: 0) <= 1
    }
}
