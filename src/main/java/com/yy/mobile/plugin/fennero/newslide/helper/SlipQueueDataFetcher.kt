/*
 * Fills a cyclic slide queue with live-channel entries taken from two recommendation tabs. Every
 * fetch goes through getTabListObservable, which turns RecommendItem results into LiveSlideModel
 * on the io scheduler. Inside it, requestTabData swaps request errors for empty lists and preloads
 * host user info. setup builds the first queue: hot-tab entries, topped up with the second tab
 * when fewer than BATCH_SIZE come back, with the current channel first, then deduplicated and
 * handed to queue.setupData on the main thread. reInsertHotDataToQueueIfNeed appends fresh entries
 * when the queue runs short, and stopReInsert cancels a refill that is in flight.
 */
package com.yy.mobile.plugin.fennero.newslide.helper

import recommend.RecommendService
import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.alvoria.queue.CycleQueue
import com.yy.mobile.plugin.fennero.newslide.toAlvoRiaInfo
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The queue is read and changed only on the main thread: through getSize and listIterator during a
 * refill, and through setupData and addLastAll in the subscribe callbacks.
 */
class SlipQueueDataFetcher(private val queue: CycleQueue<LiveSlideModel>) {

    companion object {
        private const val TAG = "SlipQueueDataFetcher"

        // 少于该条数时，再补拉另一个 tab 的数据
        private const val BATCH_SIZE = 10
    }

    // tab id，写死
    private val hotTabId = 300
    /**
     * Fetched only as a top-up, when the hotTabId request yields fewer than BATCH_SIZE entries.
     */
    private val recommendTabId = 1800

    /**
     * Non-null while a refill is running, so a second call returns early. It is cleared in both
     * subscribe callbacks and by stopReInsert.
     */
    @Volatile
    private var reInsertDisposable: Disposable? = null

    /**
     * A new setup call disposes an unfinished request held here, so that request's success or
     * error callbacks no longer run.
     */
    private var setupDisposable: Disposable? = null

    //region 标识和打印

    @Suppress("MemberVisibilityCanBePrivate")
    fun itemString(model: LiveSlideModel?): String {
        // Key used for every duplicate check. sid 12 with ssid 34 gives "12-34", and a null model
        // gives "null-null". templateId is not part of the key, so the same channel under two
        // templates counts as a duplicate.
        return "${model?.sid}-${model?.ssid}"
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun itemStringWithTpl(model: LiveSlideModel?): String {
        // Used only in log lines. It looks up ITemplateManager on each call to add the template
        // name.
        return "${model?.sid}-${model?.ssid}-${model?.templateId}-${
            ServiceLocator.getService(ITemplateManager::class.java).getTemplateName(model?.templateId)
        }"
    }

    /**
     * A null list logs only the two separator lines.
     */
    @Suppress("LoggingSimilarMessage")
    private fun printList(list: List<LiveSlideModel>?) {
        Logger.i(TAG, "------")
        list?.forEach {
            Logger.i(TAG, itemStringWithTpl(it))
        }
        Logger.i(TAG, "------")
    }

    //endregion

    //region 取数逻辑

    private fun getTabListObservable(tabId: Int, forceRequest: Boolean): Observable<List<LiveSlideModel>> {
        // With forceRequest false, the cached items for the tab are used, and the network is asked
        // only when the cache is empty.
        val listOb = if (forceRequest) {
            requestTabData(tabId)
        } else {
            Observable.just(ServiceLocator.getService(RecommendService::class.java).getCacheRecommendItems(tabId))
                .flatMap {
                    Logger.i(TAG, "CacheRecommendItems($tabId) list：${it.size}")
                    if (it.isEmpty()) {
                        requestTabData(tabId)
                    } else {
                        Observable.just(it)
                    }
                }
        }

        // subscribeOn(io) keeps the cache read, the request and this conversion off the main
        // thread.
        return listOb.map { items ->
            items.map {
                LiveSlideModel(it.toAlvoRiaInfo(), null)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun requestTabData(tabId: Int): Observable<List<RecommendItem>> {
        // Any request failure becomes an empty list. The callers then treat it as a short result
        // and fetch the second tab instead of failing.
        return ServiceLocator.getService(RecommendService::class.java).requestRecommendInfo(tabId, 0, null)
            .map { entity ->
                Logger.i(TAG, "requestTabData($tabId) list：${entity.list?.size}")

                // Runs inside map, so the preload starts before the list reaches the caller.
                preLoadCompere(entity.list)
                entity.list.orEmpty()
            }.onErrorReturn {
                Logger.e(TAG, "requestTabData($tabId) error return empty list", it)
                return@onErrorReturn emptyList<RecommendItem>()
            }
    }

    private fun preLoadCompere(list: List<RecommendItem>?) {
        // Entries with uid 0 or below are dropped. A null list, or a missing UserInfoService,
        // means nothing is preloaded.
        val csvList = list?.map {
            Logger.i("预加载主持人", "${it.uid}, ${it.nick}, ${it.nickName}, ${it.avatar}")
            it.uid
        }?.filter { it > 0 } ?: emptyList()
        if (csvList.isNotEmpty()) {
            val service = DartsApi.getDartsNullable(UserInfoService::class.java)
            csvList.let { service?.preloadUserInfo(it) }
        }
    }

    //endregion

    //region 热榜重新插入队列

    fun reInsertHotDataToQueueIfNeed() {
        // 加载首页列表的时候
        val model = ServiceLocator.getService(LiveChannelModel::class.java)
        // A null LiveChannelModel counts as not loading.
        if (model?.isLoading() == true) {
            Logger.d(TAG, "#telroto# isLoading, pass")
            return
        }

        // A refill starts only when the queue holds at most BATCH_SIZE entries. With 11 entries
        // the call returns here.
        if (queue.getSize() > BATCH_SIZE) {
            Logger.d(TAG, "#telroto# queue.size > $BATCH_SIZE")
            return
        }

        // 已经在加载中，这次就不加了
        if (reInsertDisposable != null) {
            Logger.d(TAG, "#telroto# reInsertHotData in loading ,pass this times")
            return
        }
        Logger.d(TAG, "#telroto# start reInsertHotDataToQueueIfNeed")
        val reInsertHotDataOb: Observable<MutableList<LiveSlideModel>> = getTabListObservable(hotTabId, true)
            .flatMap { recommendList ->
                Logger.d(TAG, "#telroto# recommendList size: ${recommendList.size}")
                printList(recommendList)

                // When the first tab returns fewer than 10 entries, both lists are merged. The
                // first occurrence of each sid-ssid key wins, and first-tab entries come first.
                if (recommendList.size < BATCH_SIZE) {
                    getTabListObservable(recommendTabId, true)
                        .map { hotList ->
                            Logger.d(TAG, "#telroto# hotList size: ${hotList.size}")
                            printList(hotList)
                            val list = ArrayList<LiveSlideModel>()
                            val itemSet = ArrayList<String>()
                            recommendList.forEach {
                                val item = itemString(it)
                                if (!itemSet.contains(item)) {
                                    itemSet.addAll(listOf(item))
                                    list.add(it)
                                }
                            }
                            hotList.forEach {
                                val item = itemString(it)
                                if (!itemSet.contains(item)) {
                                    itemSet.addAll(listOf(item))
                                    list.add(it)
                                }
                            }
                            return@map list
                        }
                } else {
                    Observable.just(recommendList.toMutableList())
                }
            }

        // observeOn(mainThread) comes before this map, so the queue is walked on the same thread
        // that later calls addLastAll.
        val reInsertOb = reInsertHotDataOb.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // 去掉队列中已有的频道和无效数据
                Logger.d(TAG, "#telroto# reInsertHotDataToQueue, queue:${queue.getSize()}, newHot:${it.size}")

                // Keys of everything already queued. New entries that match any of them are
                // dropped, so a refill never repeats a queued channel.
                val queueItemSet = mutableListOf<String>()
                val iterator = queue.listIterator()
                while (iterator.hasNext()) {
                    queueItemSet.add(itemString(iterator.next()))
                }
                val iterator2 = it.iterator()
                while (iterator2.hasNext()) {
                    val newItem = iterator2.next()
                    if (queueItemSet.contains(itemString(newItem))) {
                        Logger.d(TAG, "#telroto# hotlist has same channel in itemSet:" + itemStringWithTpl(newItem))
                        iterator2.remove()
                        continue
                    }

                    // 热榜需要过滤无效数据
                    if (newItem.channelInfo?.sid == 0L && newItem.channelInfo?.ssid == 0L) {
                        Logger.d(TAG, "#telroto# remove invalid data: ${itemStringWithTpl(newItem)}")
                        iterator2.remove()
                        continue
                    }
                }
                Logger.d(TAG, "#telroto# reInsertHotDataToQueue , merged newHot:" + it.size)

                // out of this ob
                it
            }
        // The disposable is cleared on both success and error, so the next call can start a new
        // refill. An empty result adds nothing to the queue.
        reInsertDisposable = reInsertOb.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // on next
                    if (it.isNotEmpty()) {
                        queue.addLastAll(it)
                    }
                    reInsertDisposable = null
                },
                {
                    // on error
                    Logger.e(TAG, "#telroto# load hot list failed：", it)
                    reInsertDisposable = null
                })
    }

    fun stopReInsert() {
        Logger.d(TAG, "stopReInsert")

        // Clearing the field after dispose lets the next reInsertHotDataToQueueIfNeed call start
        // again.
        if (reInsertDisposable != null && !reInsertDisposable!!.isDisposed) {
            reInsertDisposable?.dispose()
            Logger.d(TAG, "reInsertHotDataOb dispose()")
            reInsertDisposable = null
        }
    }

    //endregion

    //region 初始化数据

    fun setup(nowInfo: LiveSlideModel, success: () -> Unit, error: () -> Unit) {
        // Only a request still in flight is disposed before the new one replaces it.
        if (setupDisposable != null && !setupDisposable!!.isDisposed) {
            setupDisposable?.dispose()
        }
        Logger.d(TAG, "setup start")

        setupDisposable = getTabListObservable(hotTabId, true)
            .flatMap { recommendList ->
                Logger.d(TAG, "setup recommendList size: ${recommendList.size}")
                printList(recommendList)

                // Here the two lists are simply joined. Duplicates are removed later by
                // removeDuplicate on the main thread.
                if (recommendList.size < BATCH_SIZE) {
                    getTabListObservable(recommendTabId, true)
                        .map { hotList ->
                            Logger.d(TAG, "setup hotList size: ${hotList.size}")
                            printList(hotList)

                            val concatList = ArrayList<LiveSlideModel>()
                            concatList.addAll(recommendList)
                            concatList.addAll(hotList)
                            return@map concatList
                        }
                } else {
                    Observable.just(recommendList.toMutableList())
                }
            }
            .map {
                // 拼上当前频道
                val mutableList = it.toMutableList()
                val iterator = mutableList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()

                    // 热榜需要过滤无效数据
                    if (item.channelInfo?.sid == 0L && item.channelInfo?.ssid == 0L) {
                        Logger.d(TAG, "#telroto# remove invalid data:${itemStringWithTpl(item)}")
                        iterator.remove()
                        continue
                    }
                }

                // remove uses equality and drops only the first matching entry, then nowInfo is
                // put in front. Because removeDuplicate keeps the first occurrence of each key,
                // any other entry with nowInfo's sid-ssid is also dropped later. For example, [A,
                // N2, C] with N2 matching nowInfo N ends as [N, A, C].
                mutableList.remove(nowInfo)
                val concatList = ArrayList<LiveSlideModel>()
                concatList.add(nowInfo)
                concatList.addAll(mutableList)
                // nowInfo travels with the list so the callback can pass it to setupData as the
                // current item.
                return@map Pair(nowInfo, concatList)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // on next
                    val it2 = removeDuplicate(it.second)

                    Logger.d(TAG, "setup finish -> size(removeDuplicate): ${it2.size}")
                    printList(it2)
                    // The queue is set up before success() runs, so the caller sees it filled.
                    queue.setupData(it.first, it2)
                    success()
                },
                {
                    // on error
                    Logger.e(TAG, "setup failed:", it)
                    // Request errors never reach this handler, because requestTabData turns them
                    // into empty lists. Only failures in conversion, filtering or the cache read
                    // end here.
                    error()
                })
    }

    /**
     * Keeps the first entry for each sid-ssid key and preserves order, so [A(1-2), B(3-4), C(1-2)]
     * becomes [A, B]. A null list gives an empty result.
     */
    private fun removeDuplicate(list: List<LiveSlideModel>?): List<LiveSlideModel> {
        val itemSet = ArrayList<String>()
        val list2 = ArrayList<LiveSlideModel>()
        list?.forEach {
            val item = itemString(it)
            if (!itemSet.contains(item)) {
                itemSet.addAll(listOf(item))
                list2.add(it)
            }
        }

        return list2
    }

    //endregion
}
