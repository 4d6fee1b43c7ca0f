/*
 * Watch-page delegate that adds one behavior to the base class: on each resume, after the base
 * handling, it posts an event naming this class on the default event bus.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import app.channel.bean.RoomComponentOnResumeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.util.DontProguardMethod

/**
 * VoiceWatchLiveDelegate
 *
 * @desc 观看页加载组件的差异化能力管理类。供各种绘制模板使用。
 */
class VoiceWatchLiveDelegate : WatchLiveDelegate() {
    companion object {
        @JvmStatic
        @DontProguardMethod
        fun newInstance() = VoiceWatchLiveDelegate()
    }

    override fun createLogTag(): String {
        return "VoiceWatchLiveDelegate"
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(RoomComponentOnResumeEvent(VoiceWatchLiveDelegate::class.java))
    }
}
