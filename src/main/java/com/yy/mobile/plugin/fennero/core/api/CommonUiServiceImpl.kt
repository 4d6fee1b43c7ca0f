/*
 * Finds the room's chat, bottom and extra container views inside the root view of the container
 * that the IGalraTraApi core API returns. Each view id is chosen by the room-type checks on
 * ITemplateManager. Every lookup runs CoreApiManager, then getContainer, then getView, then
 * findViewById, and any null link gives null. Each result is logged. marginExtraContainer builds
 * on getExtraContainer to change that view's margins. The more-action listener methods only
 * forward to MoreActionDispatcher.
 */
package com.yy.mobile.plugin.fennero.core.api

import ServiceLocator2.ServiceLocator
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.bottomsheet.interceptor.MoreActionDispatcher
import com.yy.dreamer.bottomsheet.interceptor.MoreActionListener
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.service.CommonUiService
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import app.room.layout.RoomViewIdResolver

@DartsRegister(dependent = CommonUiService::class)
class CommonUiServiceImpl : CommonUiService {

    private val TAG = "CommonUiServiceImpl"

    override fun getChatContainer(): View? {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("getChatContainer"))
        // Falls back to id 0 when the IChannelChatApi lookup or its result is null.
        val containerId = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.getChatContainerId() ?: 0
        return CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)?.getContainer()?.getView()?.findViewById<View>(containerId)
            .apply {
                Logger.info(TAG, "getChatContainer: $this")
            }
    }

    override fun getBottomContainer(): View? {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("getBottomContainer"))
        // Checks run top-down and the first true one wins. For example, a room that reports both
        // ElvoDex and LoveRoom gets drp_bottom_container. A room matching no check gets 0.
        val bottomContainerId: Int = when {
            ServiceLocator.get(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_bottom_container
            ServiceLocator.get(ITemplateManager::class.java).isElvoDex() || ServiceLocator.get(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_bottom_container
            ServiceLocator.get(ITemplateManager::class.java).isLoveRoom() -> RoomViewIdResolver.getBottomContainerContainerId()
            ServiceLocator.get(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_bottom_container
            else -> 0
        }

        return CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)?.getContainer()?.getView()?.findViewById<View>(bottomContainerId)
            .apply {
                Logger.info(TAG, "getBottomContainer: $this")
            }
    }

    /**
     * Uses the same order as getBottomContainer but has no DorlaNia branch, so a DorlaNia room
     * gets 0 here unless a later check also matches.
     */
    private fun getExtraContainerId(): Int {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("getExtraComponentContainerId"))
        return when {
            ServiceLocator.get(ITemplateManager::class.java).isElvoDex() || ServiceLocator.get(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_extra_container
            ServiceLocator.get(ITemplateManager::class.java).isLoveRoom() -> RoomViewIdResolver.getExtraComponentContainerId()
            ServiceLocator.get(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_extra_container
            else -> 0
        }
    }

    override fun getExtraContainer(): View? {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("getExtraContainer"))

        // Looks up the template's extra container, then its ll_container child. The view returned
        // is that inner child, not the outer container.
        return CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)?.getContainer()?.getView()?.findViewById<View>(getExtraContainerId())
            ?.findViewById<View>(R.id.ll_container).apply {
                Logger.info(TAG, "getExtraContainer: $this")
            }
    }

    /**
     * A null or negative argument leaves that side's margin as it was. For example, (10, null, -1,
     * 0) sets left to 10 and bottom to 0, and keeps top and right.
     */
    override fun marginExtraContainer(leftMargin: Int?, topMargin: Int?, rightMargin: Int?, bottomMargin: Int?) {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("marginExtraContainer", leftMargin, topMargin, rightMargin, bottomMargin))
        Logger.info(TAG, "marginExtraContainer leftMargin: $leftMargin,topMargin: $topMargin,rightMargin: $rightMargin,bottomMargin: $bottomMargin")
        val extContainer = getExtraContainer() ?: return
        // Returns without change if the view's layout params do not support margins.
        val layoutParams = (extContainer.layoutParams as? ViewGroup.MarginLayoutParams) ?: return
        Logger.info(TAG, "find extraContainer: $extContainer")
        leftMargin?.takeIf { it >= 0 }?.let {
            layoutParams.leftMargin = it
        }

        topMargin?.takeIf { it >= 0 }?.let {
            layoutParams.topMargin = it
        }

        rightMargin?.takeIf { it >= 0 }?.let {
            layoutParams.rightMargin = it
        }

        bottomMargin?.takeIf { it >= 0 }?.let {
            layoutParams.bottomMargin = it
        }

        // Assigning the params again makes the view request a new layout, which changing the
        // fields alone would not do.
        extContainer.layoutParams = layoutParams
    }

    /**
     * Forwards to the shared MoreActionDispatcher. This class keeps no listener state of its own.
     */
    override fun addMoreActionListener(listener: MoreActionListener) {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("addMoreActionListener", listener))
        MoreActionDispatcher.addListener(listener)
    }

    override fun removeMoreActionListener(listener: MoreActionListener) {
        LogInjectManager.info("Inject_CommonUiServiceImpl", arrayOf<Any?>("removeMoreActionListener", listener))
        MoreActionDispatcher.removeListener(listener)
    }
}
