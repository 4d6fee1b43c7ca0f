/*
 * Singleton that tracks how much vertical space overlays take above and below the channel chat
 * view, and pushes the combined offsets onto the chat container's margins. Each margin property is
 * observable: a changed value is logged, emits true on the refresh subject and reapplies the top
 * and bottom margins. Bus events for the fast input guide, the room focus guide and leaving a
 * channel set these properties. The object binds to the event bus in its init block, so binding
 * happens on first access. The container is looked up again on every apply, through two core APIs.
 */
package com.yy.mobile.plugin.fennero.ui.api

import android.view.View
import android.view.ViewGroup

import channel.LeaveChannelEvent

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil.dp

import io.reactivex.subjects.PublishSubject

import kotlin.math.max
import kotlin.properties.Delegates

object ChatScreenApi : EventCompat {
    private val TAG = "ChatScreenApi"
    /**
     * Subscribers watch this to learn that margins changed; setRefreshSubject can swap it, so
     * earlier callers of getRefreshSubjectValue may hold an old instance.
     */
    private var refreshSubject = PublishSubject.create<Boolean>()
    private var eventBinder: EventBinder? = null

    // 快速关注
    var roomFocusGuideMarginBottom by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[快捷关注下边距]$newValue")
            refresh()
        }
    }

    // 快速发言
    var fastInputGuideMarginBottom by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[快捷发言下边距]$newValue")
            refresh()
        }
    }

    // 弹幕小游戏
    var danmuGameMarginTop by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[弹幕上边距]$newValue")
            refresh()
        }
    }
    var danmuGameMarginBottom by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[弹幕下边距]$newValue")
            refresh()
        }
    }

    // 飞跃跨厅
    var dreamerPkMarginTop by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[跨厅上边距]$newValue")
            refresh()
        }
    }

    // 飞跃字幕
    var dreamerSttMarginTop by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            Logger.info(getTag(), "[字幕上边距]$newValue")
            refresh()
        }
    }

    private fun refresh() {
        Logger.info(TAG, "[有刷新]")
        refreshSubject.onNext(true)
        // Left and right are passed as null so those sides keep their existing margins.
        applyMargins(null, getTopMargin(), null, getBottomMargin())
    }

    fun findChatContainer(
    ): View? {
        // Without IChannelChatApi the id falls back to 0, and without IGalraTraApi or its view the
        // result is null.
        val chatContainerId = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.getChatContainerId() ?: 0
        val chatContainer = CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)?.getContainer()?.view?.findViewById<View>(chatContainerId)
        Logger.info(TAG, "IChannelChatApi: ${CoreApiManager.getInstance().getApi(
            IChannelChatApi::class.java)}")
        Logger.info(TAG, "IGalraTraApi: ${CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)}")
        Logger.info(TAG, "getChatContainer: $chatContainer")
        return chatContainer
    }

    /**
     * 快捷关注、快捷发言
     */
    fun getBottomMargin(): Int {
        Logger.info(
            TAG,
            "danmuGameMarginBottom=$danmuGameMarginBottom,fastInputGuideMarginBottom=$fastInputGuideMarginBottom,roomFocusGuideMarginBottom=$roomFocusGuideMarginBottom,"
        )
        // When either danmu or focus is zero, all three add up: fast 34, danmu 40, focus 0 gives
        // 74. When both are set, only the larger counts: fast 34, danmu 40, focus 112 gives 146.
        return if (danmuGameMarginBottom == 0 || roomFocusGuideMarginBottom == 0) {
            fastInputGuideMarginBottom + danmuGameMarginBottom + roomFocusGuideMarginBottom
        } else {
            fastInputGuideMarginBottom + max(danmuGameMarginBottom, roomFocusGuideMarginBottom)
        }
    }

    /**
     * 弹幕、飞跃跨厅、飞跃字幕
     */
    fun getTopMargin(): Int {
        Logger.info(
            TAG,
            "danmuGameMarginTop=$danmuGameMarginTop,dreamerPkMarginTop=$dreamerPkMarginTop,dreamerSttMarginTop=$dreamerSttMarginTop,"
        )
        // Unlike the bottom, all three top offsets are always summed.
        return danmuGameMarginTop + dreamerPkMarginTop + dreamerSttMarginTop
    }

    fun getRefreshSubjectValue(): PublishSubject<Boolean> {
        return refreshSubject
    }

    fun setRefreshSubject(value: PublishSubject<Boolean>?) {
        // A null argument keeps the current subject.
        refreshSubject = value ?: return
    }

    init {
        Logger.info("ChatScreenApi", "[init]")
        onEventBind()
    }

    fun getTag(): String {
        return TAG
    }

    fun onCreate() {
    }

    fun applyMargins(leftMargin: Int?, topMargin: Int?, rightMargin: Int?, bottomMargin: Int?) {
        Logger.info(
            TAG, "[刷新] leftMargin: $leftMargin,topMargin: $topMargin,rightMargin: $rightMargin," +
            "bottomMargin: $bottomMargin"
        )
        findChatContainer()?.apply {
            // If the container has no margin-capable params, nothing is changed.
            val params = this.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            Logger.info(TAG, "find chatContainer: $this")
            // A null or negative value leaves that side untouched.
            if (leftMargin != null && leftMargin >= 0) params.leftMargin = leftMargin
            if (topMargin != null && topMargin >= 0) params.topMargin = topMargin
            if (rightMargin != null && rightMargin >= 0) params.rightMargin = rightMargin
            if (bottomMargin != null && bottomMargin >= 0) params.bottomMargin = bottomMargin

            // Reassigning the params makes the view request a new layout with the changed margins.
            this.layoutParams = params
        }
    }

    @BusEvent(mainThread = true)
    fun onFastInputGuideShowArgs(args: FastInputGuideShowArgs) {
        Logger.info(TAG, "FastInputGuideShowArgs ${args.show}")
        // Shown maps to 34 and hidden to 0, converted through the dp extension.
        val fastInputMargin = ((if (args.show) 34 else 0).dp).toInt()
        fastInputGuideMarginBottom = fastInputMargin
    }

    @BusEvent(sync = true)
    fun onLeaveChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveChannel")
        //重置数值
        fastInputGuideMarginBottom = (0).dp.toInt()
        roomFocusGuideMarginBottom = (0).dp.toInt()
        dreamerSttMarginTop = 0
    }

    @BusEvent(mainThread = true)
    fun onRoomFocusGuideShowArgs(args: RoomFocusGuideShowArgs) {
        Logger.info(TAG, "onRoomFocusGuideShowArgs ${args.isShow}")
        // Shown maps to 112 and hidden to 0.
        val fastInputMargin = ((if (args.isShow) 112 else 0).dp).toInt()
        roomFocusGuideMarginBottom = fastInputMargin
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            // The proxy is created once and reused on later rebinds.
            eventBinder = ChannelApiEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        // eventBinder is not cleared here, so a later onEventBind rebinds with the same proxy.
        eventBinder?.unBindEvent()
    }
}
