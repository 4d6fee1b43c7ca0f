/*
 * Top gift panel module that shows a bighead component only while the Gift tab is current and the
 * selected gift passes the isBigheadGift extension check. getView inflates the layout, then builds
 * and attaches the BigheadComponent. That component then receives every gift selection and each
 * BigheadGiftClickEvent, and detach is passed on to it. Event subscription follows onCreate and
 * onDestroy through a binder that is made once and then reused.
 */
package event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.gift.lifecycle.QuadeLioLifecycle

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.bighead.BigheadComponent
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.isBigheadGift
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

import gift.event.BigheadGiftClickEvent

open class QuadeLioTopBigheadApi : QuadeLioLifecycle(), EventCompat {
    companion object {
        const val TAG = "QuadeLioTopBigHeadApi"
    }

    /**
     * Stays null until getView gets a non-null context, and every forward uses ?., so calls made
     * before that are dropped.
     */
    private var bigheadComponent: BigheadComponent? = null
    /**
     * Created on the first onEventBind and kept, so later binds reuse the same binder instance.
     */
    private var eventBinder: EventBinder? = null

    private fun showBighead(show: Boolean) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","showBigheadComponent",show)
        if (show) showSelf()
        else hideSelf()
    }

    override fun detach() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","detach")
        super.detach()
        bigheadComponent?.detach()
    }

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","getName")
        return ModuleName.Top_BigHead
    }

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","getView",activity)
        if (activity != null) {
            val rootView = LayoutInflater.from(activity)
                .inflate(R.layout.com_gift_panel_top_bighead_layout, null)
            bigheadComponent = BigheadComponent(activity, rootView)
            bigheadComponent?.attach()
            return rootView
        }
        return null
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onSelectedGift",info)
        val tab = QuadeLioEngine.getCurGiftTabEnum()
        // The component gets every selection, even one that is about to hide this module.
        bigheadComponent?.onSelectedGift(info)

        val s = info.isBigheadGift()
        Logger.info(TAG, "onSelectedGift ${info.id}, 是否是大头贴礼物:$s")
        // For example, a bighead gift selected while the current tab is not Gift gives false and
        // hideSelf. A bighead gift on the Gift tab gives showSelf.
        showBighead(s && tab == GiftTabEnum.Gift)
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onTabChanged",tabEnum)
        // Visibility here uses the gift currently selected in the new tab, not the last info
        // passed to onSelectedGift.
        val s = QuadeLioEngine.getCurSelectedGiftInfo(tabEnum).isBigheadGift()
        Logger.info(TAG, "onTabChanged ${tabEnum}, 是否是大头贴礼物:$s")
        showBighead(tabEnum == GiftTabEnum.Gift && s)
    }

    /**
     * Registered through eventBinder in onEventBind, so it only receives events between onCreate
     * and onDestroy.
     */
    @BusEvent(scheduler = 2)
    fun onBigheadGiftClick(event: BigheadGiftClickEvent) {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onBigheadGiftClickEvent",event)
        Logger.info(TAG, "onBigheadGiftClickEvent: $event")
        bigheadComponent?.onBigheadGiftClick(event.info)
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onCreate")
        super.onCreate()
        onEventBind()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onDestroy")
        super.onDestroy()
        // The base class is torn down first, and the bus subscription is dropped after it.
        onEventUnBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onEventBind")
        if (eventBinder == null) {
            eventBinder = MelveRoEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_QuadeLioTopBigHeadApi","onEventUnBind")
        eventBinder?.unBindEvent()
    }
}
