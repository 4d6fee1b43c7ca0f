/*
 * Holds one room's ids, cover and template data, and is identified solely by sid and ssid.
 */
package dreamer.swipe.bean

import com.duowan.mobile.basemedia.api.template.ChannelTemplateInfo
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendItem

/**
 * 房间相关数据
 */
data class TelroToInfo(
        override var sid: Long,
        override var ssid: Long,
        val cover: String,
        override var templateId: Long?,
        override var enterType: Int?,
        val item: RecommendItem?
) : ChannelTemplateInfo {

    /**
     * Set after construction; when non-null, it takes over from item as the source of gameType.
     */
    var extInfo: RecommendExtInfoEntity? = null
    override val gameType: Int?
        get() {
            // extInfo 存在时只取它的 gameType，否则取 item 的
            val info = extInfo
            return if (info != null) info.gameType else item?.gameType
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only sid and ssid decide equality; all other fields, extInfo included, are ignored.
        if (javaClass != other?.javaClass) return false

        other as TelroToInfo

        if (sid != other.sid) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: sid 3 and ssid 5 give 30005, while sid 1, ssid 10000 and sid 2, ssid 0 both
        // give 20000.
        return (sid * 10000 + ssid).toInt()
    }

    override fun toString(): String {
        return "$sid-$ssid tpl:$templateId enterType:$enterType"
    }

    companion object {
        /**
         * Every instance built here has sid and ssid 0, so all of them compare equal.
         */
        fun empty(): TelroToInfo {
            return TelroToInfo(0, 0, "", null, null, null)
        }
    }
}
