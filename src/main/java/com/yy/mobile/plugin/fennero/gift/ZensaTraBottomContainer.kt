/*
 * Adds a ticket (coupon) view and Team-tab behaviour to the bottom strip of the IM gift panel.
 * configCenterZone inflates the ticket view into the center zone and keeps it hidden. Gift
 * selection, tab changes and the GiftTeamSendBtnUpdateEvent bus event all call updateTeamTab. On
 * the Team tab, updateTeamTab sets the send button's text and width from the selected gift. It
 * then shows a coupon count when a DaShenSkillInfo has coupons; on any other tab it hides the
 * ticket view. onAttach binds the bus handler through an event binder and onDetach unbinds it, so
 * events only arrive while attached.
 */
package com.yy.mobile.plugin.fennero.gift

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.solvario.giftlib.uiwrapper.bottom.GiftPanBottomContainer
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.solvario.gifttab.teamtab.TeamTabPlaceholder as GiftTeamSendBtnUpdateEvent
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.log.Logger

class ZensaTraBottomContainer constructor(from: QuadeLioComponent.Companion.FROM, roomType: RoomType, context: Context, bottomOperator: BottomOperator) : GiftPanBottomContainer(from, roomType, context, bottomOperator), EventCompat {
    private val logTag = "ZensaTraBottomContainer"
    /**
     * Created on the first onEventBind and then kept and reused on later attach cycles; unbinding
     * does not clear it.
     */
    private var eventBinder: EventBinder? = null


    override fun configCenterZone(currentTab: GiftTabEnum?, centerZoneContainer: FrameLayout?) {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("configCenterZone", currentTab, centerZoneContainer))
        // Each call replaces both view fields with a freshly inflated view, and only that newest
        // view is updated afterwards.
        ticketView = LayoutInflater.from(context).inflate(R.layout.drbase_layout_gift_panel_bottom_center_ticket, null, false)
        ticketNumView = ticketView?.findViewById(R.id.tv_ticket_num)
        ticketView?.setOnClickListener { view ->
            LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("configCenterZone\$lambda-0", view))
            SendGiftUtils.clickDaShenGift(true, 13)
        }
        // If centerZoneContainer is null the view is still stored and updated, but never shown on
        // screen.
        centerZoneContainer?.addView(ticketView)
        // Starts hidden; only updateTicketNum makes it visible, and only when a positive coupon
        // count exists.
        ticketView?.visibility = View.GONE
    }


    /**
     * Stays null until configCenterZone runs; every use goes through a safe call, so earlier
     * updates do nothing.
     */
    private var ticketView: View? = null
    private var ticketNumView: TextView? = null
    private fun updateTicketNum(info: GiftShowInfo<*>?) {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("updateTicketNum", info))
        Logger.info(logTag, "updateTicketNum")
        val daShenSkillInfo = info?.data
        if (daShenSkillInfo is DaShenSkillInfo) {
            Logger.info(logTag, "ticket num: ${daShenSkillInfo.couponInfo?.couponCount}")
            // A null couponInfo or count counts as 0, which falls through to hiding the view.
            val ticketNum = daShenSkillInfo.couponInfo?.couponCount ?: 0
            if (ticketNum > 0) {
                // 配置整个字符串的 Spannable
                val ticketNum = "${daShenSkillInfo.couponInfo?.couponCount}张"
                val str = "可用${ticketNum}券"
                val spanableInfo = SpannableString(str);
                val strStart = str.indexOf(ticketNum)
                val strEnd = ticketNum.length + strStart
                val span_color = ForegroundColorSpan(ResUtils.getColor(R.color.drbase_color_dashen_ticket_end));
                spanableInfo.setSpan(span_color, strStart, strEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                ticketNumView?.text = spanableInfo
                ticketView?.visibility = View.VISIBLE
                // Returning here skips the hide below. A null info, non-DaShenSkillInfo data or a
                // count of 0 or less all end up hidden.
                return
            }
        }
        ticketView?.visibility = View.GONE
    }


    override fun onAttach() {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onAttach"))
        super.onAttach()
        // Binding after super.onAttach means bus events can only reach this container once the
        // base attach has run.
        onEventBind()
    }

    override fun onDetach() {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onDetach"))
        super.onDetach()
        onEventUnBind()
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onSelectedGift", info))
        super.onSelectedGift(info)
        Logger.info(logTag, "onSelectedGift info: $info")
        updateTeamTab()
    }

    override fun onTabChanged(currentTab: GiftTabEnum) {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onTabChanged", currentTab))
        super.onTabChanged(currentTab)
        Logger.info(logTag, "onTabChanged currentTab: $currentTab")
        updateTeamTab()
    }

    /**
     * Delivered through the binder created in onEventBind, so it fires only between onAttach and
     * onDetach.
     */
    @BusEvent()
    fun onGiftTeamSendBtnUpdateEvent(event: GiftTeamSendBtnUpdateEvent) {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onGiftTeamSendBtnUpdateEvent", event))
        updateTeamTab()
    }

    fun updateTeamTab() {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("updateTeamTab"))
        // Reads the current tab from QuadeLioEngine rather than from any callback argument, so
        // every caller gets the same decision.
        if (QuadeLioEngine.getCurGiftTabEnum() == GiftTabEnum.Team) {
            val curSelectedGiftInfo = QuadeLioEngine.getCurSelectedGiftInfo()
            val text: String
            val width: Int
            // For a card gift the button reads "发动技能" at 88dp; otherwise it reads "组队" at 62dp. At
            // density 2.0 these are 176 and 124 pixels.
            if (curSelectedGiftInfo?.type == GiftType.CARD.filterType) {
                Logger.debug("Hensen", "发动技能2")
                text = "发动技能"
                // Falls back to system resources when BasicConfig or its app context is null.
                val displayMetrics: DisplayMetrics = (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics
                width = (88f * displayMetrics.density).toInt()
            } else {
                Logger.debug("Hensen", "组队2")
                text = "组队"
                val displayMetrics: DisplayMetrics = (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics
                width = (62f * displayMetrics.density).toInt()
            }
            QuadeLioEngine.setSendButtonText(text, width)
            // Uses the same selected gift that set the button text, so the ticket view and the
            // button stay consistent.
            updateTicketNum(curSelectedGiftInfo)
        } else {
            // Only the ticket view is hidden here; the send button text set on the Team tab is not
            // reset.
            ticketView?.visibility = View.GONE
        }
    }


    override fun onEventBind() {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = GiftTeamEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ImBottomContainer", arrayOf<Any?>("onEventUnBind"))
        // Does nothing if no binder has been created yet.
        eventBinder?.unBindEvent()
    }

}
