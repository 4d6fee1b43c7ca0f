/*
 * Keeps users out of a locked room until they enter its password. The lock is checked on join,
 * only for the TEMPLATE_ZHUIWAN template, through a RoomController query, and again on each
 * RoomDetailInfoEvent through LantaRenService.isRoomLock. Owners and users who already entered the
 * password pass straight through. Anyone else has their media left and sees a password dialog: a
 * correct password dismisses it and rejoins media, while cancelling leaves the channel and
 * finishes the channel activity. topSid, set by the join calls, is the room every check and
 * verification uses, and all subscriptions share one CompositeDisposable.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import app.channel.room.RoomController
import app.room.api.LantaRenService
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import actbar.ActBarVisibleEvent
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.channel.join.ChannelJoiner
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.channel.livekit.LiveKitJoinParam
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.password.InputPasswordDialogManager
import com.yy.mobile.plugin.fennero.core.room.other.RoomUnlockerConstants.TAG
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.IBaseForZennoRio
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.channel.ChannelInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.app.Dialog
import android.content.Context

class DreamerRoomUnlocker {

    /**
     * Room id from the latest join call, read by the password checks and by verifyPassword; 0
     * after leaving.
     */
    private var topSid: Long = 0

    /**
     * Holds the event subscription from init plus each lock query and verification request.
     */
    private val disposables = CompositeDisposable()

    /**
     * Last dialog shown; it is kept after dismissal, so callers test isShowing rather than null.
     */
    private var passwordDialog: Dialog? = null

    /**
     * Subscribes at construction, so room detail updates can raise the dialog even without a join
     * call.
     */
    init {
        disposables.add(
                EventBus.getDefault().observe(RoomDetailInfoEvent::class.java)
                        .subscribeOn(Schedulers.io()).onTerminateDetach()
                        .observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
                        .subscribe({
                            Logger.info(TAG, "RoomDetailInfoEventArgs")
                            val mgr: LantaRenService? = ServiceLocator.get(LantaRenService::class.java)
                            // A missing LantaRenService counts as unlocked, so no dialog is
                            // shown.
                            if (mgr != null && mgr.isRoomLock()) {
                                showPasswordDialog()
                            }
                        }, {
                            Logger.error(TAG, "RoomDetailInfoEventArgs", it)
                        })
        )
    }

    /**
     * Stores topSid before the template check, so later events use this room even when no lock
     * query runs.
     */
    fun onJoinChannel(topSid: Long, subSid: Long) {
        this.topSid = topSid
        val provider: ChannelJoiner? = ServiceLocator.get(ChannelJoiner::class.java)
        val tpl = provider?.templateId
        Logger.info(TAG, "onJoinChannel tid=$topSid sid=$subSid tpl=$tpl")
        val tplDreamer = DreamerTemplate.TEMPLATE_ZHUIWAN.tpl
        if (tplDreamer == tpl) {
            requestRoomLock(topSid, subSid)
        }
    }

    /**
     * Behaves like onJoinChannel apart from its log line.
     */
    fun unlockBeforeJoinChannel(topSid: Long, subSid: Long) {
        this.topSid = topSid
        val provider: ChannelJoiner? = ServiceLocator.get(ChannelJoiner::class.java)
        val tpl = provider?.templateId
        Logger.info(TAG, "unlockBeforeJoinChannel $tpl")
        val tplDreamer = DreamerTemplate.TEMPLATE_ZHUIWAN.tpl
        if (tplDreamer == tpl) {
            requestRoomLock(topSid, subSid)
        }
    }

    fun onLeaveChannel() {
        Logger.info(TAG, "onLeaveChannel")
        // Clearing also disposes the RoomDetailInfoEvent subscription added in init, and nothing
        // re-adds it for this instance.
        disposables.clear()
        topSid = 0
    }

    /**
     * Only a showing dialog is dismissed, through the manager and with the current activity.
     */
    private fun dismissDialog() {
        if (passwordDialog?.isShowing == true) {
            InputPasswordDialogManager.dismissDialog(GlobleActivityManager.lifeCallback.getCurrentActivity(),passwordDialog!!)
        }
    }

    /**
     * Leaves the channel, then finishes the current activity only when it is the live template
     * activity or reports itself as a channel activity.
     */
    private fun exitRoom() {
        dismissDialog()
        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()

        val activity = GlobleActivityManager.lifeCallback.getCurrentActivity()
        activity?.let {
            if (it.javaClass.name == "com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity") {
                it.finish()
            } else {
                if (it is IBaseForZennoRio && it.isChannelActivity()) {
                    it.finish()
                }
            }
        }
    }

    /**
     * The owner counts as verified without asking LantaRenService.
     */
    private fun hasVerifiedPassword(topSid: Long): Boolean {
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        if (channelInfoProvider?.loginUserIsOWer() == true) {
            return true
        }

        val lantaRenService: LantaRenService? = ServiceLocator.get(LantaRenService::class.java)
        val hasVer = lantaRenService?.hasInputRoomPassword(topSid)
        // With no LantaRenService the password counts as unverified.
        return hasVer ?: false
    }

    /**
     * Rejoins the current channel's media, requesting audio only when audio is not muted.
     */
    private fun joinMedia() {
        val channelInfo: ChannelInfo = ChannelApi.Factory.get().getCurrentChannelInfo()
        Logger.info(TAG, "joinMedia ${channelInfo.topSid}")
        // join media
        val joinParam = LiveKitJoinParam(channelInfo.topSid, channelInfo.subSid, !AudioManager.getInstance().isAudioMute)
        val activityBarEvent = ActBarVisibleEvent(LoginHelper.getUid(), joinParam.topSid, joinParam.subSid)
        ChannelManager.getInstance().joinChannel(activityBarEvent, joinParam.videoStream, joinParam.needAudio)
    }

    private fun leaveMedia() {
        Logger.info(TAG, "leaveMedia")
        ChannelManager.getInstance().leaveChannel()
    }

    /**
     * Already verified users get no query and no dialog change. For others, a lock flag of true
     * shows the dialog, and false or missing data dismisses it.
     */
    private fun requestRoomLock(topSid: Long, subSid: Long) {
        Logger.info(TAG, "requestRoomLock $topSid $subSid")
        if (hasVerifiedPassword(topSid)) {
            Logger.info(TAG, "hasVerifiedPwd $topSid")
        } else {
            ServiceLocator.get(RoomController::class.java)
                    ?.queryGalraTraType(topSid, subSid)
                    ?.subscribeOn(Schedulers.io())?.onTerminateDetach()
                    ?.observeOn(AndroidSchedulers.mainThread())?.onTerminateDetach()
                    ?.subscribe({
                        Logger.info(TAG, "queryGalraTraType ${it?.data}")
                        if (it?.data?.lock == true) {
                            showPasswordDialog()
                        } else {
                            dismissDialog()
                        }
                    }, {
                        Logger.error(TAG, "queryGalraTraType", it)
                    })?.run {
                        disposables.add(this)
                    }
        }
    }

    /**
     * Verification is rechecked here because the event path reaches this method without
     * requestRoomLock.
     */
    private fun showPasswordDialog() {
        Logger.info(TAG, "showPasswordDialog isShowing:" + passwordDialog?.isShowing)
        if (hasVerifiedPassword(topSid)) {
            dismissDialog()
            return
        }

        // Prevents stacking a second dialog when the join query and a detail event both report a
        // lock.
        if (passwordDialog?.isShowing == true) {
            return
        }

        // Media is left before prompting, so no audio or video plays until the password is
        // accepted.
        leaveMedia()

        passwordDialog=InputPasswordDialogManager.showInputPasswordDialog("请输入该房间密码",GlobleActivityManager.lifeCallback.getCurrentActivity(),object :InputPasswordDialogManager.InputPasswordCallback{
            override fun onCancel() {
                exitRoom()
            }

            override fun onOk(inputContext: String, nDialog: Dialog, nContext: Context?) {
                verifyPassword(inputContext)
            }

        },true)
    }

    /**
     * Success dismisses the dialog and rejoins media. A wrong password or a request error only
     * shows a toast and leaves the dialog open for another try.
     */
    private fun verifyPassword(password: String) {
        Logger.info(TAG, "verifyPassword $topSid")
        ServiceLocator.get(LantaRenService::class.java)
                ?.verifyRoomPassword(topSid, password)
                ?.subscribeOn(Schedulers.io())?.onTerminateDetach()
                ?.observeOn(AndroidSchedulers.mainThread())?.onTerminateDetach()
                ?.subscribe({
                    Logger.info(TAG, "verifyRoomPassword result $it")
                    if (it.isSuccess) {
                        dismissDialog()
                        joinMedia()
                    } else {
                        ToastUtil.show("密码错误不能进入该房间")
                    }
                }, {
                    Logger.warn(TAG, "verifyRoomPassword error $it")
                    ToastUtil.show("密码验证异常，请检查网络")
                })?.run {
                    disposables.add(this)
                }
    }
}
