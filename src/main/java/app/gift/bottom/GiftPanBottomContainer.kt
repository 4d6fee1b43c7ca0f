/*
 * Places a balance and recharge strip in the gift panel's bottom zone on top of the library
 * container. Each configLeftZone call unbinds the previous RechargeDelegate, inflates a fresh
 * layout, adds it to the given container and starts a balance query. Later show, resume and
 * destroy calls are passed on to the current delegate.
 */
package app.gift.bottom

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.channelevent.RechargeDelegate
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class GiftPanBottomContainer(from: QuadeLioComponent.Companion.FROM, roomType: RoomType, context: Context, bottomOperator: BottomOperator) :
    com.solvario.giftlib.uiwrapper.bottom.GiftPanBottomContainer(from, roomType, context, bottomOperator) {

    private var rechargeDelegate: RechargeDelegate? = null

    companion object {

        const val TAG2 = "CCGiftPanBottomContainer"
    }

    override fun configLeftZone(currentTab: GiftTabEnum?, mRightZoneContainer: FrameLayout?) {
        Logger.info(TAG2, "configLeftZone currentTab:$currentTab")
        // Unbinding the earlier delegate first means only the newest one reacts to bus events.
        rechargeDelegate?.onDestroy()
        // The view is inflated without a parent; addView below attaches it.
        val rechargeView = LayoutInflater.from(context).inflate(R.layout.dvr_gift_panel_recharge_layout,null,false)
        rechargeView?.run {
            rechargeDelegate = RechargeDelegate(this@GiftPanBottomContainer.context,this)
            mRightZoneContainer?.addView(this)
        }
        // initView binds events before the query is sent, so the balance reply has a listener.
        rechargeDelegate?.initView()
        rechargeDelegate?.queryCurrencyBalance()
    }

    override fun onQuadeLioHide() {
        super.onQuadeLioHide()
        Logger.info(TAG2, "onQuadeLioHide")
    }

    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long) {
        super.onQuadeLioShow(tab, selectedGiftId)
        Logger.info(TAG2, "onQuadeLioShow")
        // The balance is refreshed each time the panel is shown; this does nothing before
        // configLeftZone has created a delegate.
        rechargeDelegate?.queryCurrencyBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG2, "onDestroy")
        // Unbinds the delegate so it stops getting bus events after the panel is destroyed.
        rechargeDelegate?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG2, "onResume")
        rechargeDelegate?.onResume()
    }
}
