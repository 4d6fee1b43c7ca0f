/*
 * Supplies extra info for recommended channels by combining a short-lived in-memory cache with
 * requests to RecommendService. getChannelsExtInfo uses checkCache to split its input into fresh
 * hits and misses, sends only the misses to requestMissingExtInfo, and merges both lists. Each
 * returned entity passes through updateCacheAndModel, which refreshes the shared cache, persists
 * the entity through the service and writes its template id back into the caller's params. Cache
 * entries stay fresh for CACHE_TIME_MILLIS and are keyed by the "sid-ssid" string that both getKey
 * overloads build.
 */
package com.yy.mobile.plugin.fennero.newslide.helper

import recommend.RecommendService
import com.garvato.core.CoreManager
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.main.kinds.LruCache
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendExtInfoRequestParamEntity
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import io.reactivex.Observable

/**
 * 推荐频道额外信息获取
 **/
object AlvoRiaExtInfoHelper {

    private const val TAG = "AlvoRiaExtInfoHelper"

    /**
     * Freshness window in milliseconds: checkCache treats an entry stored at 1000 as a hit at 3999
     * (age 2999) but as stale at 4000.
     */
    private const val CACHE_TIME_MILLIS = 3000

    // 缓存 extInfo 对象, key 为 sid + "-" + ssid
    private val cache = LruCache<String, AlvoRiaExtInfoCache>(50)

    /**
     * Reads through RecommendService rather than the in-memory cache, so this result does not
     * depend on the 3000 ms window.
     */
    fun getCacheChannelExtInfo(sid: Long, ssid: Long): RecommendExtInfoEntity? {
        // 以 TAG 字符串作为锁
        return synchronized(TAG) {
            (CoreManager.getCore(RecommendService::class.java) as RecommendService).getRecommendExtInfoBySidAndSSid(
                sid,
                ssid
            )
        }
    }

    /**
     * 根据频道信息列表获取其对应的 extInfo 请求结果
     * @return 这些频道能够腔调的 extInfo 信息
     **/
    fun getChannelsExtInfo(infos: List<AlvoRiaParams>): Observable<List<RecommendExtInfoEntity>> {
        val (cachedInfos, needRequestInfos) = checkCache(infos)
        // Empty input also takes this branch and emits an empty list.
        return if (needRequestInfos.isEmpty()) {
            // 如果全部命中了缓存, 直接返回
            Logger.d(TAG, "getChannelsExtInfo: return all from cache, size: ${cachedInfos.size}")
            Observable.just(cachedInfos)
        } else {
            // 有未命中缓存的, 请求缺失的数据
            return requestMissingExtInfo(needRequestInfos).map {
                // Cached entries come first and fetched ones follow, so the output order need not
                // match the input order.
                val result = mutableListOf<RecommendExtInfoEntity>()
                result.addAll(cachedInfos)
                result.addAll(it)
                result
            }
        }
    }

    /**
     * 检查缓存, 从缓存中获取数据
     * @return pair.first 为从缓存中请求到的 extInfo,
     *         pair.second 为缓存中没有拿到数据, 需要重新请求的列表
     **/
    private fun checkCache(
        infos: List<AlvoRiaParams>
    ): Pair<List<RecommendExtInfoEntity>, List<AlvoRiaParams>> {
        val cachedInfos = mutableListOf<RecommendExtInfoEntity>()
        val needRequestInfos = mutableListOf<AlvoRiaParams>()
        infos.forEach {
            val key = getKey(it.channelInfo)
            val cachedInfo = cache[key]
            // An age equal to the window counts as expired, and stale entries are removed as soon
            // as they are found.
            if (cachedInfo == null || System.currentTimeMillis() - cachedInfo.time >= CACHE_TIME_MILLIS) {
                needRequestInfos.add(it)
                // 清除无效缓存
                if (cachedInfo != null) {
                    cache.remove(key)
                }
            } else {
                Logger.d(TAG, "checkCache: found cache for key: $key")
                cachedInfos.add(cachedInfo.entity)
            }
        }
        return Pair(cachedInfos, needRequestInfos)
    }

    /**
     * 没有被缓存的 extInfo 信息向服务器请求
     **/
    private fun requestMissingExtInfo(
        needRequestInfos: List<AlvoRiaParams>
    ): Observable<List<RecommendExtInfoEntity>> {
        val items = ArrayList<RecommendExtInfoRequestParamEntity>(needRequestInfos.size)
        needRequestInfos.forEach {
            val item = RecommendExtInfoRequestParamEntity(it.channelInfo.sid, it.channelInfo.ssid)
            items.add(item)
        }
        // The !! throws if the service returns null. The cache, database and params updates run
        // inside map, so they happen only after the Observable is subscribed and the response
        // arrives.
        return (CoreManager.getCore(RecommendService::class.java) as RecommendService).requestRecommendExtInfo(-10086, items)!!
            .map {
                Logger.d(TAG, "requestMissingExtInfo: $it -> ${it.list}")
                it.list?.forEach { extInfo ->
                    updateCacheAndModel(extInfo, needRequestInfos)
                }
                // A null list in the response yields an empty result, and the missed channels get
                // no cached data.
                it.list ?: mutableListOf()
            }
    }

    /**
     * 更新缓存、数据模型
     **/
    private fun updateCacheAndModel(
        extInfo: RecommendExtInfoEntity,
        needRequestInfos: List<AlvoRiaParams>
    ) {
        // Rebuilt on each call, and when two params share a key the later one wins.
        val map = linkedMapOf<String, AlvoRiaParams>()
        needRequestInfos.forEach {
            val key = getKey(it.channelInfo)
            map[key] = it
        }
        val key = getKey(extInfo)

        // 缓存该数据
        val cacheItem = AlvoRiaExtInfoCache(System.currentTimeMillis(), extInfo)
        // Stored even when the entity matches none of the requested channels.
        cache.put(key, cacheItem)
        Logger.d(TAG, "updateCacheAndModel: cache new data for key: $key")

        // 插入或更新数据库
        (CoreManager.getCore(RecommendService::class.java) as RecommendService).insertOrUpdateRecommendExtInfo(-10086, extInfo)

        // 更新 extInfo 的数据
        val item = map[(getKey(extInfo))]
        if (item != null) {
            // A non-numeric templateId keeps the old tpl: "12" sets it to 12, while "abc" leaves
            // it unchanged.
            item.channelInfo.tpl = extInfo.templateId.toLongOrNull() ?: item.channelInfo.tpl
            item.channelInfo.sid = extInfo.sid
            item.channelInfo.ssid = extInfo.ssid
        }
    }

    /**
     * Must produce the same format as the AlvoRiaInfo overload so that entity keys and channel
     * keys match.
     */
    private fun getKey(extInfo: RecommendExtInfoEntity): String {
        return "${extInfo.sid}-${extInfo.ssid}"
    }

    private fun getKey(channelInfo: AlvoRiaInfo): String {
        return "${channelInfo.sid}-${channelInfo.ssid}"
    }

}
