/*
 * Connects a graffiti drawing panel in the gift screen to a ZWBussGraffitiController and passes
 * its events back to a GraffitiTabCallback. initView finds the view, builds the controller with a
 * listener, then applies the remembered tab. The listener looks up a gift's name and price through
 * service lookups, checks whether the graffiti tab is current, and forwards close, send-button and
 * upload events to the callback. Sending takes two steps: sendGraffitiGift stores the caller's
 * SendCallback in pendingGraffiti and asks the controller to send, then the listener's
 * sendGraffiti fires that callback once and clears it.
 */
package com.solvario.gifttab.graffititab

import android.content.Context
import android.view.View
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.getCurrencyAmount
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.tab.GiftTabRecord
import com.solvario.giftlib.uiwrapper.GiftSender
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import gift.model.TabGiftCacheInfo
import ServiceLocator2.ServiceLocator
import io.reactivex.SingleEmitter
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import tv.athena.gift.core.giftapi.bean.GiftInfo

class GraffitiComponent(context: Context, root: View, graffitiCallback: GraffitiTabCallback?) {
    var context:Context=context

    var root:View=root

    var graffitiCallback:GraffitiTabCallback?=graffitiCallback
    private val TAG : String = "ZWGraffitiComponent"
    private var graffitiView:ZWGraffitiView?=null
    private var controller: ZWBussGraffitiController?=null
    private fun initGraffiti(){
        // If graffitiView was not found, controller stays null and every later controller?. call
        // does nothing, so this must run after initView assigns graffitiView.
        controller= graffitiView?.let{
            ZWBussGraffitiController(context,
                it,object :GraffitiControllerListener{
                    // Returns the gift's name with its unit price, or null when the gift info or
                    // its name is missing; the price falls back to 0 when no amount is available.
                    override fun getCurrentGiftInfo(propsId: Int): Pair<String, Int>? {
                        val templateManager = ServiceLocator.get(
                            ITemplateManager::class.java)
                        // Falls back to ROOM_NONE when no template manager is registered, so the
                        // lookup still gets a room type.
                        val roomType = templateManager?.roomType ?: RoomType.ROOM_NONE
                        val giftInfo :GiftInfo? = DartsApi.getDartsNullable(GiftFetchApi::class.java)?.getGiftInfo(
                            roomType,propsId)
                        if(giftInfo==null){
                            Logger.warn(TAG,"giftInfo() called with: propId = $propsId , return giftInfo is null")
                        }
                        val unitPrice :Int =giftInfo?.getCurrencyAmount(32)?.toInt() ?: 0
                        val giftName:String? =giftInfo?.name
                        return if (giftName != null) Pair(giftName,unitPrice) else null
                    }

                    override fun isCheckGraffitiTab(): Boolean {
                        val giftStore : GiftStore? = ServiceLocator.get(GiftStore::class.java)
                        return giftStore?.getCurrentTab()==GiftTabEnum.Graffiti
                    }

                    override fun onCloseEvent() {
                        Logger.info(TAG,"onCloseEvent")
                        graffitiCallback?.onCloseEvent()
                    }

                    override fun sendGraffiti(propsId: Int, amount: Int, comboCnt: Int, guestIndex: Int, fetchGraffitiUrl: Boolean, graffSeqId: Long) {
                       // Fires the stored callback with the send flag true and the sequence id,
                       // then clears it so a second send from the controller cannot fire the same
                       // callback again; with no pending callback the send is dropped.
                       pendingGraffiti?.onSend(propsId,amount,true,graffSeqId)
                        pendingGraffiti=null
                    }

                    override fun updateAmount(amount: Int, comboCnt: Int) {
                        // The amount and combo count are packed into an AmountAndComboCount, and
                        // the receiving method only logs them.
                        var mSelectedAmountAndComboCount = AmountAndComboCount()
                        mSelectedAmountAndComboCount.selectedAmount = amount
                        mSelectedAmountAndComboCount.selectedComboCount = comboCnt
                        updateSelectedAmountAndComboCnt(mSelectedAmountAndComboCount, false)
                    }

                    override fun updateSendBtn(enable: Boolean) {
                        graffitiCallback?.updateSendBtn(enable)
                    }

                    override fun uploadSvgaParamsToServer(propsId: Long, upLoadSvga2Params: MovieData, emitter: SingleEmitter<UploadResult>) {
                        graffitiCallback?.uploadSvgaParamsToServer(propsId,upLoadSvga2Params,emitter)
                    }
                }
            )
        }
    }
    /**
     * Holds the caller's callback between sendGraffitiGift and the listener's sendGraffiti; a new
     * send replaces one that has not fired yet.
     */
    private var pendingGraffiti: GiftSender.SendCallback? = null
    private fun updateSelectedAmountAndComboCnt(amountAndComboCnt: AmountAndComboCount?, b: Boolean) {
        Logger.info(TAG,"updateSelectedAmountAndComboCnt() called with: amountAndComboCnt = $amountAndComboCnt, b = $b")
    }


    fun initView() {
        graffitiView=root.findViewById(R.id.gift_graffiti_content)
        val templateManager =
            ServiceLocator.get(
                ITemplateManager::class.java
            )
        // The ROOM_NONE fallback keeps this from being null, so the !! below never throws.
        val roomType: RoomType? = templateManager?.roomType ?: RoomType.ROOM_NONE
        // The controller is built first, so the remembered tab also syncs the selected gift to it.
        initGraffiti()
        onSelectedTab(GiftTabRecord.getLastMemoryTab(roomType!!))
    }

    fun onSelectedGift(id: Long, iconName: String, icon: String) {
        Logger.info(TAG,"onSelectedGift() called with: id = $id, iconName = $iconName, icon = $icon")
        controller?.upGraffitiConfig(id, iconName, icon)
    }

    /**
     * The graffiti tab shows the view and pushes the store's selected gift to the controller, but
     * only when a gift is selected; any other tab hides the view and resets the controller with id
     * 0, an empty name and a null icon.
     */
    fun onSelectedTab(tabEnum: GiftTabEnum) {
        if (tabEnum == GiftTabEnum.Graffiti) {
            graffitiView?.visibility=View.VISIBLE
            val store = ServiceLocator.get(GiftStore::class.java)
            if (store != null) {
                val tabCache: TabGiftCacheInfo? =store.getSelectedGift()
                if (tabCache?.giftInfo != null) {
                    controller?.changeGiftTab(
                        true,
                        tabCache.giftInfo!!.id,
                        tabCache.giftInfo!!.name,
                        tabCache.giftInfo!!.icon
                    )
                }
            }
        } else {
            graffitiView?.visibility=View.GONE
            controller?.changeGiftTab(false, 0, "", null)
        }
    }

    fun release() {
        Logger.info(TAG,"release() called")
        // Only the controller is released; the view, callback and any pending send callback are
        // left in place.
        controller?.release()
    }

    fun sendGraffitiGift(id: Long, icon: String, finalGraffiti: GiftSender.SendCallback) {
        // The callback is stored before the controller is asked to send, so it is already set
        // whenever the listener's sendGraffiti runs.
        pendingGraffiti=finalGraffiti
        controller?.sendGraffitiGift(id,icon,-1)
    }
}
