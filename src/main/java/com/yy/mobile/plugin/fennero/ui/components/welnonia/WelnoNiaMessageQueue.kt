/*
 * Holds user enter shows until the UI reports ready, then posts each one in arrival order as a
 * ChannelUserEnterEvent on the default EventBus. receiveEnterShow queues an item and drains at
 * once when ready; onUiReady sets the flag and drains the backlog; onUiCancel stops draining but
 * keeps queued items for the next onUiReady. Each item is checked against the current channel and
 * dropped with a warning if its top or sub id differs.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import userenter.ChannelUserEnterEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator as ProtoServiceLocator
import tv.athena.live.channel.IChannelService
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "WelnoNiaMessageQueue"

class WelnoNiaMessageQueue {

    /**
     * A concurrent deque lets producers and the drain loop run on different threads; its default
     * capacity is Integer.MAX_VALUE.
     */
    private val pendingShows: Queue<EnterShowData> = LinkedBlockingDeque<EnterShowData>()
    /**
     * Checked before every poll, so onUiCancel stops a running drain after the current item.
     */
    private val uiReady = AtomicBoolean(false)

    /**
     * 清空队列
     */
    fun clear() {
        Logger.info(TAG, "clear")
        // Only drops queued items; the ready flag keeps its value.
        pendingShows.clear()
    }

    /**
     * 通知能力层 UI 已经释放
     */
    fun onUiCancel() {
        Logger.info(TAG, "onUiCancel")
        uiReady.set(false)
    }

    /**
     * 通知能力层 UI 已经准备好
     */
    fun onUiReady() {
        Logger.info(TAG, "onUiReady")
        uiReady.set(true)
        consumeQueue()
    }

    /**
     * 收到一条入场消息
     */
    fun receiveEnterShow(enterShow: EnterShowData) {
        Logger.info(TAG, "receive enter show:${enterShow.uid}")
        pendingShows.add(enterShow)
        if (uiReady.get()) {
            consumeQueue()
        }
    }

    /**
     * 消费队列
     */
    private fun consumeQueue() {
        Logger.info(TAG, "consume")
        while (uiReady.get() && pendingShows.isNotEmpty()) {
            val enterShow = pendingShows.poll()
            // poll can still return null if another thread emptied the queue after the isNotEmpty
            // check.
            if (null != enterShow) {
                if (isCurrentChannelShow(enterShow)) {
                    EventBus.getDefault().post(ChannelUserEnterEvent(enterShow))
                } else {
                    Logger.warn(
                        TAG,
                        "ignore channel:${ProtoServiceLocator.get(IChannelService::class.java)?.channelApi?.currentChannel?.subSid}, enterShow:${enterShow.subSid}"
                    )
                }
            }
        }
    }

    /**
     * 判断当前入场特效属不属于当前房间的
     */
    private fun isCurrentChannelShow(enterShow: EnterShowData): Boolean {
        return ProtoServiceLocator.get(IChannelService::class.java)?.channelApi?.currentChannel?.let {
            enterShow.topSid == it.topSid && enterShow.subSid == it.subSid
        } ?: true
    }

}
