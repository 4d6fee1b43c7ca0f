/*
 * Shows the confession gift tab: on each channel gift list update it reads the expand string,
 * turns each listed id into gift info for the current room type, and hands the resulting show list
 * to the page. The event proxy is created once, then bound and unbound with the page's event
 * lifecycle, so updates arrive only while it is bound.
 */
package com.solvario.gifttab.confessiontab

import app.gift.event2.ChannelGiftListUpdateEvent
import ServiceLocator2.ServiceLocator

import android.os.Bundle
import android.view.View

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.parseExpandConfession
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
 * 告白礼物面板展示
 */
class GiftConfressionPageFragment : QuadeLioPageFragment() {

    companion object Factory {
        const val TAG = "GiftConfressionPageFragment"

        /**
         * Stores the tab enum's name under the "giftType" argument key of the new fragment.
         */
        fun newInstance(type: GiftTabEnum): GiftConfressionPageFragment {
            val bundle = Bundle()
            bundle.putString("giftType", type.name)
            val mainFragment = GiftConfressionPageFragment()
            mainFragment.arguments = bundle
            return mainFragment
        }
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // The proxy is built only on the first bind and reused on later binds.
        if (eventBinder == null) {
            eventBinder = GiftConfessionPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdate(event: ChannelGiftListUpdateEvent) {
        Logger.debug(TAG, "fetchHonorGiftList")
        // A missing result leaves expandDataStr null, and that null goes to parseExpandConfession
        // as is.
        val result = event?.result
        val expandDataStr = result?.propsDataExpand
        val allGifts = ArrayList<GiftInfo>()
        val expand = parseExpandConfession(expandDataStr)
        Logger.debug(TAG, "fetchConfessionGiftList size: ${expand.size}")
        expand.forEach {
            val id = NumberParser.parseInt(it)
            val templateManager = ServiceLocator.get(ITemplateManager::class.java)
            // 获取房间业务类型
            val roomType = templateManager?.roomType ?: RoomType.ROOM_NONE
            val giftInfo = ServiceLocator.get(GiftFetchApi::class.java)
                ?.getGiftInfo(roomType, id)
            // Ids with no gift info are skipped, so ids "101" and "102" with only 101 known yield
            // a one-gift list in expand order.
            giftInfo?.let {
                Logger.debug(TAG, "SendGiftApiMethod 告白礼物：${it.propsId}, ${it.name}")
                allGifts.add(it)
            }
        }
        // The gifts are marked as confession gifts and carry the raw expand string; the list is
        // then passed on paired with false.
        val data = allGifts.toGiftShowInfoList(isConfession = true, expand = expandDataStr)
        //设置数据集合
        setDataInMainThread(data to false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
    }

}
