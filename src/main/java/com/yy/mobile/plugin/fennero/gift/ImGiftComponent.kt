/*
 * Fragment that hosts gift features on the IM person page. It adds the gift panel and
 * effect-player child fragments, sets up the revenue service and three handlers once, and listens
 * for single-gift broadcasts. onViewCreated registers everything and sets the person-page flag to
 * true; onDestroy undoes each step and sets the flag to false. A broadcast with expand data and
 * imChannel 1 goes to effectInfoHandler when it passes between the current user and the session's
 * receive uid. It goes to firstPropsHandler when the current user sent it and the first-send info
 * asks to be shown.
 */
package com.yy.mobile.plugin.fennero.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import channelsession.ChannelSessionApi
import com.solvario.giftlib.core.error.ActivityDelegate
import com.solvario.gift.buss.bean.getExpandData
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.reven.RevenueService2
import com.yy.mobile.plugin.fennero.gift.handle.ImEffectInfoHandler
import com.yy.mobile.plugin.fennero.gift.handle.ImFirstPropsUserEffectHandle
import com.yy.mobile.plugin.fennero.gift.handle.ImUpgradeHandler
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.ImEffectPlayComponent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.util.FragmentUtils2
import channel.gift.event.GiftBroadcastInfoEvent
import im.personpage.ImPersonPageState
import lifecycle.Registrable
import org.json.JSONObject

class ImGiftComponent : BaseMainFragmentWithScope() {

    /**
     * Created lazily in onEventBind and reused on later rebinds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Also works as the once-only setup flag in onViewCreated: while it is non-null, registration
     * and handler init are skipped.
     */
    private var featureHandler: ImUpgradeHandler? = null
    private var firstPropsHandler: ImFirstPropsUserEffectHandle? = null
    private var effectInfoHandler: ImEffectInfoHandler? = null

    companion object {

        const val TAG = "ImGiftComponent"

        fun getInstance(): ImGiftComponent {
            return ImGiftComponent()
        }
    }

    /**
     * 接收单个礼物广播
     */
    @BusEvent(scheduler = 3)
    fun onReceiveSingleGift(event: GiftBroadcastInfoEvent) {
        val broInfo = event.broInfo
        val expandData = broInfo.getExpandData()
        // Broadcasts without expand data are dropped before imChannel is parsed.
        if (expandData != null) {
            val imChannel = parseImChannel(event)
            Logger.d(
                TAG,
                "onReceiveSingleGiftBroadcast imChannel=" + imChannel + " expand=" + event.broInfo.expend
            )
            if (imChannel == 1) {
                val firstSendGiftInfo = expandData.getFirstSendGiftInfo()
                val senderUid: Long = broInfo.senderuid
                val receiveUid: Long = broInfo.recveruid
                // Falls back to 0 when ChannelSessionApi or its receive info is missing; the
                // checks below then match only a uid of 0.
                val imReceiveUid = (DartsApi.getDartsNullable(ChannelSessionApi::class.java) as ChannelSessionApi?)?.getReceiveInfo()?.uid ?: 0L
                Logger.i(
                    TAG, "firstSendGiftInfo = " + firstSendGiftInfo + ", senderUid = " + senderUid + " receiveUid=" + receiveUid + " imReceiveUid=" + imReceiveUid
                )
                // Accepts both directions. With me=10 and partner=20, a gift 10→20 or 20→10
                // passes, but 10→30 does not.
                if ((LoginHelper.getCurrentUid() == senderUid && receiveUid == imReceiveUid) || (LoginHelper.getCurrentUid() == receiveUid && senderUid == imReceiveUid)) {
                    effectInfoHandler?.handleEffectInfo(event)
                }
                // `== true` treats a null needShow() as false. This check is independent of the
                // one above, so one broadcast can reach both handlers.
                if (LoginHelper.isLoggedIn() && senderUid == LoginHelper.getCurrentUid() && firstSendGiftInfo.needShow() == true) {
                    firstPropsHandler?.onHandlerRceiveSingleGiftBroadcast(expandData, firstSendGiftInfo)
                }
            }
        }
    }

    /**
     * Returns 0 when expend is null or has no imChannel key. Malformed JSON makes JSONObject throw
     * JSONException out of this call and so out of onReceiveSingleGift.
     */
    fun parseImChannel(event: GiftBroadcastInfoEvent) : Int {
        val expand = event.broInfo.expend
        return expand?.let {
            JSONObject(it).optInt("imChannel", 0)
        } ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root view's XML layout params are not applied. The
        // two container ids used in onViewCreated must exist in this layout.
        return LayoutInflater.from(context)
            .inflate(R.layout.im_gift_container_skill, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs the setup steps of onViewCreated in reverse. The handlers get doUnInit but
        // their fields are not cleared.
        DartsApi.getDartsNullable(Registrable::class.java)?.unRegister()
        RevenueService2.instance.doUnInit(RoomType.IM)
        featureHandler?.doUnInit()
        firstPropsHandler?.doUnInit()
        effectInfoHandler?.doUnInit()
        DartsApi.getDartsNullable(ImPersonPageState::class.java)?.setIsInImPersonPage(false)
        Logger.d(TAG, "onDestroy")
        DartsApi.getDartsNullable(ActivityDelegate::class.java)?.onDestroy()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ImGiftComponentEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity
        // Without an activity, no child fragment is added and no handler or service is
        // initialized.
        if (activity != null) {
            FragmentUtils2.addFragment(activity, R.id.im_gift_panel_container, childFragmentManager, Bundle(),
                ImQuadeLioComponentWrapper::class.java, "ImQuadeLioComponentWrapper")
            FragmentUtils2.addFragment(activity, R.id.im_gift_effect_container, childFragmentManager, Bundle(),
                ImEffectPlayComponent::class.java, "ImEffectPlayComponent")
            // Keeps view recreation from repeating Registrable.register and
            // RevenueService2.doInit.
            if (featureHandler == null) {
                DartsApi.getDartsNullable(Registrable::class.java)?.register()
                RevenueService2.instance.doInit(RoomType.IM)

                // The first pass creates the handlers before calling doInit; later view
                // recreations keep them until onDestroy.
                featureHandler = ImUpgradeHandler()
                firstPropsHandler = ImFirstPropsUserEffectHandle()
                effectInfoHandler = ImEffectInfoHandler()
                featureHandler?.doInit()
                firstPropsHandler?.doInit()
                effectInfoHandler?.doInit()
            }
            DartsApi.getDartsNullable(ImPersonPageState::class.java)
                ?.setIsInImPersonPage(true)
            Logger.d(TAG, "onCreate")
            // Passes this fragment's dialogManager; onDestroy makes the matching
            // ActivityDelegate.onDestroy call.
            DartsApi.getDartsNullable(ActivityDelegate::class.java)
                ?.onCreate(activity, dialogManager)
        }
    }
}
