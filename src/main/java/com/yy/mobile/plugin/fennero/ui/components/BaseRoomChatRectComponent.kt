/*
 * Room component base that finds the chat area container by walking up from its own view, then
 * reports that container's on-screen rectangle to subclasses on every layout change. The container
 * id depends on the current room template. On view creation it finds the container and attaches a
 * global layout listener. That listener is removed when the container detaches from its window or
 * when the view is destroyed. The channel and room-detail callbacks here only log.
 */
package com.yy.mobile.plugin.fennero.ui.components

import ServiceLocator2.ServiceLocator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import app.room.layout.RoomViewIdResolver
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

abstract class BaseRoomChatRectComponent : BaseRoomComponent(){
    private val tag = "BaseRoomChatRectComponent"
    /**
     * Null until found after view creation, and it stays null if no ancestor contains the
     * template's container id.
     */
    private var chatContainer: ViewGroup? = null
    /**
     * Holds the last reported rectangle; it is set after the subclass callback, so during
     * onChatRectChanged it still holds the previous value.
     */
    private var chatRect: Rect? = null

    val TAG: String
        get() {
            LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("getTAG"))
            return tag
        }

    /**
     * Accessors that log, placed over the private fields for subclasses to use.
     */
    protected var mChatContainer: ViewGroup?
        get() {
            LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("getMChatContainer"))
            return chatContainer
        }
        set(value) {
            LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("setMChatContainer", value))
            chatContainer = value
        }

    protected var mChatRect: Rect?
        get() {
            LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("getMChatRect"))
            return chatRect
        }
        set(value) {
            LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("setMChatRect", value))
            chatRect = value
        }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("globalLayoutListener\$lambda-0", this))
        // A new Rect is made on each layout pass; if the container is null, an empty rectangle is
        // still reported.
        val rect = Rect()
        chatContainer?.getGlobalVisibleRect(rect)
        onChatRectChanged(rect)
        chatRect = rect
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)

        findChatContainer()
        listenChatContainer()
    }

    override fun onDestroyView() {
        // Removing the listener here covers a view destroyed while the container is still
        // attached.
        chatContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    /**
     * 沿父布局向上查找聊天区域容器
     */
    private fun findChatContainer() {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("findChatContainer"))
        // The walk starts from this component's own view and returns if that view does not exist
        // yet.
        var parent = view ?: return
        while (parent.parent != null) {
            // A parent that is not a ViewGroup, such as the view root, ends the search with no
            // container.
            parent = if (parent.parent is ViewGroup) {
                parent.parent as ViewGroup
            } else {
                chatContainer = null
                break
            }

            // Each ancestor's whole subtree is searched, so the nearest ancestor holding the id
            // wins; for example, a container in a sibling subtree is found at the first shared
            // parent.
            chatContainer = parent.findViewById(this.getChatContainerId())
            if (chatContainer != null)
                break
        }
    }



    private fun listenChatContainer() {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("listenChatContainer"))
        // Without a container, neither listener is attached and onChatRectChanged is never called.
        if (null == chatContainer) {
            return
        }

        Logger.info(tag, "listenChatContainer")
        chatContainer?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(v: View?) {
                LogInjectManager.info("Inject_BaseRoomChatRectComponent\$listenChatContainer\$1",
                    arrayOf<Any?>("onViewAttachedToWindow", v))
            }

            // Detaching drops the layout listener, and it is not added again on reattach because
            // onViewAttachedToWindow only logs.
            override fun onViewDetachedFromWindow(v: View?) {
                LogInjectManager.info("Inject_BaseRoomChatRectComponent\$listenChatContainer\$1",
                    arrayOf<Any?>("onViewDetachedFromWindow", v))
                Logger.info(TAG, "mChatContainer onViewDetachedFromWindow")
                mChatContainer?.run {
                    viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                }
            }
        })

        chatContainer?.run {
            // Every global layout pass in this view tree fires the listener, not only changes to
            // the container's size.
            viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("onJoinChannelSuccess", args))
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("onLeaveCurrentChannel", args))
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("onRoomDetailInfoEvent", args))
    }

    /**
     * 子类监听 ChatContainer 的尺寸变化
     *
     * @param newChatRect 聊天区域矩形
     */
    abstract fun onChatRectChanged(newChatRect: Rect)




    /**
     * 获得类模板下对应的ChatContainerId
     */
    fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_BaseRoomChatRectComponent", arrayOf<Any?>("getChatContainerId"))
        // Templates are checked in order and the first match wins. ElvoDex and SyroVioRoom share
        // one id, love rooms get theirs through RoomViewIdResolver, and no match or a missing
        // ITemplateManager gives 0.
        return if (ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true) {
            R.id.drb_chat_container
        } else if (ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true) {
            R.id.drp_chat_container
        } else if (ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true) {
            R.id.drp_chat_container
        } else if (ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true) {
            RoomViewIdResolver.getChatContainerId()
        } else if (ServiceLocator.get(ITemplateManager::class.java)?.isOriginBabyRoom() == true) {
            R.id.mini_chat_container
        } else
            0
    }
}
