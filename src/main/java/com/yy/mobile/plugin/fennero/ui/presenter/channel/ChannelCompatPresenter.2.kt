package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import app.channel.admin.ChannelTemplateIdChangeEventArgs
import channel.ui.event.TypeSourceArgs
import channeljoin.ChannelJoiner
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.common.util.AppContextHolder
import com.yy.core.channel.ChannelInfo
import com.yy.core.powercorps.bean.NorreLorTokenData
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import app.ixridor.IxriDor
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import locator.ServiceLocator
import login.LoginDialogProvider
import loginevent.LoginSucceedEvent
import loginstatus.LoginStatusResult
import reportapi.ReportRoomApi
import statistic.StatisticReporter
import user.ChannelInfoProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ChannelCompatPresenter(private val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {

    private var curTopSid = 0L
    private var curSubSid = 0L

    private var shareDisposable: Disposable? = null

    /**
     * 举报
     */
    private var enabled = false

    /**
     * 举报音频
     */
    private fun reportRoom(type: Int) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "doReportRoom", type)
        val manager = ServiceLocator.get(ITemplateManager::class.java)

        if (manager?.isLoveRoom() == true) {
            // Under the YY mask type, love-room reports are left to the host, and nothing is
            // uploaded here.
            if (PlatformUtil.getMaskType() == MaskType.YY) {
                Logger.info(TAG, "交给交友插件实现，调用手Y宿主举报")
                return
            }
            // While this is true, any further love-room report only shows a wait toast and
            // returns. It is set before the screenshot or upload starts, so repeated taps cannot
            // start a second upload.
            if (enabled) {
                ToastUtil.showToast("举报中，请稍候", true)
                return
            }
            enabled = true
            val path = (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getLoveRoomCaptureViewPath()

            // An empty capture path falls back to a fresh screen capture of the activity. That
            // step is skipped when there is no context.
            if (StringUtils2.isEmpty(path)) {
                if (this.getContext() == null) return
                val p = RoomBackgroundHelper.captureScreen(component.requireActivity())
                toUploadBs2(p, 0, type)
            } else {
                toUploadBs2(path, 0, type)
            }
        } else {
            //获取所有连麦用户
            var reportUids = ArrayList<Long>()
            // Skill, KTV and mini-game rooms report the uid of every cached seat. Other rooms use
            // the PC report uid list. The request is still sent when the list ends up empty.
            if (manager?.isZensaTra() == true || manager?.isKtvRoom() == true || manager?.isMiniGameRoom() == true) {
                val roomSeatManager = ServiceLocator.get(RoomSeatManager::class.java)
                val seatListMap = roomSeatManager.getCacheSeatListInfo()
                if (seatListMap != null && seatListMap.size > 0) {
                    val cacheSeatMap = seatListMap.entries.map { it.value.uid }
                    reportUids.addAll(cacheSeatMap)
                }
            } else {
                reportUids.addAll(ServiceLocator.get(IxriDor::class.java).getReportRoomPcReportUids())
            }
            val sid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()

            val hdId = ServiceLocator.get(StatisticReporter::class.java).getHdid()
            val roomId = ServiceLocator.get(IxriDor::class.java).getCurrentMediaAppId()

            val disposable = SmartFlyper.getInstance()
                .create(ReportRoomApi::class.java)
                .reportRoomAudio(reportUids, "音频违规", roomId, hdId, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity ->
                        Logger.info(TAG, "reportRoomAudio ok $entity")
                        ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.report_success) else getResourceString(R.string.report_failed))
                    }, {
                        // An audio-only report error is just logged, with no failure toast. The
                        // video path below does show a toast.
                        Logger.error(TAG, "reportRoomAudio error $it")
                    })
            // Handing the subscription to addDisposable ties its lifetime to the presenter's
            // disposables.
            disposable?.let { addDisposable(it) }
        }
    }


    /**
     * 举报视频
     */
    private fun reportVideoAndAudio(bs2url: String) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "doReportVideoAndAudio", bs2url)
        //获取所有连麦用户
        var reportUids = ArrayList<Long>()
        // Missing services fall back to 0 or an empty hdid rather than aborting the report.
        val sid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val hdId = ServiceLocator.get(StatisticReporter::class.java)?.getHdid() ?: ""
        val roomId = ServiceLocator.get(IxriDor::class.java)?.getCurrentMediaAppId() ?: 0L

        // Uids from the mic map are added first. Queue uids are appended only if not already
        // present, e.g. map [1, 2] plus queue [2, 3] gives [1, 2, 3].
        val micMap = ServiceLocator.get(ElvoDexCore::class.java)?.getMicMutiList()
        if (micMap != null && micMap.size() > 0) {
            micMap.size().let {
                for (i in 0 until it) {
                    val uid = micMap.valueAt(i)
                    reportUids.add(uid)
                }
            }
        }
        //merger position uid
        val micList = ServiceLocator.get(ElvoDexCore::class.java)?.getCurrentMicQueue() ?: listOf()
        micList.forEach {
            if (!reportUids.contains(it.toLong())) {
                reportUids.add(it.toLong())
            }
        }
        Logger.info(TAG, "doReportVideo :size= ${micMap?.size()} ; reportUids:$reportUids  misList=${micList.size}")
        // The video and audio reports are sent with the same uid list. Only the video result
        // reaches the user as a toast. Audio results are only logged.
        val videoDisposable = SmartFlyper.getInstance()
            .create(ReportRoomApi::class.java)
            .reportRoomVideo(reportUids, "视频违规", roomId, bs2url, hdId, sid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    Logger.info(TAG, "doReportVideo appid=$roomId ok $entity ")
                    ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.report_success) else getResourceString(R.string.report_failed))
                }, {
                    ToastUtil.show(getResourceString(R.string.report_failed))
                    Logger.error(TAG, "doReportVideo error $it")
                })
        videoDisposable?.let { addDisposable(it) }

        val audioDisposable = SmartFlyper.getInstance()
            .create(ReportRoomApi::class.java)
            .reportRoomAudio(reportUids, "音频违规", roomId, hdId, sid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    Logger.info(TAG, "reportRoomAudio ok appid=$roomId $entity")
                },
                { Logger.error(TAG, "reportRoomAudio error $it") })

        audioDisposable?.let { addDisposable(it) }

    }

    /**
     * 从Activity中获取sid ssid
     */
    private fun fetchSidFromActivity(iChannelInfo: ChannelInfo? = null) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "fetchSidFromActivity", iChannelInfo)
        (view as? ChannelCompatComponent)?.activity?.intent?.let { intent ->
            curTopSid = intent.getLongExtra("channel_sid", curTopSid)
            curSubSid = intent.getLongExtra("channel_ssid", curSubSid)
        } ?: iChannelInfo?.let {
            curTopSid = it.topSid
            curSubSid = it.subSid
            Logger.info(TAG, "fetchSidFromActivity use by channelInfo($curTopSid,$curSubSid)")
        } ?: Logger.error(TAG, "fetchSidFromActivity sid ssid = 0")
    }

    private fun getDialogManager(): DialogManager {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getDialogManager")
        return component.getDialogManager2()
    }

    private fun getFragmentManager(): FragmentManager? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getFragmentManager")
        // Without an activity there is no fragment manager, so callers must handle null.
        if (component.activity != null) {
            component.activity!!.supportFragmentManager.let {
                return it
            }
        }

        return null
    }

    /**
     * Created on first use, with the component context available at that moment.
     */
    private val dialogManagerLazy: Lazy<DialogManager> = lazy {
        DialogManager(component.getContext())
    }

    private fun getLazyDialogManager(): DialogManager {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getMDialogManager")
        return dialogManagerLazy.value
    }

    private fun getAppResources(): Resources {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getResource")
        return AppContextHolder.getInstance().appContext.resources
    }

    private fun onChannelTemplateIdChanged(args: ChannelTemplateIdChangeEventArgs) {
        changeTemplateIfNeed(args.templateId, args.sid, args.ssid)
    }

    private fun onModifyChannelEditDataSuccess(entity: BaseEntity) {
        Logger.info(TAG, "modifyChannelEditData success->$entity")
        // On failure the server's own message is shown instead of a fixed string.
        ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.save_success) else entity.msg)
    }

    private fun onModifyChannelEditDataError(e: Throwable) {
        Logger.info(TAG, "modifyChannelEditData error->$e")
    }

    private fun onJoinChannelNeedLogin(newSid: Long, newSsid: Long, isChangeSubChannelError: Boolean) {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter",
            "onJoinChannelFailNeedLogin", newSid, newSsid, isChangeSubChannelError
        )
        ToastUtil.show("游客需登录才可以进入该频道")

        ServiceLocator.get(LoginDialogProvider::class.java)?.showLoginHalfDialog("10502_0007")
        // Each subscription takes only the first matching event. A successful login rejoins the
        // same sid/ssid with the current template id.
        addDisposable(
            EventBus.getDefault().ofType(LoginSucceedEvent::class.java).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ServiceLocator.get(ChannelJoiner::class.java)
                            ?.joinChannel(newSid, newSsid, "", ChannelApi.Factory.get().templateId, HashMap())
                    },
                    { err ->
                        Logger.error(TAG, "onJoinChannelFailNeedLogin LoginOnError", err)
                    })
        )

        addDisposable(
            EventBus.getDefault().ofType(LoginStatusResult::class.java).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        // 未登录成功则退出频道并关闭页面
                        if (!event.isSuccess) {
                            // Only a failed sub-channel change leaves the channel before the page
                            // closes. A plain join failure just closes it.
                            if (isChangeSubChannelError) {
                                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                            }
                            closeActivity()
                        }
                    },
                    { err ->
                        Logger.error(TAG, "onJoinChannelFailNeedLogin LoginOnError", err)
                    })
        )
    }

    /**
     * 爱情房为1，基础房为99，其余为0
     */
    private fun getShareMouId(): Int {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getShareMouId")
        // Love room is checked first, so a template reporting both love and basic yields 1.
        return when {
            ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true -> 1
            ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true -> 99
            else -> 0
        }
    }

    companion object {
        private const val TAG = "ChannelCompatPresent"
    }

    // ################ 分享 ###############

    private fun onNorreLorTokenSuccess(args: TypeSourceArgs, data: NorreLorTokenData?) {
        // The pending token request is disposed before sharing. On error the share still proceeds,
        // just without token data.
        shareDisposable?.dispose()
        Logger.info(TAG, "getNorreLorToken data: $data")
        clickShare(args.ext, data)
    }

    private fun onNorreLorTokenError(args: TypeSourceArgs, e: Throwable) {
        shareDisposable?.dispose()
        Logger.warn(TAG, "getNorreLorToken error: $e")
        clickShare(args.ext)
    }
}
