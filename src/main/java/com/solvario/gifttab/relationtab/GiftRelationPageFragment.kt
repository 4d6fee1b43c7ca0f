/*
 * Shows the relation-gift tab page. When a channel gift list update arrives, it reads friend gift
 * IDs from the result's propsDataExpand, looks each one up through GiftFetchApi, and hands the
 * show-info list to the base page on the main thread. When a single send fails with -412, it shows
 * a toast with the intimacy level that gift needs. The bus handlers only get events between
 * onEventBind and onEventUnBind, which attach this fragment to a GiftRelationEventProxy.
 */
package com.solvario.gifttab.relationtab

import android.os.Bundle
import android.view.View

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.getIntimateLevelLimit
import com.solvario.giftlib.core.bean.parseExpandFriend
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import gift.relation.event.GiftRelationEventProxy
import app.gift.event2.ChannelGiftListUpdateEvent
import app.gift.event2.SingleSendGiftResultEvent
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.bean.GiftInfo

import java.util.ArrayList

class GiftRelationPageFragment : QuadeLioPageFragment() {

    companion object {
        const val TAG = "GiftRelationPageFragment"
        fun newInstance(type: GiftTabEnum): GiftRelationPageFragment {
            val bundle = Bundle()
            // Stores the enum's name, not its ordinal, under the "giftType" argument key.
            bundle.putString("giftType", type.name)
            val fragment = GiftRelationPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    //送礼返回-412时，提示该亲密礼物所需的亲密度等级
    private fun showRelationGiftPage(code: Int?, giftId: Int) {
        // A null code or any other code does nothing.
        if (code == -412) {
            Logger.debug("GiftHonorPageFragment", "showHonorGiftPage: giftId: $giftId")
            // Looks the gift up as a voice-room gift. If the service or the gift info is missing,
            // no toast is shown.
            val giftInfo = ServiceLocator.get(GiftFetchApi::class.java)?.getGiftInfo(
                RoomType.ROOM_VOICE,
                giftId
            )
            if (giftInfo != null) {
                // A null or non-positive limit shows nothing. A limit of 3 is formatted into the
                // relation_gift_send_tip string.
                giftInfo.getIntimateLevelLimit()?.takeIf { it > 0 }?.let { limit ->
                    ToastUtil.show(
                        String.format(
                            AppContextHolder.getInstance().appContext.getString(R.string.relation_gift_send_tip),
                            limit
                        )
                    )
                }
            }
        }
    }

    //从propsDataExpand解析出关系礼物列表
    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdateEvent(event: ChannelGiftListUpdateEvent) {
        Logger.debug(TAG, "fetchRelationGiftList")
        val events = ArrayList<GiftInfo>()
        // A null result gives a null expand string, which is passed straight to parseExpandFriend.
        val propsDataExpand = event.result?.propsDataExpand
        val giftIDList = parseExpandFriend(propsDataExpand)
        Logger.debug(TAG, "fetchRelationGiftList size: ${giftIDList.size}")
        giftIDList.forEach {
            val giftId = NumberParser.parseInt(it)
            // IDs with no gift info are skipped, so the list can be shorter than giftIDList, but
            // it keeps the ID order.
            ServiceLocator.get(GiftFetchApi::class.java).getGiftInfo(getRoomType(), giftId)?.let { it1 ->
                events.add(
                    it1
                )
            }
        }
        // Passes the raw expand string and isRelation=true along for conversion, paired with false
        // for the base page.
        setDataInMainThread(
            events.toGiftShowInfoList(isRelation = true, expand = propsDataExpand) to false
        )
    }

    @BusEvent(scheduler = 4)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.debug(TAG, "onReceiveSingleSendGiftResult called $event")
        if (event.isSuccess()) {

        } else {
            // Only failures are handled. The failed code decides whether the intimacy-level toast
            // appears.
            showRelationGiftPage(event.getFailedCode(), event.getGiftId())

        }
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // Creates the proxy once and reuses it across later rebinds.
        if (eventBinder == null) {
            eventBinder = GiftRelationEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is kept after unbinding, so the next onEventBind binds the same proxy again.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
    }
}
