/*
 * Builds the bottom strip of the gift panel from one inflated layout split into left, center and
 * right zones, and passes panel events on to a right-zone delegate. getContainer must run first:
 * it settles the current tab, inflates the layout and looks up the three zone containers. onAttach
 * then configures the zones in order, and configRightZone creates the
 * DefaultGiftPanBottomContainer delegate. Every later event method goes through a null-safe call
 * on that delegate, so events that arrive before onAttach are dropped. Each property access and
 * method call is also reported to LogInjectManager with its name and arguments.
 */
package com.solvario.giftlib.uiwrapper.bottom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.tab.GiftTabRecord
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class GiftPanBottomContainer constructor(
    from: QuadeLioComponent.Companion.FROM,
    roomType: RoomType,
    context: Context,
    quadeLioOperator: BottomOperator,
) {
    /**
     * The getters log on every read, including internal reads such as configRightZone passing
     * from, roomType, context and quadeLioOperator to the delegate.
     */
    var from: QuadeLioComponent.Companion.FROM = from
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getFrom"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("setFrom", value))
            field = value
        }

    var roomType: RoomType = roomType
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getRoomType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("setRoomType", value))
            field = value
        }

    var context: Context = context
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getContext"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("setContext", value))
            field = value
        }

    var quadeLioOperator: BottomOperator = quadeLioOperator
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getQuadeLioOperator"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("setQuadeLioOperator", value))
            field = value
        }

    /**
     * Stays -1 until selectTargetUid stores a value.
     */
    private var selectedTargetUid: Long = -1
    /**
     * Written only by getContainer, so it holds either the tab passed in there or the remembered
     * tab for the room type.
     */
    private var currentTab: GiftTabEnum? = null
    private var containerView: ViewGroup? = null

    /**
     * Null until getContainer has inflated the layout, and it then points at the most recent
     * inflation.
     */
    val view: View?
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getView"))
            return containerView
        }

    /**
     * The private setters mean that only getContainer assigns the three zone containers, and they
     * stay null until it runs.
     */
    var leftZoneContainer: FrameLayout? = null
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getMLeftZoneContainer"))
            return field
        }
        private set
    var rightZoneContainer: LinearLayout? = null
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getMRightZoneContainer"))
            return field
        }
        private set
    var centerZoneContainer: FrameLayout? = null
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getMCenterZoneContainer"))
            return field
        }
        private set

    // Right zone delegate, created in configRightZone
    var giftPanBottomRightDelegate: DefaultGiftPanBottomContainer? = null
        get() {
            LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getGiftPanBottomRightDelegate"))
            return field
        }
        private set

    /**
     * A null tab falls back to GiftTabRecord.getLastMemoryTab(roomType). Inflating with a null
     * root returns the layout's root view without attaching it to any parent, which is left to the
     * caller. Each call inflates a fresh view and replaces containerView and all three zone
     * references.
     */
    open fun getContainer(currentTab: GiftTabEnum? = null): ViewGroup? {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("getContainer", currentTab))
        this.currentTab = currentTab ?: GiftTabRecord.getLastMemoryTab(
            roomType
        )
        Logger.info(TAG, "getContainer() called tab:" + this.currentTab)
        containerView = LayoutInflater.from(context)
            .inflate(R.layout.gift_panel_bottom_layout, null) as ViewGroup
        leftZoneContainer =
            containerView!!.findViewById(R.id.panel_bottom_left_container)
        rightZoneContainer =
            containerView?.findViewById(R.id.panel_bottom_right_container)
        centerZoneContainer =
            containerView?.findViewById(R.id.panel_bottom_center_container)
        return containerView
    }

    /**
     * The base version only logs, and subclasses override it to fill the left zone. Its second
     * parameter receives leftZoneContainer from onAttach.
     */
    open fun configLeftZone(
        currentTab: GiftTabEnum? = null,
        mRightZoneContainer: FrameLayout?,
    ) {
        LogInjectManager.info(
            "Inject_BaseGiftPanBottomContainer",
            arrayOf<Any?>("configLeftZone", currentTab, mRightZoneContainer)
        )
        Logger.info(TAG, "configLeftZone currentTab:$currentTab")
    }

    /**
     * The rightZoneContainer parameter is only logged. The delegate is built from the property
     * this.rightZoneContainer and this.currentTab, and a null tab becomes GiftTabEnum.Gift. Each
     * call builds a new delegate and replaces the stored one.
     */
    open fun configRightZone(
        currentTab: GiftTabEnum? = null,
        rightZoneContainer: LinearLayout? = null,
    ) {
        LogInjectManager.info(
            "Inject_BaseGiftPanBottomContainer",
            arrayOf<Any?>("configRightZone", currentTab, rightZoneContainer)
        )
        Logger.info(TAG, "configRightZone currentTab:$currentTab")

        val delegate = DefaultGiftPanBottomContainer(
            from,
            roomType,
            context,
            this.rightZoneContainer,
            this.currentTab ?: GiftTabEnum.Gift,
            quadeLioOperator
        )
        // The delegate is stored before onCreate runs.
        giftPanBottomRightDelegate = delegate
        delegate.onCreate()
    }

    /**
     * The base version only logs, and subclasses override it to fill the center zone.
     */
    open fun configCenterZone(
        currentTab: GiftTabEnum? = null,
        centerZoneContainer: FrameLayout?,
    ) {
        LogInjectManager.info(
            "Inject_BaseGiftPanBottomContainer",
            arrayOf<Any?>("configCenterZone", currentTab, centerZoneContainer)
        )
        Logger.info(TAG, "configCenterZone currentTab:$currentTab")
    }

    /**
     * Passes the values that getContainer stored. If getContainer has not run, the zones arrive as
     * null and the right delegate is built with a null container.
     */
    open fun onAttach() {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onAttach"))
        Logger.info(TAG, "onAttach() called")
        configLeftZone(currentTab, leftZoneContainer)
        configRightZone(currentTab, rightZoneContainer)
        configCenterZone(currentTab, centerZoneContainer)
    }

    /**
     * Only logs and leaves the delegate alone, while onDestroy is the method that forwards
     * teardown.
     */
    open fun onDetach() {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onDetach"))
        Logger.info(TAG, "onDetach() called")
    }

    /**
     * The tab index and selected gift id go to the delegate unchanged.
     */
    open fun onQuadeLioShow(tab: Int, selectedGiftId: Long) {
        LogInjectManager.info(
            "Inject_BaseGiftPanBottomContainer",
            arrayOf<Any?>("onQuadeLioShow", tab, selectedGiftId)
        )
        Logger.info(TAG, "onQuadeLioShow")
        giftPanBottomRightDelegate?.onQuadeLioShow(
            tab, selectedGiftId
        )
    }

    open fun onDestroy() {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onDestroy"))
        Logger.info(TAG, "onDestroy")
        giftPanBottomRightDelegate?.onDestroy()
    }

    open fun onResume() {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onResume"))
        Logger.info(TAG, "onResume")
        giftPanBottomRightDelegate?.onResume()
    }

    /**
     * Dismisses only the delegate's numberComponent. The null-safe chain means nothing happens if
     * either the delegate or that component is null.
     */
    open fun onQuadeLioHide() {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onQuadeLioHide"))
        Logger.info(TAG, "onQuadeLioHide")
        giftPanBottomRightDelegate?.numberComponent?.dimiss()
    }

    /**
     * Forwards the chosen gift to the delegate, or drops it if onAttach has not yet created one.
     */
    open fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onSelectedGift", info))
        Logger.info(TAG, "onSelectedGift")
        giftPanBottomRightDelegate?.onSelectedGift(info)
    }

    /**
     * pos is an index, while onTabChanged carries a GiftTabEnum, and each is forwarded to the
     * matching delegate method.
     */
    open fun onSelectedTab(pos: Int) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onSelectedTab", pos))
        Logger.info(TAG, "onSelectedTab() called with: pos = $pos")
        giftPanBottomRightDelegate?.onSelectedTab(pos)
    }

    open fun onTabChanged(currentTab: GiftTabEnum) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("onTabChanged", currentTab))
        Logger.info(TAG, "onTabChanged() called with: currentTab = $currentTab")
        giftPanBottomRightDelegate?.onTabChanged(currentTab)
    }

    /**
     * The uid is stored locally even when there is no delegate yet, and is then forwarded if one
     * exists.
     */
    open fun selectTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("selectTargetUid", targetUid))
        Logger.info(TAG, "selectTargetUid")
        selectedTargetUid = targetUid
        giftPanBottomRightDelegate?.selectTargetUid(targetUid)
    }

    /**
     * The default width of -1 is passed to the delegate as is, and the delegate decides how to
     * treat it.
     */
    open fun setSendButtonText(text: String, width: Int = -1) {
        LogInjectManager.info(
            "Inject_BaseGiftPanBottomContainer",
            arrayOf<Any?>("setSendButtonText", text, width)
        )
        Logger.info(
            TAG, "setSendButtonText=$text width=$width"
        )
        giftPanBottomRightDelegate?.setSendButtonText(
            text,
            width
        )
    }

    /**
     * Visibility of the send area is handled entirely by the delegate.
     */
    open fun showSendContainer(show: Boolean) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("showSendContainer", show))
        Logger.info(TAG, "showSendContainer")
        giftPanBottomRightDelegate?.showSendContainer(show)
    }

    /**
     * enable is passed straight to the delegate to restyle the send button.
     */
    open fun updateSendBtnStyle(enable: Boolean) {
        LogInjectManager.info("Inject_BaseGiftPanBottomContainer", arrayOf<Any?>("updateSendBtnStyle", enable))
        Logger.info(TAG, "updateSendBtnStyle() called with: enable = $enable")
        giftPanBottomRightDelegate?.updateSendBtnStyle(enable)
    }

    companion object {
        /**
         * Used as the Logger tag, which is separate from the "Inject_BaseGiftPanBottomContainer"
         * string sent to LogInjectManager.
         */
        const val TAG = "BaseGiftPanBottomContainer"
    }
}
