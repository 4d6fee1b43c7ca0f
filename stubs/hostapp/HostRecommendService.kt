// Stand-in for the host app's home recommendation core (recommend.RecommendService): the recommended
// rooms of a tab are the rooms (sub channels) of the in-process room server, a page at a time, with
// their template, owner and member count; their extra info (template, who is first on the mic,
// password lock) comes from the same server. Both are cached per tab as the host's core caches them.
package hostapp

import android.os.Bundle
import com.yy.core.home.bean.RecommendEntity
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendExtInfoRequestParamEntity
import com.yy.core.home.bean.RecommendItem
import io.reactivex.Observable
import recommend.RecommendService
import tv.athena.live.channel.RoomServer
import java.util.concurrent.ConcurrentHashMap

object HostRecommendService : RecommendService {
    private const val PAGE_SIZE = 20

    private val items = ConcurrentHashMap<Int, MutableList<RecommendItem>>()
    private val extInfos = ConcurrentHashMap<Int, MutableMap<String, RecommendExtInfoEntity>>()

    private fun key(sid: Long, ssid: Long) = "$sid-$ssid"

    private fun rooms(): List<Pair<Long, Long>> = RoomServer.INSTANCE.let { server ->
        server.channels.flatMap { sid -> server.getSubChannels(sid).map { sid to it } }
    }

    private fun item(sid: Long, ssid: Long): RecommendItem {
        val server = RoomServer.INSTANCE
        // the owner: the member of the highest role
        val owner = server.getAdmins(sid).maxByOrNull { server.getRole(sid, it) } ?: 0L
        return RecommendItem(
            sid = sid,
            ssid = ssid,
            userId = owner,
            popularity = server.getMembers(sid, ssid).size,
            templateId = server.getTemplate(sid, ssid).toIntOrNull(),
        )
    }

    private fun extInfo(sid: Long, ssid: Long): RecommendExtInfoEntity = RecommendExtInfoEntity().apply {
        val server = RoomServer.INSTANCE
        this.sid = sid
        this.ssid = ssid
        templateId = server.getTemplate(sid, ssid)
        val onMic = server.getMicQueue(sid, ssid).firstOrNull()
        hasHost = onMic != null
        uid = onMic ?: 0L
        lock = server.hasPassword(sid, ssid)
    }

    override fun getCacheRecommendItems(tabId: Int): List<RecommendItem> = items[tabId]?.toList().orEmpty()

    override fun requestRecommendInfo(tabId: Int, page: Int, extra: Map<String, String>?): Observable<RecommendEntity> =
        Observable.fromCallable {
            val pageItems = rooms().drop(page * PAGE_SIZE).take(PAGE_SIZE).map { (sid, ssid) -> item(sid, ssid) }
            val cached = if (page == 0) mutableListOf() else items[tabId] ?: mutableListOf()
            cached.addAll(pageItems)
            items[tabId] = cached
            RecommendEntity().apply {
                id = tabId
                list = pageItems.toMutableList()
            }
        }

    override fun requestRecommendExtInfo(
        tabId: Int,
        channels: List<RecommendExtInfoRequestParamEntity>,
    ): Observable<RecommendService.ExtInfoList> = Observable.fromCallable {
        val list = channels.map { extInfo(it.sid, it.ssid) }
        list.forEach { insertOrUpdateRecommendExtInfo(tabId, it) }
        RecommendService.ExtInfoList(list)
    }

    override fun insertOrUpdateRecommendExtInfo(tabId: Int, extInfo: RecommendExtInfoEntity) {
        extInfos.getOrPut(tabId) { ConcurrentHashMap() }[key(extInfo.sid, extInfo.ssid)] = extInfo
    }

    override fun getRecommendChannelsUserImg(list: List<RecommendExtInfoRequestParamEntity>): Observable<RecommendService.ExtInfoList> =
        Observable.fromCallable { RecommendService.ExtInfoList(list.map { extInfo(it.sid, it.ssid) }) }

    override fun updaterRecommendItemTemplateId(sid: Long, ssid: Long, values: Map<String, Any?>) {
        val templateId = values["key_template_id"]?.toString()?.toIntOrNull() ?: return
        items.values.forEach { list -> list.filter { it.sid == sid && it.ssid == ssid }.forEach { it.templateId = templateId } }
    }

    override fun appendExtraArgsWithBundle(extInfo: RecommendExtInfoEntity?, item: RecommendItem, bundle: Bundle) {
        val templateId = item.templateId?.toString() ?: extInfo?.templateId
        if (!templateId.isNullOrEmpty()) {
            bundle.putString("channel_templateId", templateId)
        }
        item.layoutConfig?.let { bundle.putString("extra_room_layout_config", it) }
        if (extInfo != null) {
            bundle.putInt("slide_gameType", extInfo.gameType)
            bundle.putInt("slide_business", extInfo.business)
        }
    }

    override fun getRecommendItemBySidAndSSid(sid: Long, ssid: Long): RecommendItem? =
        items.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.sid == sid && it.ssid == ssid } }

    override fun getRecommendExtInfoBySidAndSSid(sid: Long, ssid: Long): RecommendExtInfoEntity? =
        extInfos.values.firstNotNullOfOrNull { it[key(sid, ssid)] }
}
