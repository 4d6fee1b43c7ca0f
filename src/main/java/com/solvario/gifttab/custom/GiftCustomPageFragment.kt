/*
 * Shows the custom gift tab: each channel gift list update's expand string is parsed into gift
 * ids, each id is looked up for the current room type, and the found gifts become the page's show
 * list. Its event proxy is made on the first bind, reused after that, and unbound with the page,
 * so updates are handled only between bind and unbind.
 */
package com.solvario.gifttab.custom

import app.gift.event2.ChannelGiftListUpdateEvent
import ServiceLocator2.ServiceLocator

import android.os.Bundle
import android.view.View

import gift.custom.event.GiftCustomEventProxy

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.parseExpandCustom
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.util.log.Logger

import java.util.ArrayList

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 定制礼物
 */
class GiftCustomPageFragment : QuadeLioPageFragment() {

    companion object Factory {
        const val TAG = "GiftCustomPageFragment"

        /**
         * The tab enum's name goes under the "giftType" argument key.
         */
        fun newInstance(type: GiftTabEnum): GiftCustomPageFragment {
            val bundle = Bundle()
            bundle.putString("giftType", type.name)
            val mainFragment = GiftCustomPageFragment()
            mainFragment.arguments = bundle
            return mainFragment
        }
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // Only the first bind creates the proxy; later binds rebind the same one.
        if (eventBinder == null) {
            eventBinder = GiftCustomEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdate(event: ChannelGiftListUpdateEvent) {
        val result = event?.result
        // A null result gives a null expand string, which parseExpandCustom receives unchanged and
        // which is also passed to the list builder below.
        val expandDataStr = result?.propsDataExpand
        val allGifts = ArrayList<GiftInfo>()
        val expand = parseExpandCustom(expandDataStr)
        Logger.debug(TAG, "fetchCustomGiftList size: ${expand.size}")
        expand.forEach {
            val id = NumberParser.parseInt(it)
            // Both services are looked up again for every id, so each id uses the room type
            // current at that moment.
            val templateManager = ServiceLocator.get(ITemplateManager::class.java)
            // 获取房间业务类型
            val roomType = templateManager?.roomType ?: RoomType.ROOM_NONE
            val giftInfo = ServiceLocator.get(GiftFetchApi::class.java)
                ?.getGiftInfo(roomType, id)
            // Gifts with no info are dropped, so the list keeps expand order minus unknown ids;
            // for example, ids 7, 8 and 9 with 8 unknown give 7 then 9.
            giftInfo?.let {
                Logger.debug(TAG, "自定义礼物：${it.propsId}, ${it.name}")
                allGifts.add(it)
            }
        }
        // Built like the other tabs' lists, with the expand string as the list's expand; no flag
        // marks these gifts as custom.
        val data = allGifts.toGiftShowInfoList(expand = expandDataStr)
        //设置数据集合
        setDataInMainThread(data to false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
    }

}
