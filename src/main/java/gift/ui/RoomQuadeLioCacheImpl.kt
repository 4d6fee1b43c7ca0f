/*
 * Holds the gift panel's room state as a GiftCardUbcService implementation. One RoomGiftCacheInfo
 * object holds the current tab, per-tab selected gifts, the amount, receivers, the all-mic flag
 * and per-tab second-level choices. The small-room cache and packageStatus live in separate
 * fields. Accessors log through LogInjectManager and mostly read or change that object in place.
 * Leaving the channel or receiving a GiftLimitEvent drops the small-room cache, swaps in a fresh
 * default object and resets RowThreeAction. Event binding runs from the init block at the end,
 * after all field initializers.
 */
package gift.ui

import channelevent.GiftLimitEvent
import channel.LeaveChannelEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.cache.RoomGiftCacheInfo
import com.solvario.giftlib.core.cache.SmallRoomGiftCacheInfo
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.RewardBeanCache as RowThreeAction
import com.yy.mobile.util.log.Logger

/**
 * @Description 缓存类 礼物
 */
@DartsRegister(dependent = GiftCardUbcService::class)
class RoomQuadeLioCacheImpl : GiftCardUbcService, EventCompat {

    private val TAG = "RoomQuadeLioCacheImpl"

    /**
     * Filled from initCache during construction, so the cache is never null before the first save.
     */
    private var roomGiftCacheInfo = initCache()

    override fun saveRoomGiftCacheInfo(info: RoomGiftCacheInfo) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("saveRoomGiftCacheInfo", info))
        // The saved object is shared, not copied, so later setters change the caller's instance
        // too.
        this.roomGiftCacheInfo = info
    }

    override fun getRoomGiftCacheInfo(): RoomGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getRoomGiftCacheInfo"))
        return roomGiftCacheInfo
    }

    private fun initCache(): RoomGiftCacheInfo {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("initCache"))
        // Builds a fresh default starting on the Gift tab, with empty maps and list and a new
        // amount object.
        return RoomGiftCacheInfo(GiftTabEnum.Gift, linkedMapOf(),
            GiftAmountInfo(1, 1, "", false, 0), mutableListOf(), false, linkedMapOf())
    }

    /**
     * 退出当前频道
     */
    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("leaveCurrentChannel", args))
        Logger.info(TAG, "onLeaveCurrentChannel")

        // clear() only replaces roomGiftCacheInfo, so the small-room cache has to be dropped here
        // as well.
        smallRoomGiftCacheInfo = null

        // References returned earlier by getRoomGiftCacheInfo keep the old data, because clear
        // swaps the object instead of emptying it.
        clear()

        RowThreeAction.reset()
    }

    /**
     * 切换子频道前触发，清理缓存
     */
    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(args: GiftLimitEvent) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("onChangeSubChannelBefore", args))
        Logger.info(TAG, "onChangeSubChannelBefore")

        smallRoomGiftCacheInfo = null

        clear()

        RowThreeAction.reset()
    }

    override fun clear() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("clear"))
        Logger.debug(TAG, "clear")
        // packageStatus and smallRoomGiftCacheInfo are outside this object, so clear alone leaves
        // them unchanged.
        roomGiftCacheInfo = initCache()
    }

//---------------------------------礼物方案start------------------------------------

    override var currentTab: GiftTabEnum
        get() {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getCurrentTab"))

            return roomGiftCacheInfo.currentTab
        }
        set(value) {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("setCurrentTab", value))
            Logger.debug(TAG, "setCurrentTab :$value")
            roomGiftCacheInfo.currentTab = value
        }

    override fun resetSelectedGift() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("resetSelectedGift"))
        Logger.debug(TAG, "resetSelectedGift")
        // Only the per-tab selection map is emptied; second-level choices stay.
        roomGiftCacheInfo.cacheInfo.clear()
    }

    override fun setSelectedGift(giftTabEnum: GiftTabEnum, gift: ActionFactory?) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setSelectedGift", giftTabEnum, gift))
        Logger.debug(TAG, "setSelectedGift :${gift?.describe()}, giftTabEnum: $giftTabEnum")
        // Storing null keeps the tab key with a null value, and reads give null either way.
        roomGiftCacheInfo.cacheInfo[giftTabEnum] = gift
    }

    override fun getSelectedGift(): ActionFactory? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getSelectedGift"))
        // The lookup is keyed by whatever currentTab holds at call time.
        roomGiftCacheInfo.cacheInfo[roomGiftCacheInfo.currentTab].let {
            Logger.debug(TAG, "getSelectedGift :${it?.describe()}, giftTabEnum: ${roomGiftCacheInfo.currentTab}")
            return it
        }
    }

    override fun getSelectedGift(tab: GiftTabEnum): ActionFactory? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getSelectedGift", tab))
        roomGiftCacheInfo.cacheInfo[tab].let {
            Logger.debug(TAG, "getSelectedGift111 :${it?.describe()}, giftTabEnum: ${roomGiftCacheInfo.currentTab}")
            return it
        }
    }

    override fun setSecondSelectedGift(tab: GiftTabEnum, originalId: Long, info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setSecondSelectedGift", tab, originalId, info))
        // Creates the inner map on a tab's first use. Later writes with the same id overwrite it:
        // setting (Gift, 20001, A) then (Gift, 20001, B) leaves B.
        roomGiftCacheInfo.secondCacheInfo.let {
            it[tab]?.let { map ->
                map[originalId] = info
            } ?: run {
                it[tab] = mutableMapOf(originalId to info)
            }
        }
    }

    override fun getSecondSelectedGift(tab: GiftTabEnum, originalId: Long): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getSecondSelectedGift", tab, originalId))
        // Returns null when either the tab or the id has no entry.
        return roomGiftCacheInfo.secondCacheInfo[tab]?.get(originalId)
    }

    override var amountInfo: GiftAmountInfo
        get() {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getAmountInfo"))
            return roomGiftCacheInfo.amountInfo
        }
        set(value) {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("setAmountInfo", value))
            Logger.debug(TAG, "setAmountInfo :$value")
            roomGiftCacheInfo.amountInfo = value
        }

    override fun resetAmountInfo() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("resetAmountInfo"))
        roomGiftCacheInfo.amountInfo.let {
            // Changes the existing amount object through updateAmount(1) instead of replacing it.
            it.updateAmount(1)
        }
    }

    override var receivers: List<ChannelNavigator>
        get() {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getReceivers"))
            // Returns a snapshot copy, so callers cannot change the stored receivers through it.
            return roomGiftCacheInfo.receivers.toList()
        }
        set(value) {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("setReceivers", value))
            Logger.debug(TAG, "setReceivers :$value")
            // Refills the same list instance held by the cache instead of assigning a new one.
            roomGiftCacheInfo.receivers.clear()
            roomGiftCacheInfo.receivers.addAll(value)
        }

    override fun setClickAllMic(allMic: Boolean) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("setClickAllMic", allMic))
        Logger.debug(TAG, "setClickAllMic :$allMic")
        roomGiftCacheInfo.allMic = allMic
    }

    override fun isAllMic(): Boolean {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("isAllMic"))
        return roomGiftCacheInfo.allMic
    }

    /**
     * The backing field belongs to this instance, so neither clear nor a channel change resets it.
     */
    override var packageStatus = true
        get() {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getPackageStatus"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("setPackageStatus", value))
            field = value
        }

    /**
     * Declared before init, so its null initializer runs before onEventBind.
     */
    private var smallRoomGiftCacheInfo: SmallRoomGiftCacheInfo? = null

    override fun saveSmallRoomGiftCacheInfo(cacheInfo: SmallRoomGiftCacheInfo?) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("saveSmallRoomGiftCacheInfo", cacheInfo))
        smallRoomGiftCacheInfo = cacheInfo
    }

    override fun getSmallRoomGiftCacheInfo(): SmallRoomGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("getSmallRoomGiftCacheInfo"))
        return smallRoomGiftCacheInfo
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("onEventBind"))

        if (eventBinder == null) {
            // The binder is created once and reused, so repeated binds go through the same
            // instance.
            eventBinder = ActionClickCallback()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any>("onEventUnBind"))

        // The binder object is kept after unbinding, so a later onEventBind reuses it.
        eventBinder?.unBindEvent()
    }

    // 所有属性初始化之后再绑定事件
    init {
        // If this block came before the eventBinder declaration, that field's null initializer
        // would run afterwards and drop the binder just created.
        onEventBind()
    }
}
