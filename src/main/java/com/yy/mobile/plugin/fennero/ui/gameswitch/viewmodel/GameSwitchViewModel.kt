/*
 * Loads the game switch list for the current room and exposes it as LiveData, together with a
 * count of items that show an active red point. A reload starts on a debounced room business
 * identity change and on two room detail bus events. Each reload reads the cached room tag id,
 * fetches the list through the repo and publishes it, then asks the repo for red point data on
 * every entry and publishes again. readRedPoint marks one entry as read and recounts. All repo
 * calls share roomBiz. Event binding starts in init and ends in onCleared.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.plugin.fennero.ui.gameswitch.repo.GameSwitchRepo
import com.yy.mobile.util.log.Logger
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

private const val TAG = "GameSwitchViewModel"

/**
 * Implements GameSwitchViewModelApi, so callers only see the list and count LiveData and the two
 * request methods.
 */
@ExperimentalCoroutinesApi
class GameSwitchViewModel(application: Application) :
    RxAndroidViewModel(application),
    EventCompat, GameSwitchViewModelApi {
    private val repo = GameSwitchRepo()

    /**
     * Backing list. requestRedPoint later changes these same item objects in place, so observers
     * can get the same list instance again once red points change.
     */
    private val gameSwitchList = MutableLiveData<List<GameSwitchItem>>()
    override val gameSwitchListData: LiveData<List<GameSwitchItem>> = gameSwitchList
        get() {
            LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("getGameSwitchListData"))
            return field
        }

    /**
     * Counts the items whose hasActiveRedPoint() is true and is recomputed after every list or red
     * point change; with 5 items of which 2 have active red points, it posts 2.
     */
    private val _redPointCount = MutableLiveData<Int>()
    override val redPointCount: LiveData<Int> = _redPointCount
        get() {
            LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("getRedPointCount"))
            return field
        }


    private var redPointFlow: Flow<NanoGameReports.GameplayRedPointNotice?>? = null

    private var eventBinder: EventBinder? = null

    /**
     * Holds the last room business identity received. It stays none until the first debounced
     * emission, so any request made before then passes none to the repo.
     */
    private var roomBiz= RoomBizIdentity.none

    /**
     * Debounce passes on an identity only after 600 ms with no newer one, so a burst of changes
     * leads to one list request that uses the latest value. An error is only logged, and it ends
     * this subscription.
     */
    init {
        // 观察直播间业务信息
        addDisposable(
            ServiceLocator.get(RoomIdentityProvider::class.java)
                .subscribeRoomBizIdentityChange()
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(
                    {
                        Logger.info(TAG, "got room biz: $it")
                        // roomBiz is assigned before the request so that the request uses the new
                        // identity.
                        roomBiz = it
                        requestPlaySwitchList()
                    },
                    { throwable ->
                        Logger.error(TAG, "subscribeRoomBizIdentityChange", throwable)
                    }
                )
        )
        // Binds bus events right away, so room detail events trigger reloads from construction
        // until onCleared unbinds them.
        onEventBind()
    }

    /**
     * 取消红点监听
     */
    private fun cancelWatchRedPoint() {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("cancelWatchRedPoint"))
        redPointFlow?.let { repo.cancelWatch(it) }
    }

    // 同步红点
    private suspend fun requestRedPoint(items: List<GameSwitchItem>) {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("requestRedPoint", items))
        if (items.isEmpty()) {
            Logger.warn(TAG, "requestRedPoint not need as items is empty")
            return
        }

        val roomTagId = DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag?.roomTagId
        if(roomTagId==null){
            Logger.warn(TAG, "requestRedPoint but room tag id null")
            return
        }
        Logger.info(TAG, "requestRedPoint  room tag id $roomTagId $roomBiz")

        // 获取所有小玩法的 entityId
        val entityIds = items.map { it.info.entryId }
        // 请求所有小玩法的红点信息
        val response = repo.requestRedPoint(entityIds, roomTagId, roomBiz)
        if (response == null) {
            Logger.warn(TAG, "requestRedPoint get null")
            return
        }

        // 更新每个小玩法的红点信息
        items.forEach {
            // Every item receives the whole response, not only its own entry.
            it.updateRedPoint(response)
        }

        // 提交给LiveData切图
        gameSwitchList.postValue(items)
        // 刷新自己的计数
        val count = items.filter { it.hasActiveRedPoint() }.size
        _redPointCount.postValue(count)
    }

    /**
     * The direct room detail event and the broadcast one both cause a full list reload, as does
     * the identity change. Each reload runs in its own coroutine and posts its own result.
     */
    @BusEvent
    fun onGetRoomDetailEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("onGetRoomDetailEvent", args))
        Logger.info(TAG, "onGetRoomDetailEvent get $args")
        requestPlaySwitchList()
    }

    @BusEvent
    fun onGetRoomDetailEventTwo(args: RoomDetailInfoBroadcastEventArgs) {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("onGetRoomDetailEvent2", args))
        Logger.info(TAG, "onGetRoomDetailEvent2 get $args")
        requestPlaySwitchList()
    }

    /**
     * The red point watch is cancelled before super.onCleared(), and bus events are unbound last.
     */
    override fun onCleared() {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("onCleared"))
        // viewmodel清理是要主动取消红点
        cancelWatchRedPoint()
        super.onCleared()
        onEventUnBind()
    }

    /**
     * The binder is created only once and then reused, so binding again reuses the same proxy
     * instead of creating another.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = GameSwitchEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
    }

    /**
     * Marks one entry's red point as read through the repo. The returned red point replaces the
     * red point of every item whose matchesRedPoint accepts it, and the list is posted once for
     * each match. The items come from gameSwitchList.value, the last value applied, and the count
     * is recomputed from them. For example, 3 active items with one read whose new red point is
     * inactive give 2. A null repo result is only logged. With no cached room tag id, nothing is
     * launched.
     */
    override fun readRedPoint(entityId: Int) {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("readRedPoint", entityId))
        val roomTagId = DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag?.roomTagId
        if(roomTagId==null){
            Logger.warn(TAG, "readRedPoint but room tag id null")
            return
        }
        Logger.info(TAG, "readRedPoint  room tag id $roomTagId $roomBiz")
        viewModelScope.launch {
            repo.readRedPoint(entityId, roomTagId, roomBiz)?.also {
                Logger.info(TAG, "readRedPoint result:$it")
                this@GameSwitchViewModel.gameSwitchList.value?.let { items ->
                    items.forEach {item->
                        if(item.matchesRedPoint(it)){
                            item.redPoint = it
                            this@GameSwitchViewModel.gameSwitchList.postValue(items)
                        }
                    }
                    // 刷新自己的计数
                    val count = items.filter { it.hasActiveRedPoint() }.size
                    _redPointCount.postValue(count)
                }
            }?: Logger.info(TAG, "readRedPoint $entityId failed")
        }
    }

    /**
     * Reloads the list for the cached room tag id and the current roomBiz. The list and its count
     * are posted at once, based on whatever red point state the items arrive with, and then
     * requestRedPoint refines both. A null list leaves the earlier values in place. Without a
     * cached room tag id, the method returns before launching.
     */
    override fun requestPlaySwitchList() {
        LogInjectManager.info("Inject_GameSwitchViewModel", arrayOf<Any?>("requestPlaySwitchList"))
        val roomDetail = DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()
        val roomTag = roomDetail?.roomTag?.roomTagId
        if (roomTag == null) {
            Logger.warn(TAG, "requestPlaySwitchList but room tag id null")
            return
        }
        Logger.info(TAG, "requestPlaySwitchList room tag：$roomTag room biz:$roomBiz")

        viewModelScope.launch {
            val list = repo.requestPlaySwitchList(roomTag, roomBiz)
            if (list == null) {
                Logger.info(TAG, "requestPlaySwitchList get null")
                return@launch
            }
            // 提交给LiveData切图
            gameSwitchList.postValue(list)
            val count = list.filter { it.hasActiveRedPoint() }.size
            _redPointCount.postValue(count)
            // 再同步红点
            requestRedPoint(list)
        }
    }
}
