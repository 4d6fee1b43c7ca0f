package com.yy.mobile.plugin.fennero.core.baseroom

import channelservice.ChannelReportService
import channelservice.ChannelUserPolicy
import featureconfig.ChannelFeatureConfig
import focusevent.FocusRoomStatusErrorEvent
import focusevent.FocusRoomStatusEvent
import servicelocator.ServiceLocator
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.AbstractBaseCore
import com.yy.core.channel.ChannelState
import com.yy.core.focus.bean.FocusRoomStatusData
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomDetailInfoSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopInfoLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.CommonInfoHolder
import com.yy.mobile.nano.RoomReport
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomUserAudioEnableInfo
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.config.ChannelConfigApi
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
public class BaseRoomCoreImpl : AbstractBaseCore(), ChannelUserPolicy, EventCompat, SdkServiceProvider, ActionClickCallback {
    private val disposables = CompositeDisposable()
    private var heartBeatDisposable: Disposable? = null
    private var curRoomPopularity: Long = 0
    private var enterScene: Int? = null
    private var focusRoomStatus: FocusRoomStatusEntity? = null
    private var detailLoaded = false
    private var coroutineJob: Job? = null
    private var heartBeatStarted: Boolean = false
    private var autoLaunchLoadType: Int? = null
    private var enterParams: String? = null

    private fun onRoomFocusStatusLoaded(data: FocusRoomStatusData) {
        Logger.info("BaseRoomCoreImpl", "queryRoomFocusStatus: ${data.data?.followState}")
        // Stored before posting, so subscribers reading this state see the new value; data.data
        // may be null and the event then carries null.
        focusRoomStatus = data.data
        EventBus.getDefault().post(FocusRoomStatusEvent(focusRoomStatus))
    }

    private fun onRoomFocusStatusError(e: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryRoomFocusStatus: error: $e")
        // The error event carries no cause; details go only to the log.
        EventBus.getDefault().post(FocusRoomStatusErrorEvent())
    }

    // The flag passed to this callback is not used.
    private fun requestRoomPopularity(jsonObject: JSONObject, ignored: Boolean?) {
        val dispose = SmartFlyper.Companion.getInstance().create(ChannelReportService::class.java).queryRoomPopularity(jsonObject.toString())
                .observeOn(Schedulers.io())
                .subscribe({
                    Logger.info("BaseRoomCoreImpl", "queryRoomPopularity success : $it")
                    // Only a successful result that differs from the last stored value is posted,
                    // so repeats send no event; since the value starts at 0, a first result of 0
                    // posts nothing.
                    if (it.isSuccess() && curRoomPopularity != it.data.popularity) {
                        curRoomPopularity = it.data.popularity
                        EventBus.getDefault().post(RoomPopularityUpdateEventArgs(curRoomPopularity))
                    }
                }, {
                    Logger.info("BaseRoomCoreImpl", "queryRoomPopularity failed : $it")
                })
        // Kept in the shared set so every pending popularity request can be disposed together.
        disposables.add(dispose)
    }

    private fun queryRoomTagTreeInfoOnJoin() {
        // Only the latest launch is kept here; a second call replaces the reference to the earlier
        // job.
        coroutineJob = GlobalScope.launch {
            val result = queryRoomTagTreeInfo()
            Logger.info("BaseRoomCoreImpl", "queryRoomTagTreeInfoOnJoinChannel result = $result")
            setRoomTagTree(result)
        }
    }

    private fun onUserAudioDisableLoaded(info: RoomUserAudioEnableInfo) {
        Logger.info("BaseRoomCoreImpl", "queryUserAudioDisable =$info")
        // A failed result posts nothing and leaves the stored state unchanged.
        if (info.isSuccess()) {
            detailLoaded = info.disableSpeaking
            EventBus.getDefault().post(GalraTraQueryPunishEventArgs(info))
        }
    }

    private fun onUserAudioDisableError(e: Throwable) {
        // Errors are only logged; no event is posted.
        Logger.error("BaseRoomCoreImpl", "queryUserAudioDisable error $e")
    }


    private fun reportRoomDetailRequestStart() {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event4")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event4")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event4")
    }

    private fun reportRoomDetailBroadcastUpdate() {
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event7")
    }

    private fun reportRoomDetailRequestError() {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event6")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event6")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event6")
    }

    private fun reportRoomDetailRequestSuccess(roomDetailInfo: RoomDetailInfo) {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomDetailInfoSampling::class.java).set(
                DartsApi.getDartsNullable(ChannelFeatureConfig::class.java).reportChannelEntSource,
                roomDetailInfo.topSid,
                roomDetailInfo.subSid,
                roomDetailInfo.templateId,
                roomDetailInfo.parentRoomTag.roomTagGroupValue,
                roomDetailInfo.roomTag?.roomTagGroupValue ?: 0
        ).sendToDataPool()
        // Room ids are passed to the memory sampling as strings.
        StatisticMonitorService.get(RoomMemoryStateSampling::class.java).setRoomInfo(
                roomDetailInfo.topSid.toString(),
                roomDetailInfo.subSid.toString(),
                roomDetailInfo.templateId.toString(),
                roomDetailInfo.roomTag?.roomTagGroupValue ?: 0
        )
    }

    private fun reportUserEnterOnce() {
        // The first call sets the flag; later calls send nothing while it stays set, so the enter
        // broadcast goes out once.
        if (heartBeatStarted) return
        heartBeatStarted = true
        val loginTime = System.currentTimeMillis()
        // A missing session is logged as sid 0.
        Logger.info("BaseRoomCoreImpl", "reportUserEnter: $loginTime, topsid: ${RoomSession.get()?.currentTopSid ?: 0L}, subsid: ${RoomSession.get()?.currentSubSid ?: 0L}, enterType: $autoLaunchLoadType, enterScene: $enterScene")
        val userEnterBroadcast = RoomReport.UserEnterBroadcast()
        userEnterBroadcast.uri = 24000
        // Stays null if the service, its config or the info is unavailable.
        userEnterBroadcast.bizSystemInfo = ServiceLocator.getService(ChannelConfigApi::class.java)
                ?.getConfig()
                ?.getPbBizSystemInfo()
                ?.get()
        // context and enterTime share one timestamp, taken once above.
        userEnterBroadcast.context = loginTime
        userEnterBroadcast.enterTime = loginTime
        val ext = RoomReport.UserEnterExt()
        ext.hostName = CommonInfoHolder.getInstance().hostName()
        // A missing load type or scene is sent as 0.
        ext.enterType = autoLaunchLoadType ?: 0
        ext.enterScene = enterScene ?: 0
        userEnterBroadcast.ext = ext
        PbServiceAdapter.Companion.send(SvcApp.EntryType.appid, userEnterBroadcast.uri, userEnterBroadcast)
    }

    private fun requestRoomTagSelector() {
        GlobalScope.launch {
        }
    }

    private fun scheduleHeartBeatRetry(reason: String) {
        val inChannel = RoomSession.get().channelState == ChannelState.In_Channel
        val disposable = heartBeatDisposable
        // Retry only when the policy allows it, given whether the user is in the channel and
        // whether a live heartbeat subscription exists.
        if (!HeartBeatRetryPolicy.retry(inChannel, disposable != null && !disposable.isDisposed)) {
            return
        }
        Logger.debug("BaseRoomCoreImpl", "scheduleHeartBeatRetry reason=$reason")
        // Removing first keeps a single pending retry, and each new call restarts the delay rather
        // than adding another task.
        YYTaskExecutor.removeTask(delayHeartBeatTask)
        YYTaskExecutor.postDelayed(delayHeartBeatTask, 5000)
    }

}
