/*
 * Gathers activity pendant entries for the current room and exposes them to the UI as LiveData.
 * requestData registers this object as listener 4 and asks for the channel's entries. A full
 * response goes through handleGetPendantEntranceResp, which sorts it and publishes the whole list.
 * Single changes arrive through addOrUpdatePendant and removePendantIfExistence, and payload
 * pushes come through handlePendantPayload. activePendantIds mirrors the ids on display and backs
 * existsPendants. Game-type changes reported by GameCenterDispatcher trigger a new request, and
 * clearAllData and onCleared detach listener 4.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import playback.FirstFrameEvent
import playback.VideoPlayStatusEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.pendant.PendantActStatus
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.nano.PendantEntrance
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.plugin.fennero.ui.components.pendant.Pendant
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import user.ChannelInfoProvider

class LeftQuaviDexViewModel(application: Application) :
    RxAndroidViewModel(application), GameInfoListener, FirstFrameEvent {

    companion object {
        private const val TAG = "#LTPendant# LeftQuaviDexViewModel"
    }

    /**
     * Holds the full sorted list; only the list overload of postChangedValue writes it, and
     * clearAllData resets it to null.
     */
    private val _pendantList = MutableLiveData<List<Pendant>>()

    /**
     * 所有挂件按照降序排好序的List<[Pendant]>集合
     * */
    val pendantList: LiveData<List<Pendant>>
        get() {
            LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("getPendantList"))
            return _pendantList
        }

    private val _changedPendant = MutableLiveData<Pendant>()

    /**
     * 新增或者需要改变位置的挂件[Pendant]
     * */
    val pendant: LiveData<Pendant>
        get() {
            LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("getPendant"))
            return _changedPendant
        }

    private val _removedPendant = MutableLiveData<Pendant>()

    /**
     * 移除的挂件[Pendant]
     * */
    val removePendant: LiveData<Pendant>
        get() {
            LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("getRemovePendant"))
            return _removedPendant
        }

    private val _payloadData = MutableLiveData<PendantPayload>()

    /**
     * 挂件的pendantId和其payload数据[PendantPayload]
     * */
    val payload: LiveData<PendantPayload>
        get() {
            LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("getPayload"))
            return _payloadData
        }

    private var currentPendant: ProtoTypes.InfoBlock? = null

    /**
     * Ids treated as currently shown. It changes at once on the calling thread, before the
     * matching LiveData update reaches the main thread.
     */
    private val activePendantIds = mutableSetOf<Long>()

    /**
     * Game type cached at the last requestData. It starts at -1, so the first game info whose type
     * differs from -1 triggers a request.
     */
    private var currentGameType: Int = -1
    /**
     * Registers for room game info at construction; onCleared removes this registration.
     */
    init {
        GameCenterDispatcher.addReceiver(this)
    }

    /**
     * Converts one entry and routes it by status. OPEN and UPDATE record the id and publish on
     * pendant, CLOSE drops the id and publishes on removePendant, and any other status returns
     * with nothing changed.
     */
    private fun postChangedValue(item: PendantEntrance.PendantInfo, status: PendantActStatus) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("postChangedValue", item, status))
        val pendant = item.transform()
        when (status) {
            PendantActStatus.OPEN, PendantActStatus.UPDATE -> {
                activePendantIds.add(pendant.id)
                // setValue must run on the main thread, hence the post; activePendantIds already
                // holds the id when this runs.
                YYTaskExecutor.postToMainThread {
                    LogInjectManager.info(
                        "Inject_LeftQuaviDexViewModel",
                        arrayOf<Any?>("postChangedValue\$lambda-2\$lambda-0", this, pendant)
                    )
                    _changedPendant.value = pendant
                }
            }
            PendantActStatus.CLOSE -> {
                activePendantIds.remove(pendant.id)
                YYTaskExecutor.postToMainThread {
                    LogInjectManager.info(
                        "Inject_LeftQuaviDexViewModel",
                        arrayOf<Any?>("postChangedValue\$lambda-2\$lambda-1", this, pendant)
                    )
                    _removedPendant.value = pendant
                }
            }
            else -> return
        }
    }

    /**
     * Replaces the whole list. The input is sorted in descending order by Pendant's own ordering
     * and posted only if it differs from the held value by List equality. When it differs, the id
     * set is rebuilt to match it exactly. For example, a response equal to the held list logs no
     * change and leaves the LiveData and the id set untouched.
     */
    private fun postChangedValue(list: List<Pendant>) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("postChangedValue", list))
        val sortedList = list.sortedDescending()
        if (sortedList != _pendantList.value) {
            _pendantList.postValue(sortedList)
            val pendantIds = sortedList.map { it.id }
            activePendantIds.clear()
            activePendantIds.addAll(pendantIds)
            MLog.debug(TAG, "post change ${sortedList.joinToString {
                LogInjectManager.info("Inject_LeftQuaviDexViewModel\$postChangedValue\$4", arrayOf<Any?>("invoke", it))
                it.id.toString()
            }}")
        } else {
            MLog.info(TAG, "data list no changed")
            MLog.debug(TAG, "no change ${sortedList.size}")
        }
    }

    /**
     * The int sort is widened to Long; dynamicIcon, pendantId and url are passed through in that
     * order.
     */
    private fun PendantEntrance.PendantInfo.transform(): Pendant {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("transform", this))
        return Pendant(this.sort.toLong(), this.dynamicIcon, this.pendantId, this.url)
    }

    /**
     * Resets every LiveData and the id set, then detaches listener 4 so no pendant data arrives
     * until requestData runs again. It uses setValue, so callers must be on the main thread.
     */
    fun clearAllData() {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("clearAllData"))
        MLog.info(TAG, "clearData")
        _changedPendant.value = null
        _pendantList.value = null
        _payloadData.value = null
        _removedPendant.value = null
        currentPendant = null
        activePendantIds.clear()
        DartsApi.getDartsNullable(VideoPlayStatusEvent::class.java)?.removeChannelActiveDataListener(
            4
        )
        MLog.debug("#sqr#", "clearData size:${_pendantList.value?.size}")
    }

    /**
     * Reports true while any id is recorded, even if observers have not yet received the matching
     * posted change.
     */
    fun existsPendants(): Boolean {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("existsPendants"))
        return activePendantIds.isNotEmpty()
    }

    /**
     * 获取各个活动挂件信息
     */
    fun requestData() {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("requestData"))
        MLog.info(TAG, "requestData")
        // Caching the game type lets later game info trigger a request only on a real change. The
        // listener is registered under id 4 before the request so the response reaches this
        // object; the same id is removed in clearAllData and onCleared. Missing channel info falls
        // back to 0 for both the top and sub sid.
        currentGameType = GameCenterDispatcher.getReceiverCache().gameType
        DartsApi.getDartsNullable(VideoPlayStatusEvent::class.java)
            ?.addChannelActiveDataListener(this, 4)
        DartsApi.getDartsNullable(VideoPlayStatusEvent::class.java)?.requestActiveData(
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0,
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0)
    }

    /**
     * 添加或更新挂件
     */
    override fun addOrUpdatePendant(item: PendantEntrance.PendantInfo, status: PendantActStatus) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("addOrUpdatePendant", item, status))
        MLog.info(TAG, "addOrUpdatePendant item: $item status: $status")
        // The status alone decides whether this adds, updates or removes; see the item overload of
        // postChangedValue.
        postChangedValue(item, status)
    }

    override fun clearData() {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("clearData"))
        // Only delegates to the inherited implementation.
        super.clearData()
    }

    /**
     * 接收到直播间活动数据
     */
    override fun handleGetPendantEntranceResp(list: List<PendantEntrance.PendantInfo>) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("handleGetPendantEntranceResp", list))
        // On a full response each entry is converted, and the result replaces the held list as a
        // whole.
        val pendantList = list.map { it.transform() }
        MLog.debug(TAG, "handleGetPendantEntranceResp items: ${pendantList.joinToString {
            LogInjectManager.info(
                "Inject_LeftQuaviDexViewModel\$handleGetPendantEntranceResp\$2\$1",
                arrayOf<Any?>("invoke", it)
            )
            it.id.toString()
        }}")
        postChangedValue(pendantList)
    }

    /**
     * 挂件推送数据
     */
    override fun handlePendantPayload(pendantId: String, payload: String, uid: Long?) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("handlePendantPayload", pendantId, payload, uid))
        MLog.info(TAG, "handlePendantPayload pendantId: $pendantId payload: $payload uid: $uid")
        // postValue may be called from this io thread. A pendantId that is not a decimal number
        // makes toLong throw inside this task, so nothing is posted.
        YYTaskExecutor.io {
            LogInjectManager.info(
                "Inject_LeftQuaviDexViewModel",
                arrayOf<Any?>("handlePendantPayload\$lambda-7", this, pendantId, payload, uid)
            )
            _payloadData.postValue(PendantPayload(pendantId.toLong(), payload, uid))
        }
    }

    override fun isIgnoreExpiredData(): Boolean {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("isIgnoreExpiredData"))
        // Only delegates to the inherited implementation.
        return super.isIgnoreExpiredData()
    }

    override fun onCleared() {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("onCleared"))
        // Undoing both registrations stops the pendant source and the dispatcher from calling into
        // this cleared ViewModel.
        super.onCleared()
        DartsApi.getDartsNullable(VideoPlayStatusEvent::class.java)?.removeChannelActiveDataListener(
            4
        )
        GameCenterDispatcher.removeReceiver(this)
        MLog.info(TAG, "onCleared..")
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("onReceiveGameInfo", cast))
        // For example, with currentGameType 2, a cast with gameType 5 triggers requestData, which
        // then stores the type from the dispatcher's receiver cache, not from this cast.
        if (cast.gameType != currentGameType) {
            requestData()
        }
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("onReceiveGameInfo", response))
        // A null response is ignored; otherwise the same change test as the cast overload applies.
        if (response != null && response.gameType != currentGameType) {
            requestData()
        }
    }

    /**
     * 移除挂件
     */
    override fun removePendantIfExistence(item: PendantEntrance.PendantInfo, id: String) {
        LogInjectManager.info("Inject_LeftQuaviDexViewModel", arrayOf<Any?>("removePendantIfExistence", item, id))
        MLog.info(TAG, "removePendantIfExistence item: $item id: $id")
        // Removal takes the CLOSE path, so the id leaves the set and the pendant is published on
        // removePendant.
        postChangedValue(item, PendantActStatus.CLOSE)
    }
}
