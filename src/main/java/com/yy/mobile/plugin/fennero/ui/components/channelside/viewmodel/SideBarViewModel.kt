/*
 * Holds the data for a channel side bar. It exposes a top list and a cache of recommendation
 * entries, one LiveData per integer id. The top list is loaded either from the followed live rooms
 * or from the online subscriptions, depending on IxriDor's sideBarNeedFocusList flag. It is
 * reloaded whenever a ChannelRoomTypeChangeEvent arrives through the event binder set up at
 * construction. Recommendation results are only delivered to ids that registerRecommendInfo has
 * already put in the cache, so observers must register before the fetch completes. onCleared
 * unbinds events, empties the cache and cancels pending Rx requests.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel

import channelevent.ChannelRoomTypeChangeEvent

import ServiceLocator2.ServiceLocator

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import app.ixridor.IxriDor

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.home.HomeMainHostProvider
import com.yy.core.home.api.HomeHttpApi
import com.yy.core.home.api.SubscriptionHttpApi
import com.yy.core.home.bean.FollowLiveRoomHttpApi
import com.yy.core.home.bean.LiveRoomEntity
import com.yy.core.home.bean.RecommendEntity
import com.yy.core.home.bean.RecommendItem
import com.yy.core.utils.awaitResult
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.PlayTypeUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SideBarViewModel(app: Application) : RxAndroidViewModel(app), EventCompat {
    companion object {
        private const val TAG = "SideBarViewModel"
    }

    private var eventBinder: EventBinder? = null

    init {
        // Binding at construction lets room type changes call fetchTopList until onCleared
        // unbinds.
        onEventBind()
    }

    private val topListData = MutableLiveData<List<RecommendItem>?>()

    var topList: LiveData<List<RecommendItem>?> = topListData

    /*
     * 推荐的数据
     */
    private val recommendCache: MutableMap<Int, MutableLiveData<RecommendEntity?>> = mutableMapOf()

    /*
     * 在VM销毁的时候，清除所有的回调
     */
    private fun clearData() {
        // Observers stay attached to the removed LiveData objects, but no later result can reach
        // them because lookups by id now miss.
        recommendCache.clear()
        clearDisposables()
    }

    private fun fetchFocusLiveList() {
        Logger.info(TAG, "fetchFocusLiveList")
        viewModelScope.launch {
            // The request runs as a child coroutine and is awaited inside the try below, so a
            // failed request is logged rather than updating the list.
            val focusLiveData = async {
                val liveService = HttpServiceFactory.instance().createService(
                    ChannelUrlProvider.appUrl(),
                    FollowLiveRoomHttpApi::class.java
                )
                liveService.getMyFocusLiveRoomList(0, 0, "1").subscribeOn(Schedulers.io())
                    .awaitResult()
            }
            try {
                val ss = focusLiveData.await()
                val list: List<LiveRoomEntity>? = ss?.data
                Logger.info(TAG, "fetchFocusLiveList size: ${list?.size}")

                // Maps each followed room to a side bar item: sid and ssid become subChannel and
                // topChannel, and a null title or icon becomes an empty string. Popularity is
                // narrowed with toInt, and a null templateId leaves videoTemplate null.
                val transformBlock: LiveRoomEntity.() -> RecommendItem = {
                    RecommendItem(
                        subChannel = sid,
                        topChannel = ssid,
                        nickName = title.orEmpty(),
                        iconUrl = icon.orEmpty(),
                        uid = liveUserId,
                        popularity = popularity.toInt(),
                        videoTemplate = templateId?.let { PlayTypeUtils.templateIdToInt(it) },
                        roomType = roomType,
                        attributesStatus = attributesStatus
                    )
                }
                // A null response or a null data field publishes an empty list here, whereas
                // fetchSubscribe can publish null.
                topListData.value = list.orEmpty().map(transformBlock)
            } catch (e: Exception) {
                Logger.error(TAG, "fetchFocusLiveList error:", e)
            }
        }
    }

    fun fetchRecommendInfo(id: Int, force: Boolean = false) {
        Logger.info(TAG, "fetchRecommendInfo id: $id, force: $force")

        if (!force) {
            // A cache hit is an existing entry with a non-null value. Reassigning that same value
            // re-dispatches it to the observers and skips the network, so for example a second
            // call for id 3 only re-emits the stored entity. A missing entry or a stored null
            // falls through to a request.
            recommendCache.get(id)?.takeIf { it.value != null }?.also {
                it.value = it.value
                return
            }
        }

        val recommendHttpServer = HttpServiceFactory.instance().createService(
            HomeMainHostProvider.getHost(),
            HomeHttpApi::class.java)
        recommendHttpServer.getRecommendInfo(id, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(TAG, "fetchRecommendInfo id: $id, list: ${it?.list?.size}, banner: ${it?.banner?.size}")
                Logger.debug(TAG, "fetchRecommendInfo list: ${it?.list}")
                Logger.debug(TAG, "fetchRecommendInfo banner: ${it?.banner}")
                // The result is stored only if the id was registered beforehand; otherwise it is
                // dropped.
                recommendCache.get(id)?.also { v ->
                    v.value = it
                }
            }, {
                Logger.info(TAG, "fetchRecommendInfo error: $it")
                // Publishing null on failure means the next non-forced call for this id retries
                // instead of hitting the cache.
                recommendCache.get(id)?.also { v ->
                    v.value = null
                }
            })?.also {
                // The subscription is tracked so that clearDisposables in clearData cancels it
                // when the ViewModel is cleared.
                addDisposable(it)
            }
    }

    private fun fetchSubscribe() {
        Logger.info(TAG, "fetchSubscribe")
        viewModelScope.launch {
            val defSubscribeEntity = async {
                val recommendHttpServer =
                    HttpServiceFactory.instance().createService(HomeMainHostProvider.getHost(), SubscriptionHttpApi::class.java)
                recommendHttpServer.getSubscriberOnline(0, 100)
                    .subscribeOn(Schedulers.io())
                    .awaitResult()
            }

            try {
                val subscribeEntity = defSubscribeEntity.await()
                Logger.info(TAG, "subscribeEntity: ${subscribeEntity?.list?.size}")
                // A missing list publishes null to topList.
                topListData.value = subscribeEntity?.list
            } catch (e: Exception) {
                Logger.error(TAG, "defSubscribeEntity error:", e)
            }
        }
    }

    /**
     * Returns null when the id was never registered, has not loaded yet, or its last fetch failed.
     */
    fun recommendInfoCache(id: Int): RecommendEntity? {
        return recommendCache.get(id)?.value
    }

    fun topListName(): String {
        val ixriDor = ServiceLocator.getService(IxriDor::class.java)
        // This uses the same check as fetchTopList, so the title matches the list's source. When
        // the service is absent, the subscription title is used.
        return if (ixriDor?.sideBarNeedFocusList() == true) {
            "我的关注"
        } else {
            "我的订阅"
        }
    }

    @BusEvent(scheduler = 2)
    fun onGalraTraTypeAndPluginTypeChangeEvent(args: ChannelRoomTypeChangeEvent?) {
        fetchTopList()
    }

    fun fetchTopList() {
        Logger.info(TAG, "fetchTopList")
        val ixriDor = ServiceLocator.getService(IxriDor::class.java)
        if (ixriDor?.sideBarNeedFocusList() == true) {
            fetchFocusLiveList()
        } else {
            fetchSubscribe()
        }
    }

    fun registerRecommendInfo(
        id: Int,
        owner: LifecycleOwner,
        observer: Observer<RecommendEntity?>
    ) {
        // Reusing the existing entry lets several observers share one id's data. A new entry
        // starts empty until fetchRecommendInfo fills it.
        val liveData = (if (recommendCache.containsKey(id)) recommendCache.get(id) else MutableLiveData<RecommendEntity?>().also {
            recommendCache.set(id, it)
        })
        liveData?.observe(owner, observer)
    }

    override fun onCleared() {
        // Unbinding comes before clearing, so no event can start a new fetch while the cache and
        // disposables are being torn down.
        super.onCleared()
        onEventUnBind()
        clearData()
    }

    override fun onEventBind() {
        // The proxy is created once and reused by any later bind.
        if (eventBinder == null) {
            eventBinder = SideBarViewModelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
