/*
 * Controls the big-head area at the top of the gift panel, which shows only when the Gift tab is
 * active and the selected gift is a big-head gift. getView inflates the layout and creates the
 * BigheadComponent, which then receives every selected gift and every click event; detach releases
 * it. onCreate binds this object to the event bus through a ChannelParamEventProxy and onDestroy
 * unbinds it, so PreChannelEvent reaches onBigheadGiftClickEvent only between those two calls.
 * Gift selection and tab changes both recompute visibility through showBigheadComponent.
 */
package app.event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import giftevent.PreChannelEvent
import app.quadelio.lifecycle.GiftLifeCycle

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.bighead.BigheadComponent
import com.solvario.giftlib.core.bean.GiftIdParser
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.GiftUiManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class QuadeLioTopBigHeadApi : GiftLifeCycle(), EventCompat {
    companion object {
        const val TAG = "QuadeLioTopBigHeadApi"
    }

    /**
     * Null until getView runs with a non-null context, and replaced on each such call; every use
     * is a safe call, so events that arrive before the view exists are dropped.
     */
    private var bigheadComponent: BigheadComponent? = null
    /**
     * Created on the first bind and reused afterwards, so repeated onEventBind calls keep one
     * binder.
     */
    private var eventBinder: EventBinder? = null

    private fun showBigheadComponent(show: Boolean) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("showBigheadComponent", show))
        if (show) {
            showSelf()
        } else {
            hideSelf()
        }
    }

    override fun detach() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("detach"))
        super.detach()
        // Runs after the base class detaches; the field itself stays set, and only a new getView
        // call replaces the component.
        bigheadComponent?.release()
    }

    override fun getModuleName(): ModuleName {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("getName"))
        return ModuleName.Top_BigHead
    }

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("getView", activity))
        // With no context there is no view and no component, so later gift and click callbacks do
        // nothing.
        if (activity == null) return null
        val root = LayoutInflater.from(activity).inflate(R.layout.com_gift_panel_top_bighead_layout, null)
        bigheadComponent = BigheadComponent(activity, root)
        bigheadComponent?.init()
        return root
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onCreate"))
        super.onCreate()
        onEventBind()
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onSelectedGift", info))
        val tabEnum = GiftUiManager.getCurrentTab()
        // The component gets every selection, even one that then hides the area, so its state
        // follows the current gift.
        bigheadComponent?.onSelectedGift(info)
        val isBigHead = GiftIdParser.isBigheadGift(info)

        Logger.info(TAG, "onSelectedGift ${info.id}, 是否是大头贴礼物:$isBigHead")

        // Example: a big-head gift picked while another tab is current gives false and hides the
        // area; the same gift on the Gift tab shows it.
        showBigheadComponent(isBigHead && tabEnum == GiftTabEnum.Gift)
    }

    override fun onTabChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onTabChanged", tabEnum))
        // Uses the gift remembered for the given tab, not the current tab's selection, so
        // visibility follows the tab passed in.
        val info = GiftUiManager.getSelectedGiftByTab(tabEnum)
        val isBigHead = GiftIdParser.isBigheadGift(info)
        Logger.info(TAG, "onTabChanged $tabEnum, 是否是大头贴礼物:$isBigHead")
        showBigheadComponent(tabEnum == GiftTabEnum.Gift && isBigHead)
    }

    /**
     * The bus delivers this only between onEventBind and onEventUnBind; it passes the clicked gift
     * on to the component when one exists.
     */
    @BusEvent(scheduler = 2)
    fun onBigheadGiftClickEvent(event: PreChannelEvent) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onBigheadGiftClickEvent", event))
        Logger.info(TAG, "onBigheadGiftClickEvent: ${event}")
        bigheadComponent?.onGiftClick(event.giftInfo)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        onEventUnBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = ChannelParamEventProxy()
        }
        // Passing this registers this object's annotated handlers, such as
        // onBigheadGiftClickEvent.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi", arrayOf<Any?>("onEventUnBind"))
        // Safe call, so unbinding before any bind does nothing.
        eventBinder?.unBindEvent()
    }

}
