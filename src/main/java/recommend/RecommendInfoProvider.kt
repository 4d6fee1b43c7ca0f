package recommend

import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendItem

/** Looks up the recommended rooms the home lists have cached, by top and sub channel. */
interface RecommendInfoProvider {

    /** The cached recommend item of the channel, or null when none was listed. */
    fun getRecommendItemBySidAndSSid(sid: Long, ssid: Long): RecommendItem?

    /** The cached extra info (layout, background, game ...) of the channel, or null. */
    fun getRecommendExtInfoBySidAndSSid(sid: Long, ssid: Long): RecommendExtInfoEntity?
}
