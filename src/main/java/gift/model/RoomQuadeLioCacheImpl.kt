/*
 * Keeps the gift panel's room state in memory: current tab, amount, receivers, the selected gift
 * per tab, second-level picks keyed by tab and a long id, and the all-mic flag, plus a separate
 * small-screen cache and a package status flag. Construction binds the instance to bus events
 * through a GiftMainEventProxy. Leaving the channel or changing sub-channel drops the small-screen
 * cache, swaps in a fresh default main cache and clears RewardBeanCache. Most setters write fields
 * of the single RoomGiftCacheInfo, so a holder of that object sees later changes until clear or
 * saveRoomGiftCacheInfo replaces it.
 */
package gift.model

import channel.SubChannelChangeEvent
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
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.RewardBeanCache
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = GiftStore::class)
class RoomQuadeLioCacheImpl : EventCompat, GiftStore {

    /**
     * Created on the first onEventBind and kept afterwards, so every later bind reuses the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null
    private val tag = "RoomQuadeLioCacheImpl"

    /**
     * 礼物面板数据缓存
     */
    private var roomGiftCacheInfo: RoomGiftCacheInfo = createCacheInfo()


    /**
     * 小屏礼物面板数据缓存
     */
    private var smallRoomGiftCacheInfo: SmallRoomGiftCacheInfo? = null

    /**
     * Starts true and is not reset by clear or by either channel event, so it carries over between
     * channels.
     */
    private var packageStatus: Boolean = true


    /**
     * Runs after the property initializers above, so the default cache already exists and
     * eventBinder is still null when onEventBind runs.
     */
    init {
        onEventBind()
    }

    /**
     * Fresh defaults: Gift tab, empty per-tab selections, a fixed GiftAmountInfo, no receivers,
     * all-mic off and an empty second-level map; each call builds new objects.
     */
    private fun createCacheInfo(): RoomGiftCacheInfo {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("initCache"))
       return RoomGiftCacheInfo(
            GiftTabEnum.Gift,
            mutableMapOf(),
            GiftAmountInfo(1, 1, "", false, 0),
            mutableListOf(),
            false,
            mutableMapOf()
        )
    }


    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("leaveCurrentChannel", args))
        Logger.n(tag, "onLeaveCurrentChannel")
        // The small-screen cache is dropped here and not in clear(), so a direct clear() call
        // leaves it in place.
        smallRoomGiftCacheInfo = null
        clear()
        RewardBeanCache.clear()
    }

    /**
     * Performs the same reset as leaving the channel, before the sub-channel switch.
     */
    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("onChangeSubChannelBefore", args))
        Logger.n(tag, "onChangeSubChannelBefore")
        smallRoomGiftCacheInfo = null
        clear()
        RewardBeanCache.clear()
    }


    override fun saveRoomGiftCacheInfo(info: RoomGiftCacheInfo) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("saveRoomGiftCacheInfo", info))
        // Stores the caller's object itself, so later setters here mutate the caller's instance
        // too.
        roomGiftCacheInfo = info
    }

    override fun getRoomGiftCacheInfo(): RoomGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getRoomGiftCacheInfo"))
        return roomGiftCacheInfo
    }

    override fun saveSmallRoomGiftCacheInfo(cacheInfo: SmallRoomGiftCacheInfo?) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("saveSmallRoomGiftCacheInfo", cacheInfo))
        smallRoomGiftCacheInfo = cacheInfo
    }

    override fun getSmallRoomGiftCacheInfo(): SmallRoomGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getSmallRoomGiftCacheInfo"))
        return smallRoomGiftCacheInfo
    }

    override fun clear() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("clear"))
        Logger.i(tag, "clear")
        // Replaces the object instead of resetting its fields, so a RoomGiftCacheInfo fetched
        // earlier keeps its old values.
        roomGiftCacheInfo = createCacheInfo()
    }

    override fun setAmountInfo(info: GiftAmountInfo) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setAmountInfo", info))
        Logger.i(tag, "setAmountInfo :$info")
        roomGiftCacheInfo.amountInfo = info
    }

    override fun getAmountInfo(): GiftAmountInfo {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getAmountInfo"))
        return roomGiftCacheInfo.amountInfo
    }

    override fun resetAmountInfo() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("resetAmountInfo"))
        // Mutates the shared GiftAmountInfo in place: only amount returns to 1, its other fields
        // stay, and callers holding this instance see the change.
        roomGiftCacheInfo.amountInfo.amount = 1
    }

    override fun setCurrentTab(tab: GiftTabEnum) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setCurrentTab", tab))
        Logger.i(tag, "setCurrentTab :$tab")
        roomGiftCacheInfo.currentTab = tab
    }

    override fun getCurrentTab(): GiftTabEnum {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getCurrentTab"))
        return roomGiftCacheInfo.currentTab
    }

    /**
     * Keeps a copy of data, so later changes to the caller's list do not reach the cache.
     */
    override fun setReceivers(data: List<GiftGuestInfo>) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setReceivers", data))
        Logger.i(tag, "setReceivers :$data")
        roomGiftCacheInfo.receivers = data.toMutableList()
    }

    override fun getReceivers(): List<GiftGuestInfo> {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getReceivers"))
        // Returns a read-only copy, so callers cannot change the cached list through it.
        return roomGiftCacheInfo.receivers.toList()
    }

    /**
     * A null gift removes the tab's entry, so both getters return null for it, the same as for a
     * missing tab.
     */
    override fun setSelectedGift(giftTabEnum: GiftTabEnum, gift: TabGiftCacheInfo?) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setSelectedGift", giftTabEnum, gift))
        Logger.i(tag, "setSelectedGift :${gift?.giftInfo}, giftTabEnum: $giftTabEnum")
        // A new map is built and assigned, so a map read earlier from cacheInfo is not altered.
        roomGiftCacheInfo.cacheInfo = roomGiftCacheInfo.cacheInfo.toMutableMap().apply {
            if (gift != null) put(giftTabEnum, gift) else remove(giftTabEnum)
        }
    }

    override fun getSelectedGift(tab: GiftTabEnum): TabGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getSelectedGift", tab))
        val giftInfo = roomGiftCacheInfo.cacheInfo[tab]
        // The log shows the current tab, not the requested one.
        Logger.i(tag, "getSelectedGift111 :${giftInfo?.giftInfo}, giftTabEnum: ${roomGiftCacheInfo.currentTab}")
        return giftInfo
    }

    override fun getSelectedGift(): TabGiftCacheInfo? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getSelectedGift"))
        // Reads the entry for the current tab; for example, with currentTab Gift and a selection
        // stored only for another tab, this returns null.
        val info = roomGiftCacheInfo.cacheInfo[roomGiftCacheInfo.currentTab]
        Logger.i(tag, "getSelectedGift :${info?.giftInfo}, giftTabEnum: ${roomGiftCacheInfo.currentTab}")
        return info
    }

    override fun isAllMic(): Boolean {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("isAllMic"))
        return roomGiftCacheInfo.isAllMic
    }

    override fun setClickAllMic(b: Boolean) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setClickAllMic", b))
        Logger.i(tag, "setClickAllMic :$b")
        roomGiftCacheInfo.isAllMic = b
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("onEventBind"))
        // The proxy is created once; repeated calls bind this instance again through the same
        // binder.
        if (eventBinder == null) {
            eventBinder = GiftMainEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("onEventUnBind"))
        // eventBinder is kept, so a later onEventBind binds again with the same proxy.
        eventBinder?.unBindEvent()
    }

    override fun resetSelectedGift() {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("resetSelectedGift"))
        Logger.i(tag, "resetSelectedGift")
        // Drops every tab's selection; secondCacheInfo and the other fields are left as they are.
        roomGiftCacheInfo.cacheInfo = mutableMapOf()
    }


    override fun setSecondSelectedGift(tab: GiftTabEnum, originalId: Long, info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setSecondSelectedGift", tab, originalId, info))
        val second = roomGiftCacheInfo.secondCacheInfo.toMutableMap()
        // Copies the outer and inner maps before writing; for example, if tab T holds {5 to a},
        // saving id 7 with b gives {5 to a, 7 to b}, and saving 5 again replaces a.
        second[tab] = (second[tab]?.toMutableMap() ?: mutableMapOf()).apply { put(originalId, info) }
        roomGiftCacheInfo.secondCacheInfo = second
    }

    override fun getSecondSelectedGift(tab: GiftTabEnum, originalId: Long): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getSecondSelectedGift", tab, originalId))
        // Returns null when either the tab or the id has no entry.
        return roomGiftCacheInfo.secondCacheInfo[tab]?.get(originalId)
    }

    override fun setPackageStatus(packageStatus: Boolean) {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("setPackageStatus", packageStatus))
        this.packageStatus = packageStatus
    }

    override fun getPackageStatus(): Boolean {
        LogInjectManager.info("Inject_RoomQuadeLioCacheImpl", arrayOf<Any?>("getPackageStatus"))
        return packageStatus
    }


}
