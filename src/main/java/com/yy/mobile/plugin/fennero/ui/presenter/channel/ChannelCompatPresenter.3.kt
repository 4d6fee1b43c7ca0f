package com.yy.mobile.plugin.fennero.ui.presenter.channel

import ConfigModule.ConfigService
import verify.CameraTakePhotoApi
import realname.MedalCacheApi
import channelinfo.ChannelInfoProvider
import channeljoin.ChannelJoiner
import ServiceLocator2.ServiceLocator
import dialogcallback.DialogCallbacks
import android.text.TextUtils
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.channel.ChannelInfo
import com.yy.core.home.IChannelListService
import com.yy.core.home.bean.ChannelListEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import app.ixridor.IxriDor
import joinerror.BsUploadResponse
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.HashMap

class ChannelCompatPresenter(val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {

    private var mDialog: DialogManager? = null

    companion object

    private fun getStringById(id: Int): String {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getString", id)
        return getAppResources().getString(id)
    }

    private fun getShareType(platform: String): Int {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getShareType", platform)
        // The platform names are matched exactly. Any other value, including differing case, gives
        // 0.
        return when (platform) {
            "Wechat" -> 1
            "WechatMoments" -> 2
            "QQ" -> 3
            "QZone" -> 4
            else -> {
                0
            }
        }
    }

    /**
     * Does nothing when error is null. Otherwise it dispatches on error.code. In every branch, a
     * sub-channel switch (isChangeSubChannelError) leaves the channel only once the user answers
     * the dialog.
     */
    private fun handleJoinChannelError(error: BsUploadResponse?, info: ChannelInfo?, errMsg: String, isChangeSubChannelError: Boolean) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError", error, info, errMsg, isChangeSubChannelError)
        if (error == null) {
            return
        }
        when (error.code) {
            // Codes 6 and 401 ask for a channel password. Only code 6 also toasts errMsg before
            // the dialog.
            6, 401 -> {
                Logger.info("ChannelCompatPresent", " onRequestJoinChannel parseJoinError SUB_Channel_Join_NoChannel = ${error.code}")
                fetchSidFromActivity(info)

                if (error.code == 6) {
                    component.toast(errMsg)
                }

                var isMarketAudit = false
                val config = DartsApi.getDartsNullable(ConfigService::class.java)
                if (config?.marketAuditConfig?.isMarketAudit == true) {
                    isMarketAudit = true
                }
                // Under market audit no password prompt is offered. The user leaves, the activity
                // closes and this returns early.
                if (isMarketAudit) {
                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    closeActivity()
                    ToastUtil.show("房间状态异常，请联系房主处理")
                    return
                }
                // For a plain join the channel is left before the prompt. For a sub-channel
                // switch, leaving waits for cancel.
                if (!isChangeSubChannelError) {
                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                }
                val context = getContext()
                if (context != null) {
                    // The DialogManager is reused, and any dialog already open is dismissed first,
                    // so only one prompt shows.
                    if (mDialog == null) {
                        mDialog = DialogManager(context)
                    }
                    mDialog?.dismissDialog()
                    mDialog?.showInputDialog(errMsg, false, true, true, object : DialogCallbacks.InputDialogListener {
                        override fun cancel() {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "cancel")
                            if (component.checkActivityValid()) {
                                if (isChangeSubChannelError) {
                                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                                }
                                triggerPending()
                            }
                        }

                        override fun onExit() {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "onExit")
                        }

                        override fun confirm(password: String?): Boolean {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "confirm")
                            // A null or empty password is refused with a toast and false is
                            // returned.
                            if (TextUtils.isEmpty(password)) {
                                ToastUtil.show(getStringById(R.string.str_password_not_empty_tips))
                                return false
                            }
                            // A sub-channel switch rejoins through IxriDor with the same sids.
                            // It falls back to an empty map when no extend info is available. It
                            // returns true even when info is null.
                            if (isChangeSubChannelError) {
                                if (info != null) {
                                    ServiceLocator.get(IxriDor::class.java)?.joinSubChannel(info.topSid, info.subSid, ChannelApi.Factory.get().getTemplateId(), password, ServiceLocator.get(DreamerRoomApi::class.java)?.channelApiExtendInfo ?: HashMap())
                                }
                                return true
                            }
                            val extendInfo = ServiceLocator.get(DreamerRoomApi::class.java).channelApiExtendInfo
                            // Marks this join attempt as coming from the password prompt.
                            extendInfo["context_from"] = "pwd"
                            if (info != null) {
                                // If either sid is 0, joinWithPassword is used instead of
                                // ChannelJoiner.
                                if (info.topSid == 0L || info.subSid == 0L) {
                                    joinWithPassword(password!!, extendInfo, info.topSid, info.subSid)
                                } else {
                                    ServiceLocator.get(ChannelJoiner::class.java).joinChannel(info.topSid, info.subSid, password!!, ChannelApi.Factory.get().getTemplateId(), extendInfo)
                                }
                            }
                            return true
                        }
                    }, true)
                }

                // Tag the password dialog's views for accessibility lookups
                val window = getDialogManager()?.dialog?.window
                window?.findViewById<View>(R.id.ly_input)?.contentDescription = "channel_dialog_lock_input"
                window?.findViewById<View>(R.id.tv_title)?.contentDescription = "channel_dialog_lock_title"
                window?.findViewById<View>(R.id.sure_btn)?.contentDescription = "channel_dialog_lock_ok"
            }
            // When logged in, these codes show an OK dialog handled by ChannelLeaveOkCallback.
            // When logged out, the login flow starts, but only if info is non-null.
            10, 17, 403, 19, 404, 405 -> {
                getDialogManager()?.dismissDialog()
                if (LoginHelper.isLogin()) {
                    getDialogManager()?.showOkDialog(errMsg, false, false, ChannelLeaveOkCallback(isChangeSubChannelError, this@ChannelCompatPresenter))
                } else {
                    info?.let {
                        onJoinChannelNeedLogin(it.topSid, it.subSid, isChangeSubChannelError)
                    }
                }
            }
            1, 2, 3 -> {
                getDialogManager()?.dismissDialog()
                getDialogManager()?.showOkDialog(errMsg, "我知道了", object : DialogCallbacks.OkCallback {
                    override fun onOk() {
                        LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$3", "onOk")
                        // After 500 ms, triggerPending runs first and then the channel is left,
                        // even for a plain join.
                        component.handler.postDelayed({
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$3", "onOk\$lambda-0", this@ChannelCompatPresenter)
                            triggerPending()
                            ServiceLocator.get(ChannelInfoProvider::class.java).leaveChannel()
                        }, 500)
                    }
                })
            }
            else -> {
                // This is the fallback for every other code, and for code 22 when its real-name
                // path ends in an error or the user is already authenticated.
                val errHandle: () -> Unit = {
                    getDialogManager()?.dismissDialog()
                    getDialogManager()?.showOkDialog(errMsg, "我知道了", object : DialogCallbacks.OkCallback {
                        override fun onOk() {
                            if (isChangeSubChannelError) {
                                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                            }
                            triggerPending()
                        }
                    })
                }

                // Code 22 checks real-name status only when the config enables it. The check then
                // runs asynchronously, and errHandle is deferred to its result.
                if (error.code == 22) {
                    var isTeacher = false
                    val config = ServiceLocator.get(ConfigService::class.java)
                    if (config?.zwAuditConfig?.isJoinChannelRealNameCheckEnable == true) {
                        isTeacher = true
                    }

                    if (isTeacher) {
                        Logger.info("ChannelCompatPresent", "CHANNEL_APP_TYPE_LIMIT && isJoinChannelRealNameCheckEnable")
                        // Only page 1 with up to 100 of the user's own channels is searched. A
                        // channel beyond that is treated as not owned.
                        addDisposable(SmartFlyper.instance()
                                .create(IChannelListService::class.java)
                                .getMyCreatedAllChannelList(1, 100, LoginHelper.getUid())
                                .map { isChannelInList(info, it) }
                                .flatMap { checkRealNameAuth(it) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    onRealNameChecked(this, errHandle, isChangeSubChannelError, it)
                                }, Consumer {
                                    onRealNameCheckError(errHandle, it)
                                }))
                        // Returns so the generic dialog is not shown twice. The subscriber decides
                        // which dialog appears.
                        return
                    }
                }
                errHandle.invoke()
            }
        }
    }

    /**
     * 校验是否在频道里
     */
    private fun isChannelInList(info: ChannelInfo?, entity: ChannelListEntity): Boolean {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-34", info, entity)
        // Returns false when the request failed, the list is null or info is null.
        return (entity.isSuccess && entity.channelList?.any { listEntity ->
            info?.let {
                // The asid is compared only when topASid > 0.
                val asidEquals = if (it.topASid > 0) listEntity.asid == it.topASid else true // 若无则不校验

                val topSidEquals: Boolean
                // An entry with subSid 0 matches only when info's topSid and subSid both equal its
                // topSid. For example, entry top=100, sub=0 matches info top=100, sub=100.
                if (listEntity.subSid == 0L) {
                    topSidEquals = listEntity.topSid == it.topSid && listEntity.topSid == it.subSid
                } else {
                    topSidEquals = listEntity.topSid == it.topSid && listEntity.subSid == it.subSid
                }
                asidEquals && topSidEquals
            } ?: false
        } ?: false)
    }

    /**
     * 实名认证检查
     */
    @Throws(IOException::class)
    private fun checkRealNameAuth(b: Boolean): ObservableSource<Boolean>? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-35", b)
        // A channel not in the list throws IOException, so the chain ends in onRealNameCheckError
        // and the generic dialog. A null from isRealNameAuth also fails flatMap and lands in the
        // error consumer.
        return if (b) {
            Logger.info("ChannelCompatPresent", "isJoinChannelRealNameCheckEnable is ow channel")
            ServiceLocator.get(MedalCacheApi::class.java)?.isRealNameAuth()
        } else {
            throw IOException()
        }
    }

    private fun onRealNameChecked(presenter: ChannelCompatPresenter, errHandle: () -> Unit, isChangeSubChannelError: Boolean, b: Boolean) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-36", presenter, errHandle, isChangeSubChannelError, b)
        // true means already authenticated, so the generic error dialog is shown. false asks the
        // user to authenticate, and both answers call triggerPending.
        if (b) {
            errHandle.invoke()
        } else {
            Logger.info("ChannelCompatPresent", "isJoinChannelRealNameCheckEnable not real name auth")
            presenter.getDialogManager()?.dismissDialog()
            presenter.getDialogManager()?.showOkCancelDialog(presenter.getStringById(R.string.str_need_real_name_after_join_room), "确认", "取消",
                    false, false, object : DialogCallbacks.OkCancelListener {
                override fun onOk() {
                    LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$6\$1", "onOk")
                    if (isChangeSubChannelError) {
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    }
                    // Confirming opens real-name authentication. A sub-channel switch leaves the
                    // channel first.
                    ServiceLocator.get(CameraTakePhotoApi::class.java)?.toRealNameAuth(presenter.component.getContext())
                    presenter.triggerPending()
                }

                override fun onCancel() {
                    LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$6\$1", "onCancel")
                    ToastUtil.show(presenter.getStringById(R.string.str_join_room_fail))
                    if (isChangeSubChannelError) {
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    }
                    presenter.triggerPending()
                }
            })
        }
    }

    /**
     * Any failure in the real-name chain falls back to the generic error dialog.
     */
    private fun onRealNameCheckError(errHandle: () -> Unit, e: Throwable?) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-37", errHandle, e)
        errHandle.invoke()
    }

    /**
     * 离开频道回调
     */
    class ChannelLeaveOkCallback(val isChangeSubChannelError: Boolean, val presenter: ChannelCompatPresenter) : DialogCallbacks.OkCallback {

        /**
         * Leaves only for a sub-channel switch, then always calls triggerPending.
         */
        override fun onOk() {
            if (isChangeSubChannelError) {
                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
            }
            presenter.triggerPending()
        }
    }

}
