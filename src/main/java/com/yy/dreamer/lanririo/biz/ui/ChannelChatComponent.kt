/*
 * Fragment component that hosts the room's public chat view. onCreateView inflates the layout,
 * finds ChannelChatViewImpl and fills it from the fragment arguments; clearMsg forwards a clear
 * event to it. The component registers with LiveSlideHost in onCreate and unregisters in
 * onDestroy. The slide callbacks only log, except onLivePreSelect, which records the same sampling
 * event as onCreateView. onDestroyView calls onRelease, which destroys and drops the chat view, so
 * the chat view follows the view lifecycle.
 */
package com.yy.dreamer.lanririo.biz.ui

import app.channel.event.EmptyEventArgs
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.room.event.RoomDetailInfoEventArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPublicChatLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope

open class ChannelChatComponent : BaseRoomComponent(), LiveSlideListener {

    /**
     * Set in onCreateView and nulled in onRelease. Outside that window it is null, so every use
     * goes through a safe call.
     */
    private var chatView: ChannelChatViewImpl? = null

    companion object {
        const val TAG: String = "ChannelChatComponent"
        @JvmStatic
        @NewFragment
        fun instance(): ChannelChatComponent {
            LogInjectManager.info("Inject_ChannelChatComponent\$Companion", arrayOf<Any?>("instance"))
            return ChannelChatComponent()
        }
    }

    /**
     * 加入频道成功事件
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onJoinChannelSuccess", args))
        Logger.info(TAG, "onJoinChannelSuccess")
    }

    /**
     * 退出频道事件
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onLeaveCurrentChannel", args))
        Logger.info(TAG, "onLeaveCurrentChannel")
    }

    /**
     * 频道详细信息更新事件
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onRoomDetailInfoEvent", args))
    }

    /**
     * 主动刷新列表
     */
    fun clearMsg() {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("clearMsg"))
        Logger.info(TAG, "clearMsg")
        chatView?.onClearChannelMessageEvent(EmptyEventArgs())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // When no LiveSlideHost is available, no slide callbacks arrive. This registration is
        // paired with the removal in onDestroy.
        DartsApi.getDartsNullable(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info(
            "Inject_ChannelChatComponent",
            arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState)
        )
        Logger.info(TAG, "#dev# onCreateView")
        // onLivePreSelect records the same event name, so the sampling sees it on view creation
        // and on slide preselection.
        StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java).addEvent(
            "event1"
        )
        val view = inflater.inflate(R.layout.fragment_chat_layout, container, false)
        // If the layout lacks this id, chatView stays null and later calls on it are skipped.
        chatView = view.findViewById(R.id.channel_chat_view)
        // The as cast assumes this component is a BaseMainFragmentWithScope and throws
        // ClassCastException otherwise.
        chatView?.fillChannelInfoByBundle((this as BaseMainFragmentWithScope).arguments)
        return view
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        // Unregistering mirrors onCreate, so the host holds no listener after the fragment is
        // destroyed.
        DartsApi.getDartsNullable(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onDestroyView"))
        // onRelease runs before super.onDestroyView, so the chat view is destroyed before the base
        // class tears down the view.
        onRelease()
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView() called")
    }

    /**
     * The slide callbacks below only log, except onLivePreSelect.
     */
    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onLiveSelect", container, model))
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onLiveDeselect", container))
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        LogInjectManager.info(
            "Inject_ChannelChatComponent",
            arrayOf<Any?>("onLiveDetach", container, position, model)
        )
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onLivePreSelect", model))
        StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java).addEvent(
            "event1"
        )
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onLiveSelectFirst", container, model))
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        LogInjectManager.info(
            "Inject_ChannelChatComponent",
            arrayOf<Any?>("onLiveAttach", container, model, isNext)
        )
    }

    override fun onRelease() {
        LogInjectManager.info("Inject_ChannelChatComponent", arrayOf<Any?>("onRelease"))
        super.onRelease()
        // Nulling after destroy makes clearMsg and any repeated onRelease call skip the chat view.
        chatView?.onDestroy()
        chatView = null

    }
}
