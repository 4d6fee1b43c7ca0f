package recommend

import android.os.Bundle
import com.yy.core.home.bean.RecommendEntity
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendExtInfoRequestParamEntity
import com.yy.core.home.bean.RecommendItem
import io.reactivex.Observable

/**
 * The home recommendation core (registered by the host): the recommended rooms of each tab, their
 * extra info, the cache of both, and the extras a room link carries into the channel.
 */
interface RecommendService : RecommendInfoProvider {

    /** The tab's recommended rooms as last fetched, empty when the tab was never fetched. */
    fun getCacheRecommendItems(tabId: Int): List<RecommendItem>

    /** Fetches a page of the tab's recommended rooms (and caches them). */
    fun requestRecommendInfo(tabId: Int, page: Int, extra: Map<String, String>?): Observable<RecommendEntity>

    /** Fetches the extra info of these channels (and caches it under the tab). */
    fun requestRecommendExtInfo(tabId: Int, channels: List<RecommendExtInfoRequestParamEntity>): Observable<ExtInfoList>?

    /** Stores the channel's extra info under the tab, replacing what was cached for the channel. */
    fun insertOrUpdateRecommendExtInfo(tabId: Int, extInfo: RecommendExtInfoEntity)

    /** Fetches the seat users' avatars of these channels. */
    fun getRecommendChannelsUserImg(list: List<RecommendExtInfoRequestParamEntity>): Observable<ExtInfoList>?

    /** Sets the cached item's values (key_template_id ...) for the channel. */
    fun updaterRecommendItemTemplateId(sid: Long, ssid: Long, values: Map<String, Any?>)

    /** Puts the room's recommend extras (layout, background, template ...) into [bundle]; extInfo is null when the room's ext info is not cached. */
    fun appendExtraArgsWithBundle(extInfo: RecommendExtInfoEntity?, item: RecommendItem, bundle: Bundle)

    /** The extra info of several channels, as the server answers it. */
    class ExtInfoList(val list: List<RecommendExtInfoEntity>?) {
        override fun toString(): String = "ExtInfoList(list=$list)"
    }
}
