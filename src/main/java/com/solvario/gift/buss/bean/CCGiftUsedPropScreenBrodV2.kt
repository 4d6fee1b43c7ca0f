/*
 * Adapts a used-prop screen broadcast event into the receive-gift request shape, wrapping the
 * event together with an app id and a channel. The event's expand data and expand map are each
 * decoded at most once, on first access, and reused afterwards. getEffectNeedData walks the prop
 * ids and counts from that expand data in step. It looks each prop up through the GiftFetchApi
 * service and keeps one entry per prop whose gift info yields an effect for its count. Every
 * accessor logs its name through LogInjectManager before returning.
 */
package com.solvario.gift.buss.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.giftlib.core.bean.getEffect
import com.solvario.giftlib.core.data.GiftFetchApi
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2

class CCGiftUsedPropScreenBrodV2(
        appId: Int,
        usedChannel: Int,
        usedPropScreenEvent: UsedPropScreenEventV2
) : BaseReceiveGiftRequest() {

    val appId: Int = appId
        get() {
            LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getAppId"))
            return field
        }

    val usedChannel: Int = usedChannel
        get() {
            LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getUsedChannel"))
            return field
        }

    val usedPropScreenEvent: UsedPropScreenEventV2 = usedPropScreenEvent
        get() {
            LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getUsedPropScreenEvent"))
            return field
        }

    /**
     * Kotlin lazy runs this block once under its default synchronized mode and caches the result,
     * including null, so later reads never decode the event again; expandMap below works the same
     * way.
     */
    private val expandInfo = lazy {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2\$mExpandInfo\$2", arrayOf<Any?>("invoke"))
        usedPropScreenEvent.getExpandData()
    }
    private fun getCachedExpandInfo(): CCGiftUsedPropScreenBrodV2Expand? {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getMExpandInfo"))
        return expandInfo.value
    }

    private val expandMap = lazy {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2\$mExpandMap\$2", arrayOf<Any?>("invoke"))
        usedPropScreenEvent.getExpandMap()
    }
    private fun getCachedExpandMap(): Map<String, Any>? {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getMExpandMap"))
        return expandMap.value
    }

    /**
     * Builds the list from the expand data, pairing the id at index i with the count at index i.
     * For ids [101, 102] with counts [1, 10], both props are looked up; if only 101 has gift info
     * with an effect for count 1, the list holds one entry.
     */
    fun getEffectNeedData(): List<EffectNeedData> {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getEffectNeedData"))
        val effectNeedDataList = mutableListOf<EffectNeedData>()
        val expand = getExpand()
        if (null != expand) {
            val effectPropIds = expand.effectPropIds
            val effectCount = expand.effectCount
            val propIdSize = effectPropIds?.size ?: 0
            val countSize = effectCount?.size ?: 0
            // Null, empty or mismatched arrays give an empty list, so ids [101, 102] with counts
            // [1] produce nothing rather than a partial result.
            if (null == effectPropIds || effectPropIds.isEmpty() || null == effectCount || effectCount.isEmpty()
                    || propIdSize <= 0 || propIdSize != countSize) {
                return effectNeedDataList
            }
            expand.effectPropIds?.forEachIndexed { index, propId ->
                val count = effectCount.get(index)
                // Lookups always use the voice room type; when the service or the gift is absent,
                // the prop is skipped.
                val giftInfo = DartsApi.getDartsNullable(GiftFetchApi::class.java)?.getGiftInfo(RoomType.ROOM_VOICE, propId)
                if (null != giftInfo) {
                    val effect = giftInfo.getEffect(count)
                    if (null != effect) {
                        val propsId = giftInfo.propsId
                        val giftName: String = giftInfo.name
                        effectNeedDataList.add(EffectNeedData(propsId, giftName, effect))
                    }
                }
            }
        }

        return effectNeedDataList
    }

    fun getExpand(): CCGiftUsedPropScreenBrodV2Expand? {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getExpand"))
        return getCachedExpandInfo()
    }

    fun getExpandMap(): Map<String, Any>? {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getExpandMap"))
        return getCachedExpandMap()
    }

    /**
     * Neither this count nor the gift info below is read from the event; per-prop gift data comes
     * only from getEffectNeedData.
     */
    override fun getGiftCount(): Int {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getGiftCount"))
        return 0
    }

    override fun getGiftInfo(): GiftInfo {
        LogInjectManager.info("Inject_CCGiftUsedPropScreenBrodV2", arrayOf<Any?>("getGiftInfo"))
        return GiftInfo()
    }
}
