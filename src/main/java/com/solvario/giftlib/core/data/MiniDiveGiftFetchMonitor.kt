/*
 * Keeps a priority-sorted, in-memory list of the room's gifts and answers gift-cache queries from
 * it. onCreate binds this object to events through a GiftStateEventProxy. It then waits three
 * seconds before asking IGiftFetchApi for the full list, passing the room parameters that
 * getExpandParams builds as JSON. The cache is filled only when onPrireBex receives a
 * ChannelGiftListUpdateEvent, so any query made before then sees an empty list. onDestroy clears
 * the list and unbinds.
 */
package com.solvario.giftlib.core.data

import ServiceLocator2.ServiceLocator
import app.gift.event2.ChannelGiftListUpdateEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.JsonObject
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.util.ArrayList
import java.util.Collections
import tv.athena.gift.core.giftapi.bean.GiftInfo

public class MiniDiveGiftFetchMonitor : GiftCacheApi, EventCompat {

    /**
     * getGiftCacheList returns this same object, so a caller's reference is emptied by onDestroy's
     * clear() but not refreshed when an update event swaps in a new list.
     */
    private var giftList: MutableList<GiftInfo> = ArrayList<GiftInfo>()

    private val tag: String = "MiniDiveGiftFetchMonitor"

    /**
     * Created on the first bind and reused by later binds and unbinds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * With no room provider and no cached room, the result is {"roomType":<NONE
     * id>,"subRoomType":"-1","roomClass":0,"roomTypeId":-1,"appstore":<channel>}. Only
     * needCardGift = true adds "grabLoveType":1, and loadAllGiftList leaves it false.
     */
    private fun getExpandParams(needCardGift: Boolean = false): String {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("getExpandParams", needCardGift))
    val ext: JsonObject = JsonObject()
    var roomType = ZWRoomType.NONE
    // The room type stays ZWRoomType.NONE when the provider is not registered or reports null.
    val roomInfoApi = ServiceLocator.getCore(RoomStateHolder.RoomInfoProvider::class.java)
    var roomTag: ZWRoomTagInfo? = null
    if (roomInfoApi != null) {
      val type: ZWRoomType? = roomInfoApi.getCurrentZWRoomType()
      if (type != null) {
        roomType = type
      }
    }
    ext.addProperty("roomType", roomType.getId())
    // This is added as the string "-1", not as a number.
    ext.addProperty("subRoomType", "-1")
    // The provider is looked up again for the cached room detail; if either is missing, roomTag
    // stays null.
    val roomInfoApi2 = ServiceLocator.getCore(RoomStateHolder.RoomInfoProvider::class.java)
    if (roomInfoApi2 != null) {
      val cachedRoom:  RoomDetailInfo?  =  roomInfoApi2.getCachedRoomDetailInfo()
      if (cachedRoom != null) {
        roomTag = cachedRoom.getRoomTag()
      }
    }

    // Without a tag, roomClass becomes 0 and roomTypeId becomes -1.
    var roomClv: Int =  if (roomTag != null)  roomTag.getRoomTagGroupValue()  else  0 
    ext.addProperty("roomClass", roomClv)
    ext.addProperty("roomTypeId", if(roomTag != null) roomTag.getRoomTagId() else -1)
    ext.addProperty("appstore", ChannelUtil.getChannel(AppContextHolder.getInstance().getAppContext()))
    if (needCardGift) {
      ext.addProperty("grabLoveType", 1)
    }
    val expandInfo = ext.toString()
    Logger.info("GiftPageFragment", "getExpandParams return :${
      expandInfo
    }")
    return expandInfo
  }

  @BusEvent(scheduler = 4)
  public fun onPrireBex(gifts: ChannelGiftListUpdateEvent) {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onPrireBex", gifts))
    // A null result or null list leaves the previous cache in place.
    val result = gifts.getResult()
    if (result != null && result.giftList != null) {
      // The list is copied before sorting, so the list inside the event is never reordered.
      var cachetoSort: MutableList<GiftInfo> = ArrayList<GiftInfo>(result.giftList)
      // Collections.sort is stable, so gifts with equal priority keep the order the event gave
      // them.
      Collections.sort(cachetoSort, PropComparator())
      giftList = cachetoSort
    }
  }

  public override fun getDanmuGiftIds(): List<Int> {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("getDanmuGiftIds"))
    // Always a new, empty list.
    return ArrayList<Int>()
  }

  public override fun getGiftCacheList(): List<GiftInfo> {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("getGiftCacheList"))
    return giftList
  }

  /**
   * The id is narrowed with toInt(), so a value beyond Int range keeps only its low 32 bits before
   * the comparison with propsId.
   */
  public override fun getGiftCacheListHasUnionGift(id: Long): Boolean {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("getGiftCacheListHasUnionGift", id))
    val unionGifts: MutableList<GiftInfo> = ArrayList<GiftInfo>()
    for ( gift in giftList) {
      if (gift.type == GiftType.UNION.getFilterType()) {
        unionGifts.add(gift)
      }
    }
    for ( gift in unionGifts) {
      if (gift.propsId == id.toInt()) {
        return true
      }
    }
    return false
  }

  public override fun loadAllGiftList(roomBizType: RoomType) {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("loadAllGiftList", roomBizType))
    Logger.info(this.tag, "loadAllGiftList")
    // This needs an IGiftFetchApi registered in ServiceLocator, because a null lookup makes this
    // cast throw.
    val impl = ServiceLocator.getCore(IGiftFetchApi::class.java) as IGiftFetchApi
    // the third and fourth arguments keep their defaults
    impl.fetchGiftList(roomBizType, getExpandParams(), forceRefresh = true)
  }

  public override fun onCreate(roomBizType: RoomType) {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onCreate", roomBizType))
    // Binding happens before the delayed fetch, so the update event that answers it can reach
    // onPrireBex.
    onEventBind()
    // The fetch runs 3000 ms later on YYTaskExecutor, using the roomBizType captured here.
    YYTaskExecutor.postDelayed({
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onCreate\$lambda-0", this, roomBizType))
      Logger.info(this.tag, "onCreate")
      loadAllGiftList(roomBizType)
    }, 3000L)
  }

  public override fun onDestroy(roomBizType: RoomType) {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onDestroy", roomBizType))
    // This empties the current list in place rather than replacing it.
    giftList.clear()
    onEventUnBind()
  }

  public override fun onEventBind() {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onEventBind"))
    if (eventBinder == null) {
      eventBinder = GiftStateEventProxy()
    }
    eventBinder!!.bindEvent(this)
  }

  public override fun onEventUnBind() {
            LogInjectManager.info("Inject_MiniDiveGiftFetchMonitor", *arrayOf("onEventUnBind"))
    // Unbinding is skipped if this object was never bound; the binder is kept so a later
    // onEventBind reuses it.
    if (eventBinder != null) {
      eventBinder!!.unBindEvent()
    }
  }
}
