/*
 * Samples device load around gift effect playback and sends begin and end metrics together as one
 * sample. reportEffect drops calls when reporting is disabled, too soon after the last accepted
 * call, or when too many records are pending. Otherwise a background task stores a begin record
 * keyed by uuid and fills in its FPS later. scheduleReportEnd waits a configured delay, takes end
 * readings and sends one combined sample. The pending map is the only state both paths share, so
 * an end for a uuid whose begin task has not stored a record sends nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.report

import com.yy.common.util.AppContextHolder
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.gifteffect.sampling.GiftEffectCommonSampling
import com.yy.dreamer.utils.FPSUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import ConfigModule.ConfigService
import device.DevicePerformance
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

object GiftEffectReport {

    const val TAG = "GiftEffectReport"

    const val MAX_PENDING_REPORTS = 200

    /**
     * One timestamp shared by all effect types and uuids, set only when a call passes every check.
     */
    var lastReportTime = 0L

    /** key=reportUuid -> GiftEffectBeginData */
    private val pendingReports = ConcurrentHashMap<String, GiftEffectBeginData>()

    /**
     * Reporting is off unless the config explicitly enables it, since a missing config falls back
     * to false.
     */
    fun reportEffect(reportEffectType: ReportEffectType, effectLocalUrl: String = "", effectUrl: String = "", uuid: String = "") {
        //是否禁用上报
        if (!(ServiceLocator.get(ConfigService::class.java)?.apmConfig?.giftEffect?.enable ?: false)) {
            Logger.warn(TAG, "ignore report")
            return
        }

        // The configured delay is in seconds, defaulting to 5, so a value of 3 gives 3000 ms and a
        // call 2500 ms after the last accepted one is dropped.
        val configDelayMillis = (ServiceLocator.get(ConfigService::class.java)
            ?.apmConfig?.giftEffect?.delay?.toLong() ?: 5) * 1000
        val now = System.currentTimeMillis()

        if (now - lastReportTime < configDelayMillis) {
            Logger.warn(TAG, "时间少于$configDelayMillis ms ignore")
            return
        }
        if(pendingReports.size > MAX_PENDING_REPORTS) {
            Logger.warn(TAG, "大于最大容量,丢弃")
            return
        }
        // Set before the async task runs, so the throttle counts from acceptance, and the same now
        // becomes effectStartTime.
        lastReportTime = now
        YYTaskExecutor.execute {
            reportStartTask(uuid, reportEffectType, now, effectUrl, effectLocalUrl)
        }
    }

    private fun reportStartTask(uuid: String, reportEffectType: ReportEffectType, effectStartTime: Long, effectUrl: String, effectLocalUrl: String) {
        // 获取内存信息
        val bMemory = DevicePerformance.getMemory(AppContextHolder.get().getContext())

        // 获取房间标签
        val roomTag = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag
        // Falls back to 0 when no room detail is cached.
        val classTag = roomTag?.roomTagId ?: 0
        // 获取当前直播间ID
        val sid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0
        val ssid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0

        //处理下cpu
        val bCpu = DevicePerformance.getCpuRate() / 100f
        // 创建数据类
        val beginData = GiftEffectBeginData(
            uuid = uuid,
            reportEffectType = reportEffectType,
            bCpu = bCpu,
            bMemory = bMemory.toFloat(),
            effectStartTime = effectStartTime,
            effectUrl = effectUrl,
            effectLocalUrl = effectLocalUrl,
            sid = sid,
            ssid = ssid,
            roomClassTag = classTag,
        )
        // 保存当前上报数据
        pendingReports[uuid] = beginData

        // 开始FPS测量
        FPSUtil.measureFps { fps ->
            pendingReports[uuid]?.bFps = fps

            // bFps is written into the stored record only when this callback fires, so until then
            // the record keeps 0.
            Logger.info(
                TAG,
                "reportStart uuid=$uuid   ftps=$fps memory=$bMemory bCpu=$bCpu"
            )
        }
    }

    /**
     * 特效结束上报
     * @param uuid 唯一标识该特效生命周期的UUID
     */
    fun scheduleReportEnd(uuid: String) {
        // reportDelay is also in seconds, so the default of 2 posts reportEnd after 2000 ms.
        val delay =
            ((ServiceLocator.get(ConfigService::class.java)
                ?.apmConfig?.giftEffect?.reportDelay?.toLong() ?: 2))* 1000
        YYTaskExecutor.postDelayed({ reportEnd(uuid) }, delay)
    }

    /** 特效结束时调用，上报并从Map中移除 */
    private fun reportEnd(
        uuid: String
    ) {
        val beginData = pendingReports[uuid] ?: return

        // End memory, time and CPU are read before the end FPS measurement starts, so endTime
        // precedes the eFps sample.
        val eMemory = DevicePerformance.getMemory(AppContextHolder.get().getContext())
        val endTime = System.currentTimeMillis()
        val eCpu = DevicePerformance.getCpuRate() / 100f

        Logger.info(
            TAG,
            "reportEnd uuid=$uuid beginData=$beginData  eMemory=$eMemory cpuRate=$eCpu"
        )

        FPSUtil.measureFps { eFps ->
            Logger.info(TAG, "reportEnd eFps=$eFps")
            // Begin values are read from the record at send time, so bFps is still 0 if the begin
            // FPS callback has not fired yet.
            StatisticMonitorService.get(GiftEffectCommonSampling::class.java)
                .set(
                    uuid,
                    reportEffectType = beginData.reportEffectType.type,
                    effectUrl = beginData.effectUrl,
                    effectLocalUrl = beginData.effectLocalUrl,
                    roomClassTag = beginData.roomClassTag,
                    bFps = beginData.bFps,
                    eFps = eFps,
                    bCpu = beginData.bCpu,
                    eCpu = eCpu,
                    bMemory = beginData.bMemory,
                    eMemory = eMemory.toFloat(),
                    effectStartTime = beginData.effectStartTime,
                    effectEndTime = endTime,
                    sid = beginData.sid,
                    ssid = beginData.ssid
                )
                .sendToDataPool()
            // The record is removed only after sending, so one whose FPS callback never fires
            // stays in the map and counts toward the cap.
            pendingReports.remove(uuid)
        }
    }
}
