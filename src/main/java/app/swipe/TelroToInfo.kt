/*
 * Data class carrying a channel's sid/ssid, cover and recommend item as a PluginConfig. Equality
 * and hashing are narrowed to sid and ssid, so two entries for the same channel compare equal
 * whatever their other fields hold.
 */
package app.swipe

import com.duowan.mobile.basemedia.api.template.PluginConfig
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendItem

/**
 * 滑动切换频道用的频道信息，只按 sid/ssid 判断相等
 */
data class TelroToInfo(
    override var sid: Long,
    override var ssid: Long,
    val cover: String,
    override var templateId: Long?,
    override var enterType: Int?,
    val item: RecommendItem?
) : PluginConfig {
    /**
     * Any non-null extInfo wins and its gameType is returned as is. Only when extInfo is null does
     * the value come from item, which may itself be null.
     */
    override val gameType: Int? get() {
        val ext = extInfo
        return if (ext != null) ext.gameType else item?.gameType
    }

    var extInfo: RecommendExtInfoEntity? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        val other = other as TelroToInfo
        return sid == other.sid && ssid == other.ssid
    }

    override fun hashCode(): Int {
        // Combines only sid and ssid, matching equals; for example, sid 1 and ssid 2 give 10002.
        return (sid * 10000 + ssid).toInt()
    }

    override fun toString(): String {
        return "$sid-$ssid tpl:$templateId enterType:$enterType"
    }

    companion object {
        fun createEmpty(): TelroToInfo {
            return TelroToInfo(
                0, 0, "",
                null, null, null
            )
        }
    }
}
