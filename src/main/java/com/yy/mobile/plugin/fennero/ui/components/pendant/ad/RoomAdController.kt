/*
 * Coordinates in-room native ads by fetching or preloading them from the host's AdService, which
 * it finds through DartsApi, and by dropping video creatives. Before any of this, it checks two
 * channel flags. Slot eligibility combines the slot config's room types, an active-time window
 * measured in seconds of the day, an adFirst flag and the host's frequency check. Ads passed
 * between component generations wait in handoverMap, keyed by slot position, until takeHandover
 * removes them or releaseHandover destroys them. roomContext builds the channel ids and mapped
 * room type that acquire, preload and validateSlotConfig pass to the host, and asynchronous
 * results reach callers on the main thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant.ad

import adslot.AdSlotSource
import channel.ChannelService
import android.os.Handler
import android.os.Looper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.adapi.AdService
import com.yy.dreamer.adapi.NativeAdData
import com.yy.dreamer.adapi.model.AdRoomContext
import com.yy.dreamer.adapi.model.AdRoomType
import com.yy.dreamer.adapi.model.AdSlot
import com.yy.dreamer.adapi.model.AdSlotConfig
import com.yy.dreamer.adapi.model.NativePattern
import com.yy.mobile.dreamer.baseapi.common.CommonFlags
import com.yy.mobile.plugin.fennero.core.CurrentRoomHolder
import com.yy.mobile.util.log.LogUtil
import java.util.Calendar
import java.util.TimeZone

/**
 * 房内广告通用控制层:槽位表、取广告、预拉取、组件间转交与释放,
 * 以及渠道 / 房型 / 活动时段 / 冷却频控的校验。
 */
object RoomAdController {

    private const val TAG = "RoomAdController"

    /** 回调切主线程用的 Handler。 */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ─── 槽位表 ───────────────────────────────────────────────────────────
    val roomSlots: List<AdSlot> = listOf(
        AdSlotSource.Defaults.slot5(),
        AdSlotSource.Defaults.slot4(),
        AdSlotSource.Defaults.slot3()
    )

    // ─── 取数 ─────────────────────────────────────────────────────────────
    /**
     * 向宿主取广告(等待回包直到拿到/超时)。
     *
     * 透传房间上下文 + 回调切主线程 + 过滤视频素材(房内不处理)。
     * 渠道不支持 / 广告服务不可用 => `onReady(null)`。
     */
    fun acquire(slot: AdSlot, onReady: (NativeAdData?) -> Unit) {
        // Each method here opens by passing its name and arguments to LogInjectManager.info before
        // any check runs.
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("acquire", slot, onReady))
        // The channel gate runs first, so when either flag is set, the host service is never
        // looked up and the caller still gets one null callback.
        if (!isRoomAdSupported()) {
            LogUtil.logFormat(
                TAG,
                "取广告跳过:当前渠道不支持房内广告 槽位=%s",
                slot.position
            )
            onReady(null)
            return
        }
        // When the service is missing, onReady(null) runs on the calling thread, whereas the
        // success path below may post to the main thread instead.
        val nativeAd = nativeAd()
        if (nativeAd == null) {
            LogUtil.logFormat(TAG, "取广告跳过:广告服务不可用 槽位=%s", slot.position)
            onReady(null)
            return
        }
        val roomCtx = roomContext()
        LogUtil.logFormat(
            TAG,
            "取广告(等待回包) 槽位=%s 房型=%s",
            slot.position,
            roomCtx.roomType
        )
        // A limit of 5000 is passed along with the room context, and whatever raw result comes
        // back, null included, goes through validate before the caller sees it.
        nativeAd.pollOrWait(slot, 5000L, roomCtx) { raw ->
            val validated = validate(raw, slot)
            // 宿主可能在非主线程回调,这里统一切回主线程再交给调用方。
            if (isMainThread()) onReady(validated) else mainHandler.post { onReady(validated) }
        }
    }

    /** 宿主原生广告服务,不可用时返回 null。 */
    private fun nativeAd(): com.yy.dreamer.adapi.NativeAdService? {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("nativeAd"))
        // The safe call returns null when DartsApi has no AdService, and in that case native() is
        // never called.
        return DartsApi.getDartsNullable(AdService::class.java)?.native()
    }

    /** 房内广告渠道可用性守门。 */
    private fun isRoomAdSupported(): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isRoomAdSupported"))
        // Ads are allowed only when both CommonFlags checks return false, and either flag alone
        // makes every caller of this method bail out.
        return !CommonFlags.isDisabledOne() && !CommonFlags.isDisabledTwo()
    }

    /** 当前房间广告类型。 */
    private fun currentAdRoomType(): AdRoomType? {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("currentAdRoomType"))
        // Only three RoomType values map to an ad room type, and any other room gives null.
        // isSlotConfigured then accepts only configs with an empty roomTypes list.
        return when (CurrentRoomHolder.getInstance().roomType) {
            RoomType.ROOM_BASE -> AdRoomType.BASE
            RoomType.ROOM_VOICE -> AdRoomType.ZHUIYA
            RoomType.ROOM_LOVE -> AdRoomType.DATING
            else -> null
        }
    }

    /**
     * 房内广告素材准入:视频素材(VIDEO pattern)房内不支持,destroy 后返回 null。
     */
    private fun validate(data: NativeAdData?, slot: AdSlot): NativeAdData? {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("validate", data, slot))
        if (data == null) return null
        // A VIDEO creative is destroyed here before null is returned, so the caller never holds it
        // and has nothing to release.
        if (data.pattern == NativePattern.VIDEO) {
            LogUtil.logFormat(TAG, "过滤视频素材(房内仅支持图文) 槽位=%s", slot.position)
            data.destroy()
            return null
        }
        return data
    }

    // ─── 时刻 / 槽位配置查询 ────────────────────────────────────────────
    /**
     * 当前渠道、房型与活动时段下该槽位是否有可用配置;无配置 → false。
     */
    fun isSlotConfigured(slot: AdSlot): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isSlotConfigured", slot))
        if (!isRoomAdSupported()) return false
        // This is null if the service, its config or the slot's config is missing, and every one
        // of those paths ends as false.
        val config = DartsApi.getDartsNullable(AdService::class.java)?.config()
            ?.slotConfig(slot)
        val roomType = currentAdRoomType()
        // An empty roomTypes list matches any room, even an unmapped one. Otherwise the mapped
        // type's protoName, as a string, must appear in the list.
        val roomMatch = config != null &&
                (config.roomTypes.isEmpty() ||
                        (roomType != null && config.roomTypes.contains(roomType.protoName.toString())))
        // Short-circuiting means the time window is checked only for a config that exists and
        // matched the room.
        val ok = config != null && roomMatch && isActiveNow(config)
        LogUtil.logFormat(
            TAG, "查询槽位配置 槽位=%s 房型=%s 结果=%s",
            slot.position, roomType, ok
        )
        return ok
    }

    // ─── 单点借用 ────────────────────────────────────────────────────────
    /**
     * 取走指定槽位经 [handoverAd] 暂存的待消费广告。
     */
    fun takeHandover(slot: AdSlot): NativeAdData? {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("takeHandover", slot))
        // Removing the entry hands ownership to the caller, so a second call for the same position
        // returns null and releaseHandover will no longer destroy this ad.
        return handoverMap.remove(slot.position)
    }

    // ─── 预拉取 / 句柄释放 ──────────────────────────────────────────────────
    fun preloadRoomSlots() {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("preloadRoomSlots"))
        preload(roomSlots)
    }

    /**
     * The room context is computed once and shared by every slot's host preload. An unsupported
     * channel or a missing service skips all slots silently.
     */
    fun preload(slots: List<AdSlot>) {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("preload", slots))
        if (!isRoomAdSupported()) return
        val nativeAd = nativeAd() ?: return
        val roomCtx = roomContext()
        slots.forEach { slot ->
            LogUtil.logFormat(TAG, "广告预拉取 槽位=%s 房型=%s", slot.position, roomCtx.roomType)
            nativeAd.preload(slot, roomCtx)
        }
    }

    fun handoverAd(slot: AdSlot, data: NativeAdData?) {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("handoverAd", slot, data))
        // A null ad is ignored, so any ad already stored for that position stays in place.
        if (data == null) return
        LogUtil.logFormat(TAG, "转交广告(组件换代) 槽位=%s 素材类型=%s", slot.position, data.pattern)
        // Any earlier ad at the same position is destroyed before being replaced, so at most one
        // ad per position is held.
        handoverMap.remove(slot.position)?.let { release(it) }
        handoverMap[slot.position] = data
    }

    /**
     * A null argument does nothing, and otherwise destroy() is called on the ad.
     */
    fun release(data: NativeAdData?) {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("release", data))
        data?.let {
            LogUtil.logFormat(TAG, "释放广告 素材类型=%s", it.pattern)
            it.destroy()
        }
    }

    fun releaseHandover() {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("releaseHandover"))
        // Every stored ad is destroyed first, and the map is then emptied so later takeHandover
        // calls return null.
        handoverMap.values.forEach { release(it) }
        handoverMap.clear()
    }

    /**
     * 用户关闭广告,交给宿主进入冷却。
     */
    fun notifyClosed(data: NativeAdData?, slotPosition: String? = null) {
        // slotPosition only feeds the log line. Unlike release, this calls close() rather than
        // destroy(), which hands the ad back for host cooldown.
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("notifyClosed", data, slotPosition))
        if (data != null) {
            LogUtil.logFormat(
                TAG,
                "用户关闭广告(进宿主冷却) 槽位=%s 素材类型=%s",
                slotPosition,
                data.pattern
            )
            data.close()
        }
    }

    /**
     * 查询槽位配置是否广告优先(adFirst)。
     * 渠道不支持 / 配置服务不可用 / 无配置时返回 false。
     */
    fun isAdFirst(slot: AdSlot): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isAdFirst", slot))
        if (!isRoomAdSupported()) return false
        val config = DartsApi.getDartsNullable(AdService::class.java)?.config()?.slotConfig(slot)
        // A missing config and a false adFirst flag both give false.
        val ok = config?.adFirst == true
        LogUtil.logFormat(
            TAG,
            "查询广告优先(adFirst) 槽位=%s 结果=%s 配置=%s",
            slot.position,
            ok,
            if (config == null) "null" else "hit"
        )
        return ok
    }

    /**
     * 宿主因冷却/频控不允许展示该槽位时返回 true;配置服务不可用时返回 false。
     */
    fun isSlotBlockedByHost(slot: AdSlot): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isSlotBlockedByHost", slot))
        // Unlike the other queries, this does not consult isRoomAdSupported, and when the config
        // service is missing it reports the slot as not blocked.
        val config = DartsApi.getDartsNullable(AdService::class.java)?.config() ?: run {
            LogUtil.logFormat(
                TAG,
                "宿主面拦截查询跳过:配置服务不可用 槽位=%s",
                slot.position
            )
            return false
        }
        // The slot counts as blocked exactly when the host's canShowByFreq returns false for it.
        val blocked = !config.canShowByFreq(slot)
        if (blocked) LogUtil.logFormat(
            TAG,
            "宿主面拦截(冷却/频控) 槽位=%s",
            slot.position
        )
        return blocked
    }

    /**
     * 切态时校验槽位配置,结果在主线程回调 onAllowed;
     * 渠道不支持或配置服务不可用时回调 false。
     */
    fun validateSlotConfig(slot: AdSlot, onAllowed: (Boolean) -> Unit) {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("validateSlotConfig", slot, onAllowed))
        if (!isRoomAdSupported()) {
            onAllowed(false)
            return
        }
        val config = (DartsApi.getDartsNullable(AdService::class.java)?.config()) ?: run {
            LogUtil.logFormat(
                TAG,
                "切态校验跳过:广告配置服务不可用 槽位=%s",
                slot.position
            )
            onAllowed(false)
            return
        }
        val roomCtx = roomContext()
        LogUtil.logFormat(
            TAG,
            "切态校验配置 槽位=%s 房型=%s",
            slot.position,
            roomCtx.roomType
        )
        // The verdict from ensureSlotConfig is moved to the main thread if needed, while the two
        // early false results above are delivered on the caller's thread.
        config.ensureSlotConfig(slot, roomCtx) { allowed ->
            if (isMainThread()) onAllowed(allowed) else mainHandler.post { onAllowed(allowed) }
        }
    }

    // ─── 内部工具 ─────────────────────────────────────────────────────────
    private fun isMainThread(): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isMainThread"))
        // A thread without a Looper gets null here, so it counts as not the main thread.
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper()
    }

    /**
     * Entries are keyed by slot.position, so AdSlot objects that share a position share one entry.
     * handoverAd writes entries, and takeHandover and releaseHandover drain them.
     */
    private val handoverMap = HashMap<String, NativeAdData>()

    /**
     * 当前时刻是否在槽位配置的活动时段内。
     *
     * timezone 空串 => 设备时区;
     * start/end "HH:mm:ss" 同格式 => 区间判定(start>end 跨午夜);解析失败 => fail-open true。
     */
    private fun isActiveNow(cfg: AdSlotConfig): Boolean {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("isActiveNow", cfg))
        // A missing activeTime or an allDay flag means the slot is always active.
        val t = cfg.activeTime ?: return true
        if (t.allDay) return true // 全天有效
        return try {
            val cal = Calendar.getInstance(
                if (t.timezone.isNotEmpty()) TimeZone.getTimeZone(t.timezone)
                else TimeZone.getDefault()
            )
            // The current time becomes seconds since midnight in the chosen zone, so 14:30:15
            // becomes 52215.
            val cur = cal.get(Calendar.HOUR_OF_DAY) * 3600 +
                    cal.get(Calendar.MINUTE) * 60 +
                    cal.get(Calendar.SECOND)
            val start = parseHms(t.startTime)
            val end = parseHms(t.endTime)
            // When start <= end, the range is an inclusive same-day one: 09:00:00 to 18:00:00
            // gives 32400..64800. When start > end, the window wraps past midnight: 22:00:00 to
            // 02:00:00 gives (79200, 7200), which accepts cur 80000 or 3600 but rejects 43200.
            if (start < 0 || end < 0) true // 解析失败放行
            else if (start <= end) cur in start..end
            else cur >= start || cur <= end // 跨午夜 [start,23:59:59]∪[00:00:00,end]
        } catch (t: Throwable) {
            // Any exception while getting the calendar or computing the window is logged and
            // treated as active.
            LogUtil.logException(TAG, "isActiveNow fail pos=${cfg.position}", t)
            true
        }
    }

    /** "HH:mm:ss" 转当天秒数,格式不符返回 -1。 */
    private fun parseHms(s: String): Int {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("parseHms", s))
        val parts = s.split(":")
        // Exactly three colon-separated parts are required, so "09:00" returns -1, as does any
        // part that is not an integer.
        if (parts.size != 3) return -1
        val h = parts[0].toIntOrNull() ?: return -1
        val m = parts[1].toIntOrNull() ?: return -1
        val sec = parts[2].toIntOrNull() ?: return -1
        // For example, "08:05:30" becomes 8*3600 + 5*60 + 30 = 29130.
        return h * 3600 + m * 60 + sec
    }

    /**
     * A new context is built on every call, so it reflects the room at call time, and with no
     * ChannelService both channel ids are null.
     */
    fun roomContext(): AdRoomContext {
        LogInjectManager.info("Inject_RoomAdController", arrayOf<Any?>("roomContext"))
        val channelService = DartsApi.getDartsNullable(ChannelService::class.java)
        return AdRoomContext(
            topSid = channelService?.currentTopSid,
            subSid = channelService?.currentSubSid,
            roomType = currentAdRoomType()
        )
    }

}
