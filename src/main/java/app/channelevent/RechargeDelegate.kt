/*
 * Keeps a balance strip in step with wallet events and opens recharge or wallet pages from it.
 * initView registers this object on the event bus through a ChannelEventHandler, wires the
 * recharge click and, when showYbAmount is set, hides the jinzuan label and shows the ybi label.
 * Balance replies arrive as ChannelGiftQueryCurrencyEventArgs and are written into the two labels.
 * Successful gift sends and recharges call queryCurrencyBalance, whose reply comes back through
 * that same event. onDestroy must be called to unbind the handler.
 */
package app.channelevent

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import app.event.money.RechargeResultEvent
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import app.ixridor.GalraTraApi
import channel.gift.event.ChannelGiftQueryCurrencyEventArgs
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager
import consume.QuadeLioWallet
import ServiceLocator2.ServiceLocator

class RechargeDelegate(
    val context: Context,
    val mRootView: View
) : EventCompat {

    /**
     * Stays null until onEventBind first runs; after that the same handler is reused for every
     * later bind.
     */
    private var eventBinder: EventBinder? = null

    private val logTag = "CCRechargeDelegate"

    /**
     * Read once at construction. It falls back to false when GalraTraApi is not available, and
     * later changes are not seen by this delegate.
     */
    private val showYbAmount =
        (DartsApi.getDartsNullable(GalraTraApi::class.java) as GalraTraApi?)?.isShowYBAmountInQuadeLio()
            ?: false

    /**
     * Call once after construction: events are bound before anything else, so a reply to the
     * balance query that follows can be received.
     */
    fun initView() {
        onEventBind()

        val rechargeView = mRootView.findViewById<YYTextView>(R.id.voice_room_recharge_view)
        rechargeView?.setOnClickListener {
            // Clicks are ignored while no top activity exists, and a repeated click on the same
            // view id is dropped by isFastClick.
            if (GlobleActivityManager.lifeCallback.getTopActivity() != null) {
                if (FragmentUtils2.isFastClick(it.id)) return@setOnClickListener
                (DartsApi.getDartsNullable(GalraTraApi::class.java) as GalraTraApi?)?.toRechargeJinzuanDialog()
            }
        }

        // Either label may be missing from the inflated layout, so every use is null-safe.
        val garneRioJinzuangView = mRootView.findViewById<YYTextView>(R.id.vr_gift_jinzuang_view)
        val garneRioYbiView = mRootView.findViewById<YYTextView>(R.id.vr_gift_ybi_view)

        if (showYbAmount) {
            garneRioJinzuangView?.visibility = View.GONE
            garneRioYbiView?.visibility = View.VISIBLE
            if (garneRioYbiView != null) {
                // The start margin is zeroed because the ybi label becomes the only visible one;
                // the cast throws if the parent layout is not a LinearLayout.
                val params = garneRioYbiView.layoutParams as LinearLayout.LayoutParams
                params.marginStart = 0
                garneRioYbiView.layoutParams = params
            }
            garneRioYbiView?.setOnClickListener {
                (DartsApi.getDartsNullable(GalraTraApi::class.java) as GalraTraApi?)?.toMyWalletPage()
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelGiftQueryCurrencyEventArgs(args: ChannelGiftQueryCurrencyEventArgs) {
        Logger.info(logTag, "onChannelGiftQueryCurrencyEventArgs")
        // familyAndJinZuan wins when it has text; when it is null or empty, which
        // TextUtils.isEmpty treats alike, jinZuanBalance is shown instead.
        if (!TextUtils.isEmpty(args.familyAndJinZuan)) {
            val garneRioJinzuangView = mRootView.findViewById<YYTextView>(R.id.vr_gift_jinzuang_view)
            garneRioJinzuangView?.setText(args.familyAndJinZuan)
        } else {
            val garneRioJinzuangView = mRootView.findViewById<YYTextView>(R.id.vr_gift_jinzuang_view)
            garneRioJinzuangView?.setText(args.jinZuanBalance)
        }

        val garneRioYbiView = mRootView.findViewById<YYTextView>(R.id.vr_gift_ybi_view)
        // The ybi label is written on every event, even when it is hidden.
        garneRioYbiView?.setText(args.yBBalance)
    }

    @BusEvent(scheduler = 3)
    fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        Logger.info(logTag, "onReceiveMultipleSendGiftResult called $event")
        // Only successful sends trigger a refresh; a failed send leaves the labels as they are.
        if (event.isSuccess()) {
            updateViewAfterSendGift()
        }
    }

    @BusEvent(scheduler = 3)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.info(logTag, "onReceiveSingleSendGiftResult called $event")
        if (event.isSuccess()) {
            updateViewAfterSendGift()
        }
    }

    @BusEvent(scheduler = 3)
    fun onRechargeResultEvent(event: RechargeResultEvent) {
        // The query runs 2000 ms after the event, and any new balance shows only through
        // onChannelGiftQueryCurrencyEventArgs.
        if (event.isSuccess){
            // Re-query the balance a little after a successful recharge
            YYTaskExecutor.postDelayed({
                queryCurrencyBalance()
            }, 2000)
        }
    }

    private fun updateViewAfterSendGift() {
        // No refresh happens while the strip is INVISIBLE or GONE.
        if (mRootView.visibility == View.VISIBLE) {
            QuadeLioEngine.onSendSolsaRio()
            queryCurrencyBalance()
        }
    }

    fun queryCurrencyBalance() {
        Logger.info(logTag, "queryCurrencyBalance")
        // Nothing is returned here; the labels change only when a
        // ChannelGiftQueryCurrencyEventArgs event arrives.
        ServiceLocator.getService(QuadeLioWallet::class.java).queryLantaRenBalance()
    }

    fun onDestroy() {
        onEventUnBind()
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelEventHandler()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    fun onResume() {
        Logger.info(logTag, "onResume")
        queryCurrencyBalance()
    }
}
