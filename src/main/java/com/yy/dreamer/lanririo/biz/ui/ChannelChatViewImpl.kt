/*
 * Hosts the channel chat list inside a FrameLayout. On attach it binds bus handlers through
 * ChannelChatEventProxy, inflates a SimpleChatView with a SimpleChatAdapter, subscribes to public
 * chat messages and inserts a welcome notice for the channel. Appended, updated and cleared
 * messages arrive as bus events, pass through PublicChatManager's filters and go to the chat view,
 * which scrolls to the bottom while the keyboard is shown. Keyboard and emotion panel changes walk
 * up the view tree to the chat container and lay it out again. Detaching destroys everything
 * unless onLiveSelectFirstDetachBefore was called just before, which skips exactly one detach.
 */
package com.yy.dreamer.lanririo.biz.ui

import ConfigModule.ConfigService
import app.channel.join.ChannelJoiner
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import app.channel.admin.KeyboardState
import app.channel.event.EmptyEventArgs
import app.channel.event.OnAppendChannelMessageEventArgs
import app.channel.event.OnAppendMultiChannelMessageEventArgs
import app.channel.event.OnUpdateChannelMessageEventArgs
import app.room.layout.RightMarginConfig
import channel.containers.ChannelContainerIds
import channel.ui.event.ReservedEventArgs2 as ChatInputClickEvent
import user.ChannelInfoProvider

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.lanririo.biz.adapter.SimpleChatAdapter
import com.yy.dreamer.lanririo.biz.controller.PublicChatManager
import com.yy.dreamer.lanririo.core.base.ChatItemView
import com.yy.dreamer.lanririo.core.impl.SimpleChatView
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.other.GifImageMediaFilter
import com.yy.mobile.plugin.fennero.ui.api.ChatScreenApi
import com.yy.mobile.richtext.DreamerRichTextManager
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.ui.widget.AppContext
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader
import com.garvato.core.channel.ChannelState

/**
 * Channel ChatView
 */
open class ChannelChatViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), ChatItemView, EventCompat, AppContext {

    /**
     * The hashCode suffix tells apart the log lines of several live instances.
     */
    private val logTag = "ChannelChatViewImpl".plus("@").plus(hashCode())
    /**
     * Bounds the recursion in findChatParentViewGroup: the counter is 1 on the first call, and the
     * call that reaches 15 returns null, so at most 14 ancestors are checked.
     */
    private val maxSearchDepth = 15
    /**
     * Null before onCreate and after onDestroy; onCreate uses a non-null value as its guard
     * against building the list twice.
     */
    var mChatView: SimpleChatView<SimpleChatAdapter>? = null
    /**
     * Set in onCreate; onActViewVisibleChange uses it to relayout the visible rows.
     */
    var mAdapter: SimpleChatAdapter? = null
    //查找顶级Container循环次数
    private var parentSearchDepth = 0
    //频道信息：Triple<template, top, subSid>
    private var channelInfo: Triple<String, Long, Long>? = null
    ///该次欢迎信息的Key,用于免重复添加欢迎信息
    private var lastNoticeKey: String? = null

    //为true时跳过下一次onDetachedFromWindow中的销毁
    private var ignoreDetach = false

    init {
        Logger.info(logTag, "init")
    }

    /**
     * 向上查找id为聊天容器id的父ViewGroup
     */
    private fun findChatParentViewGroup(mCurRootView: View?): ViewGroup? {
        // The counter is not reset here, so each caller must set parentSearchDepth to 0 before a
        // new search, as onChannelChatEmotionStateChangeEvent does.
        parentSearchDepth++
        if (parentSearchDepth >= maxSearchDepth) {
            return null
        }

        //找到mContainer = mRoomRootContainer
        val mContainer: ViewGroup? = mCurRootView?.parent as? ViewGroup
        // Only the direct parent's id is compared with the chat container id from
        // ChannelContainerIds; a null parent recurses with null until the depth limit ends the
        // search with null.
        if (mContainer?.id == DartsApi.getDartsNullable(ChannelContainerIds::class.java)?.getChatContainerId()) {
            return mContainer
        }

        // Each call moves one level up the tree.
        return findChatParentViewGroup(mContainer)
    }

    /**
     * 是否支持第一次消息
     * @param template 频道模板
     */
    private fun isSupportFirstMessageTemplate(template: String?): Boolean {
        // Any template that equals none of these six tpl values, including null, returns false,
        // and no welcome notice is added.
        return template == DreamerTemplate.TEMPLATE_BASIC.tpl ||
                template == DreamerTemplate.TEMPLATE_YAYA.tpl ||
                template == DreamerTemplate.TEMPLATE_EXPRESS.tpl ||
                template == DreamerTemplate.TEMPLATE_ZHUIWAN.tpl ||
                template == DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl ||
                template == DreamerTemplate.TEMPLATE_FRIEND.tpl
    }

    /**
     * 重新添加缓存中的绿色提示消息。
     */
    private fun recoverGreenNoticeMsg() {
        //同频道内，不需要新领取
        if (DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                ?.isSameRoom() == true
        ) return

        // The cached messages are copied into a new list before they are handed on.
        val notice = ArrayList(PublicChatManager.getCachedMessages())
        // Replaying through onAppendMultiChannelMessage sends the cached messages through the same
        // filter and bottom scroll as live messages.
        onAppendMultiChannelMessage(
            OnAppendMultiChannelMessageEventArgs(
                notice
            )
        )
    }

    /**
     * 添加第一次进入房间的欢迎消息
     */
    private fun tryAddFirstNoticeMessage() {
        // Subclasses can override isSupportGreenNotice to turn off the welcome notice.
        if (!isSupportGreenNotice()) {
            return
        }

        //channelInfo为空时从当前频道信息获取
        val template = channelInfo?.first
            ?: ServiceLocator.get(ChannelJoiner::class.java)?.templateId ?: "0"
        // channelInfo is all or nothing, so either all three values come from the Bundle, or each
        // falls back to the current channel providers and then to 0.
        val topSid = channelInfo?.second ?: DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
        val subSid = channelInfo?.third ?: DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
        val channelState = ChannelApi.Factory.get().getChannelState()
        Logger.info(logTag,
            "#wzl# tryAddFirstNoticeMessage topSid:%s,subSid:%s,mTemplateId:%s,channelState:%s",
            topSid, subSid, template, channelState
        )
        // The notice is only added when in the channel with a supported template and both ids
        // positive; a fallback topSid of 0 skips it.
        if (channelState == ChannelState.In_Channel && isSupportFirstMessageTemplate(template) && topSid > 0 && subSid > 0) {
            // Only cached messages of the same type as the notice built below are compared, so
            // other messages cannot match.
            val cacheMessages = PublicChatManager.getCachedMessages()
                .filter { it.type == 102 }//避免锁定误取其他类型消息命中
            // Built from fixed fields (timeStamp 0, current uid, the warning text) so the contains
            // check below can recognise a notice already cached for the same channel.
            val noticeMsg = ChannelMessage().apply {
                this.sid = topSid
                this.subSid = subSid
                this.timeStamp = 0
                this.uid = LoginHelper.getUid()
                this.text = resources.getString(R.string.str_channel_warning_tip)
                this.type = 102
            }
            //已存在相同的欢迎消息时不再插入
            if (cacheMessages.isNotEmpty() && cacheMessages.contains(noticeMsg)) {
                Logger.warn(logTag,
                    "tryAddFirstNoticeMessage insert failed->" + "cacheMessages.isEmpty()=${cacheMessages.isEmpty()}" +
                            " , cacheMessages.contains(firstMessage)=${cacheMessages.contains(noticeMsg)}"
                )
                // The key has the form "topSid-subSid", for example "100-200". When the notice is
                // already cached but this instance has not yet handled this channel, the cache is
                // replayed once and the key is remembered.
                if (lastNoticeKey != topSid.toString() + "-" + subSid) {
                    recoverGreenNoticeMsg()
                    lastNoticeKey = topSid.toString() + "-" + subSid
                }
            } else {
                // The args returned by PublicChatManager.appendChannelMessage go straight to
                // onAppendChannelMessage for display.
                onAppendChannelMessage(PublicChatManager.appendChannelMessage(noticeMsg, true, true))

                // Recording the key stops a later call for the same channel from replaying the
                // cache.
                lastNoticeKey = topSid.toString() + "-" + subSid
            }

            // The optional second tip is computed from the current cache and appended only when
            // the provider returns one; it runs whether or not the welcome notice was inserted.
            DartsApi.getDartsNullable(NoticeTipsProvider::class.java)
                ?.getSecondNoticeTips(PublicChatManager.getCachedMessages(), topSid, subSid)
                ?.apply { onAppendChannelMessage(this) }
        } else {
            Logger.info(logTag, "tryAddFirstNoticeMessage not support mTemplateId")
        }
    }


    ///=======================================================
    ///=======================================================
    ///====================     公开方法     ===================
    ///=======================================================
    ///=======================================================


    /**
     * 从Bundle中读取频道信息
     */
    fun fillChannelInfoByBundle(bundle: Bundle?) {
        Logger.info(logTag, "#wzl# fillChannelInfoByBundle:${bundle != null}")

        // A null bundle leaves any earlier channelInfo unchanged.
        bundle ?: return

        var template: String? = null
        var topSid: Long? = null
        var subSid: Long? = null
        try {
            template = bundle.get("channel_templateId") as? String
            // The sid may be stored as a String or a Long. The String is parsed first, then the
            // Long is tried; for example "123" gives 123, while "0" falls back to the Long lookup,
            // which yields null for a String value.
            topSid = ((bundle.get("channel_sid") as? String)?.toLongOrNull()
                ?.takeIf { it > 0L } ?: (bundle.get("channel_sid") as? Long)?.takeIf { it > 0L })
            subSid = ((bundle.get("channel_ssid") as? String)?.toLongOrNull()
                ?.takeIf { it > 0L } ?: (bundle.get("channel_ssid") as? Long)?.takeIf { it > 0L })

            Logger.debug(logTag, "#wzl# fillChannelInfoByBundle[ $template : $topSid - $subSid ]")
        } catch (e: Exception) {
            // A bad value is only logged; the check below then decides whether to store anything.
            Logger.error(logTag, "fillChannelInfoByBundle ：：", e)
        }
        // channelInfo is replaced only when all three values were read; partial data keeps the
        // previous value.
        if (template != null && topSid != null && subSid != null) {
            channelInfo = Triple(
                template,
                topSid,
                subSid
            )
        }
    }

    /**
     * 是否支持绿色提示消息
     */
    protected open fun isSupportGreenNotice(): Boolean = true

    ///=======================================================

    ///=======================================================
    ///===================     频道消息回调      ==================
    ///=======================================================
    ///=======================================================
    @BusEvent(mainThread = true)
    open fun onActViewVisibleChange(event: ActViewVisibleEvent) {
        Logger.debug(logTag, "onActViewVisibleChange visible=${event.visible}")
        // Right margin in dp: 92 while the activity bar is visible, 86 otherwise. It is converted
        // to px for the chat view and also published to RightMarginConfig.
        val rightMargin2 = if (event.visible) 92 else 86
        val layoutParams = mChatView?.layoutParams
        val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams
        // Takes effect only when the chat view has FrameLayout params, which onCreate gives it
        // when adding it.
        frameLayoutParams?.rightMargin = ImageLoader.dp2px(rightMargin2).toInt()
        RightMarginConfig.updateRightMargin(rightMargin2)
        // The row relayout below runs only when this config switch is on.
        val shouldPartiallyNotify =
            DartsApi.getDartsNullable(ConfigService::class.java)?.zwSwitchConfig?.isPlusChatNotifyRequestLayout == true
        val adapter = mAdapter
        if (shouldPartiallyNotify && adapter != null) {
            mChatView?.let { itemView ->
                itemView.requestLayout()
                val firstVisibleIndex: Int = itemView.firstVisibleIndex
                // Relayouts every row from the first visible one to the end; for example, with
                // itemCount 50 and firstVisibleIndex 40, 10 rows starting at index 40.
                adapter.notifyItemRequestLayout(
                    firstVisibleIndex,
                    adapter.itemCount - firstVisibleIndex
                )
            }
        }
    }

    @BusEvent(mainThread = true)
    open fun onAppendChannelMessage(event: OnAppendChannelMessageEventArgs) {
        Logger.info(
            logTag,
            "onAppendChannelMessage:type=${event.message.type}, message=${event.message}"
        )
        // Messages that should not show are dropped before filtering and cause no scroll.
        if (!event.message.shouldShow()) {
            Logger.info(logTag, "onAppendChannelMessage shouldShow = false")
            return
        }
        try {
            // A null result from filterMessage means the message is dropped.
            if (PublicChatManager.filterMessage(event.message) != null) {
                mChatView?.sendSingleMsg(event.message, event.ignoreBuffer)
            }
            // Scrolls while the keyboard is shown, even when the message was filtered out.
            if (mChatView?.isKeyBoardShow == true) {
                mChatView?.runToBottom()
            }
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so the bus dispatch continues.
            Logger.error(logTag, "onAppendChannelMessage error :", e)
        }
    }

    @BusEvent(mainThread = true)
    open fun onAppendMultiChannelMessage(event: OnAppendMultiChannelMessageEventArgs) {
        Logger.debug(logTag, "onAppendMultiChannelMessage:size:${event.message.size}")

        // The whole list is filtered and sent in one call; unlike the single message path, there
        // is no try/catch or shouldShow check here.
        mChatView?.sendMultiMsg(
            PublicChatManager.filterMessages(event.message),
            event.ignoreBuffer
        )
        if (mChatView?.isKeyBoardShow == true) {
            mChatView?.runToBottom()
        }
    }

    /**
     * 监听表情盘改变主动调整聊天List位置
     */
    @BusEvent(mainThread = true)
    open fun onChannelChatEmotionStateChangeEvent(event: KeyboardState) {
        Logger.info(
            logTag,
            "->onChannelChatEmotionStateChangeEvent isKeyBoardShow=${event.show},keyboardHeight=${event.keyboardHeight}"
        )

        // The chat view learns the keyboard state first, so its later isKeyBoardShow checks see
        // the new value.
        mChatView?.setKeyBoardShow(event.show)

        // Resets the depth counter that findChatParentViewGroup needs for a new search.
        parentSearchDepth = 0
        // A failed search is treated the same as finding no container.
        val mRoomRootContainer: ViewGroup? = try {
            findChatParentViewGroup(getView())
        } catch (e: Exception) {
            Logger.error(logTag, "findChatComponentParentViewGroup error->$e")
            null
        }

        // Nothing is laid out or scrolled when no chat container is found.
        mRoomRootContainer?.let { chatComponent ->

            val parent: ViewGroup = chatComponent.parent as ViewGroup

            // The top container's height becomes the top padding while the panel is open; it is 0
            // when the provider or the view is absent.
            val mLiveTopInfo = DartsApi.getDartsNullable(ChannelContainerIds::class.java)
                ?.let { parent.findViewById<ViewGroup>(it.getTopContainerId()) }
            val mTopChatContainerId = mLiveTopInfo?.height ?: 0

            // Only RelativeLayout and ConstraintLayout parents are handled; any other parent keeps
            // its layout, but the list still scrolls at the end.
            when (parent) {
                //不同布局设置父容器的方式兼容 半屏布局/全屏布局
                is RelativeLayout -> {
                    Logger.info(logTag, "->mRoomRootContainer RelativeLayout")
                    // Fresh params each time drop any rules set by an earlier call.
                    val relativeLayoutParams = RelativeLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // Panel closed: the chat sits between the center seat and bottom containers,
                    // with the normal background and no padding.
                    if (!event.show) { //在表情盘关闭时候才设置
                        DartsApi.getDartsNullable(ChannelContainerIds::class.java)?.let {
                            relativeLayoutParams.addRule(
                                RelativeLayout.BELOW,
                                it.getCenterSeatContainerId()
                            )
                            relativeLayoutParams.addRule(
                                RelativeLayout.ABOVE,
                                it.getBottomContainerContainerId()
                            )
                        }
                        chatComponent.layoutParams = relativeLayoutParams
                        chatComponent.setBackgroundResource(2131100383)
                        chatComponent.setPadding(0, 0, 0, 0)

                    } else {
                        chatComponent.layoutParams = relativeLayoutParams
                        chatComponent.setBackgroundResource(R.color.color_black_40)
                        // Panel open: the chat fills the parent over a dimmed background, padded
                        // at the bottom by the keyboard height plus 60dp, for example 800px +
                        // 180px at 3x density = 980px.
                        chatComponent.setPadding(
                            0, mTopChatContainerId,
                            0, event.keyboardHeight + DensityUtil.dp2px(context, 60f)
                        )
                    }
                }
                is ConstraintLayout -> {

                    Logger.info(logTag, "->mRoomRootContainer ConstraintLayout")

                    val constraintSet = ConstraintSet()
                    // Cloning the parent's constraints and clearing the component's top and bottom
                    // lets the new connections replace the old ones.
                    constraintSet.clone(parent)
                    constraintSet.clear(chatComponent.id, ConstraintSet.TOP)
                    constraintSet.clear(chatComponent.id, ConstraintSet.BOTTOM)
                    if (!event.show) {
                        DartsApi.getDartsNullable(ChannelContainerIds::class.java)?.let {
                            //设置聊天的位置 如果是半全屏不一样
                            constraintSet.connect(
                                chatComponent.id,
                                ConstraintSet.TOP,
                                it.getCenterSeatContainerId(),
                                ConstraintSet.BOTTOM,
                                ChatScreenApi.getTopMargin()
                            )
                            constraintSet.connect(
                                chatComponent.id,
                                ConstraintSet.BOTTOM,
                                it.getBottomContainerContainerId(),
                                ConstraintSet.TOP,
                                ChatScreenApi.getBottomMargin()
                            )

                        }
                        // applyTo runs whether or not ChannelContainerIds was found.
                        constraintSet.applyTo(parent)
                        chatComponent.setBackgroundResource(2131100383)
                        chatComponent.setPadding(0, 0, 0, 0)
                    } else {
                        //聊天置于顶部
                        constraintSet.connect(
                            chatComponent.id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP,
                            ChatScreenApi.getTopMargin()
                        )
                        // Panel open: the chat is tied to the parent's top and bottom using the
                        // ChatScreenApi margins.
                        constraintSet.connect(
                            chatComponent.id,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM,
                            ChatScreenApi.getBottomMargin()
                        )

                        constraintSet.applyTo(parent)
                        //给聊天区域加背景
                        chatComponent.setBackgroundResource(R.color.color_black_40)
                        chatComponent.setPadding(
                            0,
                            mTopChatContainerId,
                            0,
                            event.keyboardHeight + DensityUtil.dp2px(context, 60f)
                        )
                    }
                }
                else -> {}
            }
            // After the relayout, the list scrolls to the latest message.
            mChatView?.runToBottom()
        }
    }

    @BusEvent(mainThread = true)
    open fun onChannelChatInputBtnClickEvent(event: ChatInputClickEvent) {
        Logger.debug(logTag, "onChannelChatInputBtnClickEvent")
        // Scrolls on every input click, whatever the keyboard state.
        mChatView?.runToBottom()
    }

    @BusEvent(mainThread = true)
    open fun onClearChannelMessageEvent(event: EmptyEventArgs) {
        //用于清空消息
        Logger.info(logTag, "onClearChannelMessageEvent clear")
        // Clears only the chat view's displayed list.
        mChatView?.clear()
    }

    /**
     * 子频道加入成功监听
     */
    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(event: JoinChannelEvent) {
        Logger.info(logTag, "onJoinChannelSuccess")
        // Drops the Bundle info, so tryAddFirstNoticeMessage reads the newly joined channel from
        // the providers.
        channelInfo = null
        //订阅所有消息
        PublicChatManager.subscribeMessage()
        tryAddFirstNoticeMessage()
        // Redraws every row after the new subscription and notice.
        mAdapter?.notifyDataSetChanged()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        Logger.info(logTag, "onLeaveCurrentChannel")
        // Leaving ends the message subscription, as onDestroy also does.
        PublicChatManager.disposeMessages()
    }

    /**
     * 用于修改已经显示的消息（与[onAppendChannelMessage]分开)
     */
    @BusEvent(mainThread = true)
    open fun onUpdateChannelMessageEvent(event: OnUpdateChannelMessageEventArgs) {
        Logger.debug(logTag, "onOnUpdateChannelMessageEvent:type:${event.message.type}")
        // Updates pass the same filter as appends, so a filtered message is never updated in
        // place.
        if (PublicChatManager.filterMessage(event.message) != null) {
            mChatView?.updateSingleMsg(event.message)
        }
        if (mChatView?.isKeyBoardShow == true) {
            mChatView?.runToBottom()
        }
    }

    /**
     * This view is the start point for the parent search.
     */
    override fun getView(): View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(logTag, "onAttachedToWindow")
        // Every attach binds events and runs onCreate; onCreate returns early if the chat view
        // survived a skipped detach.
        onEventBind()
        onCreate()
    }

    override fun onCreate() {
        Logger.info(logTag, "onCreate ${hashCode()}")
        if (mChatView != null) {
            Logger.info(logTag, "onCreate ${hashCode()} mChatView not null")
            return
        }
        // Both channel chat rich text styles get a GifImageMediaFilter for images; the map entry
        // is replaced on each create.
        DreamerRichTextManager.getInstance()
            .getFilterMap(DreamerRichTextStyle.CHANNEL_CHAT).apply {
                this[DreamerRichTextManager.Feature.IMAGE] = GifImageMediaFilter()
            }
        DreamerRichTextManager.getInstance()
            .getFilterMap(DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT).apply {
                this[DreamerRichTextManager.Feature.IMAGE] = GifImageMediaFilter()
            }

        //初始化ChatView
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.layout_chat_list, null) as SimpleChatView<SimpleChatAdapter>
        // Inflated without a root, so the params set below decide its size and margins.
        mChatView = itemView
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            leftMargin = context.resources.getDimension(R.dimen.chat_view_margin_left).toInt()
            topMargin = context.resources.getDimension(R.dimen.chat_view_margin_top).toInt()
            // The right margin is set afterwards by onActViewVisibleChange.
            bottomMargin = 0
        }
        addView(mChatView, params)

        val chatAdapter = SimpleChatAdapter(itemView, null)
        mAdapter = chatAdapter
        // setUp runs after the adapter is set on the view.
        mChatView?.setChatAdapter(chatAdapter)?.setUp()

        //订阅消息
        PublicChatManager.subscribeMessage(true)
        // Runs after the subscription, so the notice check sees the cached messages.
        tryAddFirstNoticeMessage()

        // Applies the initial right margin as if the activity bar were visible (92dp).
        onActViewVisibleChange(ActViewVisibleEvent(true))

        ChatScreenApi.onCreate()
    }

    override fun onDestroy() {
        Logger.info(logTag, "onDestroy")

        // Unbinding first stops bus events from reaching a view being torn down.
        onEventUnBind()

        // Released before it is removed from this layout.
        mChatView?.release()
        mChatView?.let {
            removeView(it)
        }
        // Clearing the field lets the next onCreate build a new list.
        mChatView = null
        parentSearchDepth = 0

        PublicChatManager.disposeMessages()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // One-shot flag: only the next detach is skipped, then it is cleared again.
        if (ignoreDetach) {
            ignoreDetach = false
            Logger.info(logTag, "onDetachedFromWindow ignoreDetach!!!!!!!!!!")
            return
        }
        Logger.info(logTag, "onDetachedFromWindow")
        onEventUnBind()
        onDestroy()
    }

    private var binder: EventBinder? = null

    override fun onEventBind() {
        // The same proxy is reused across bind and unbind cycles.
        binder = binder ?: ChannelChatEventProxy()
        binder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        binder?.unBindEvent()
    }

    override fun onLiveSelectFirstDetachBefore() {
        Logger.debug(logTag, "onLiveSelectFirstDetachBefore")
        // Must be called just before the detach that should not destroy the chat.
        ignoreDetach = true
    }
}
