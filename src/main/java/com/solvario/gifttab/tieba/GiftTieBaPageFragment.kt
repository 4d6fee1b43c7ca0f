/*
 * Page fragment that lists tieba gifts. When a channel gift list update arrives, it parses the
 * tieba gift ids from the update's expand data, resolves each id to a GiftInfo, converts the
 * result into display items and hands them to the base page on the main thread. Event subscription
 * follows the base class's bind and unbind hooks through a lazily created binder.
 */
package com.solvario.gifttab.tieba

import android.os.Bundle
import android.view.View
import app.gift.event2.ChannelGiftListUpdateEvent
import com.solvario.gifttab.tieba.EventBinderImpl
import ServiceLocator2.ServiceLocator
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.parseExpandTieBa
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.bean.GiftInfo

class GiftTieBaPageFragment : QuadeLioPageFragment() {
    private var eventBinder17: EventBinder? = null

    companion object {
        /**
         * The tab type's enum name is stored under the "giftType" argument.
         */
        fun newInstance(type: GiftTabEnum): GiftTieBaPageFragment {
            val bundle = Bundle()
            bundle.putString("giftType", type.name)

            return GiftTieBaPageFragment().apply {
                arguments = bundle
            }
        }

        const val TAG = "GiftTieBaPageFragment"
    }

    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdate(event: ChannelGiftListUpdateEvent) {
        val propsDataExpand = event.result?.propsDataExpand

        val gifts = mutableListOf<GiftInfo>()
        val tieba = parseExpandTieBa(propsDataExpand)
        Logger.info(TAG, "fetchTieBaGiftList size: ${tieba.size}")
        // Each id is looked up for the current room type, falling back to ROOM_NONE when no
        // template manager is available. Ids with no matching gift are dropped rather than failing
        // the list.
        for (idx in tieba) {
            val tiebaGiftId = NumberParser.parseInt(idx)
            val roomType = ServiceLocator.getService(ITemplateManager::class.java)?.roomType ?: RoomType.ROOM_NONE
            val fetchApi = ServiceLocator.getService(GiftFetchApi::class.java)
            val giftInfo = fetchApi?.getGiftInfo(roomType, tiebaGiftId)
            if (giftInfo != null) {
                Logger.info(TAG, "SendGiftApiMethod 贴吧礼物：${giftInfo.propsId}, ${giftInfo.name}")
                gifts.add(giftInfo)
            }
        }
        // isTieBa = true and the raw expand data travel with the list into the display conversion.
        val ret = gifts.toGiftShowInfoList(expand = propsDataExpand, isTieBa = true)
        setDataInMainThread(Pair(ret, false))
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused, so repeated bind cycles rebind the same instance.
        if(eventBinder17 == null) {
            eventBinder17 = EventBinderImpl()
        }
        eventBinder17!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder17?.unBindEvent()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
    }
}
