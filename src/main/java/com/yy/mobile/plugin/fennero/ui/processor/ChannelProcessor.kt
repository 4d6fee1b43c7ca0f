/*
 * A transparent trampoline activity that reads a target channel from its intent and hands off to
 * the real room page. In onCreate, initData copies the intent extras into fields and calls
 * doJoinChannel. If the user is already in that exact channel it calls joinChannel at once;
 * otherwise queryRoomType fetches the room's template and background first, then calls
 * joinChannel. joinChannel saves the password, may leave the current channel, builds the extras,
 * starts either the slide-join or the normal room entry, and finishes this activity. A login
 * success event re-runs the same decision, and a login failure closes the page.
 */
package com.yy.mobile.plugin.fennero.ui.processor

import ServiceLocator2.ServiceLocator
import channelmanager.ChannelManagerService
import channelstate.EditTextCallback
import roominfo.RoomInfoFiller
import login.LoginFailEvent
import app.liveevent.LoginSucceedEvent
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.room.api.LantaRenService
import user.ChannelInfoProvider
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.password.InputPasswordDialogManager
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlideBgHelper as SlideBackgroundHelper
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlipJoinChannelHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.StatusBarUtil
import com.garvato.core.live.livecore.JoinChannelIntent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 房间页面抽象的基类
 * 实现频道切换相关逻辑
 */
abstract class ChannelProcessor : BaseCompatActivity() {

    /**
     * Channel ids from the intent; both default to 0 when the extras are missing, and
     * doJoinChannel compares them with the provider's current ids.
     */
    private var topSid = 0L
    private var subSid = 0L
    /**
     * Never null: it falls back to an empty string, and every log prints it as "***" when it is
     * non-empty.
     */
    private var password: String = ""

    /**
     * Starts as the intent's "temple_id" and is replaced by the server value when queryRoomType
     * succeeds.
     */
    private var templateId: String? = null //模板ID 样式ID
    /**
     * True only when KEY_JOIN_CHANNEL_FROM equals 1; it selects the slide path in joinChannel and
     * stops the current channel from being left.
     */
    private var isJoinInRoom: Boolean = false //是否是滑动房间操作进入房间的
    /**
     * Set only by a successful queryRoomType, so it stays null on the fast path or when the query
     * fails; joinChannel passes it into the extra args.
     */
    private var background: String? = null

    private var pluginType = 0//插件CODE类型
    private var recommendCategory: Int = 0
    private var roomTagGroupValue: Int = 0

    private var passwordDialog: Dialog? = null

    /**
     * Created lazily on the first onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * 额外的扩展信息
     */
    private var extraArgs: Bundle = Bundle()

    /**
     * 关闭房间
     */
    private fun closeActivity() {
        LogInjectManager.info("Inject_ChannelProcessor", "closeActivity")

        var isActivity = false
        for (mapObj in GlobleActivityManager.getLifeCallback().activityRefs()) {
            var act = mapObj.get();
            if (act is FragmentActivity) {
                isActivity = true
            }
        }
        Logger.info(TAG, "closeActivity -> isExistChannelActivity=$isActivity")
        finish();

        if (isActivity) {
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }

    }

    //joinChannel再封装
    private fun doJoinChannel(){
        LogInjectManager.info("Inject_ChannelProcessor", "doJoinChannel")
        // Reads the channel state and the current ids from ChannelInfoProvider so this request can
        // be checked against the channel the user is already in.
        var channelSt  = ServiceLocator.get(ChannelInfoProvider::class.java).getChannelState()
        var topId =  ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentTopSid();
        var subId = ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentSubSid()

        // Skips the query only when the state is In_Channel with both ids equal: current 100/200
        // with target 100/200 joins directly, while target 100/201 queries first.
        if(channelSt ==  ChannelState.In_Channel && topId==topSid && subId ==subSid){
            joinChannel(password)
        }else{
            queryRoomType(topSid, subSid)
        }

    }

    private fun initData() {
        LogInjectManager.info("Inject_ChannelProcessor", "initData")
        // An empty Bundle replaces missing extras, so extraArgs is never null when it reaches the
        // channel manager.
        extraArgs = intent.extras ?: Bundle()

        topSid = intent.getLongExtra("channel_sid", 0L)
        subSid = intent.getLongExtra("channel_ssid", 0L)
        password = intent.getStringExtra("channel_password") ?: ""
        templateId = intent.getStringExtra("temple_id")
        isJoinInRoom = (intent.getIntExtra("KEY_JOIN_CHANNEL_FROM", 0)) == 1

        Logger.debug(TAG, "initData-->" +
                " mTopSid=" + topSid +
                " , mSubSid=" + subSid +
                " , mPassword=" + (if (password.isEmpty()) "" else "***") +
                ",mTemplateId=" + templateId +
                " , args=" + extraArgs)

        checkNetToast()

        // Runs the join flow from onCreate, so the decision is made as soon as the page is
        // created.
        doJoinChannel()

    }

    /**
     * 加入房间
     * 注：这里记录一个日志 只要进入Channel就会走到
     * @param password 房间密码
     */
    private fun joinChannel(password: String?) {
        LogInjectManager.info("Inject_ChannelProcessor", "joinChannel", if (password.isNullOrEmpty()) "" else "***")
        Logger.debug(TAG, "joinChannel topSid=" + topSid + ", subSid=" + subSid + ", password=" + (if (password.isNullOrEmpty()) "" else "***") + ", mIsJoinInRoom=" + isJoinInRoom)

        // The password is saved before any leave or start, so the room page started below can read
        // it.
        ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password)

        // Leaves the old channel only when it is In_Channel, the target is not already joined, and
        // this is not a slide entry. For example, being in 1/2 with a normal entry to 3/4 leaves
        // 1/2 first.
        val channelApi = ChannelApi.Factory.get()
        //如果 channelApi 已经处于In_Channel 并且 新进入房间不等于当前在房间 且不是滑动进入房间的 则 leaveChannel
        if (channelApi.getChannelState() == com.garvato.core.channel.ChannelState.In_Channel &&
                !channelApi.channelJoinExist(topSid, subSid)
                && !isJoinInRoom) {
            RoomV2Core.getInstance().leaveChannel()
        }

        // The result may be null, so every later use is a safe call; each RoomInfoFiller call is
        // skipped when DartsApi has no implementation.
        val args = ServiceLocator.get(ChannelManagerService::class.java).appendExtraArgsWithBundleV3("", background, extraArgs)
        DartsApi.getDartsNullable(RoomInfoFiller::class.java)?.fillRoomInfoIfNeed(topSid, subSid, args)
        DartsApi.getDartsNullable(RoomInfoFiller::class.java)?.fillSeatsIfNeed(topSid, subSid, args)

        // A slide entry hands off to SlipJoinChannelHelper with the raw password. A normal entry
        // adds the background URL and GalraTraApi extras, then starts the room through
        // JoinChannelIntent.
        if (isJoinInRoom) {
            /* 滑动房间 */
            SlipJoinChannelHelper.joinInRoom(templateId, topSid, subSid, args, password)
        } else {
            args?.putString("extra_room_background_url", SlideBackgroundHelper.getBackgroundUrl(topSid.toString(), subSid.toString(), templateId, null))
            var galraTraApi : GalraTraApi? = DartsApi.getDartsNullable(GalraTraApi :: class.java)
            args?.let { galraTraApi?.appendBundleExtra(it) }

            /* 不滑动房间 */
            JoinChannelIntent.newBuilder(topSid, subSid)
                    .templateId(templateId)
                    .extras(args)
                    .build()
                    .startActivity(context)
        }

        // Both paths finish this activity right after dispatching, so it never stays on screen; a
        // subclass's finish override runs here too.
        finish()

    }

    /**
     * 先行请求房间类型信息，再加入房间
     */
    private fun queryRoomType(topSid : Long, subSid : Long) {
        LogInjectManager.info("Inject_ChannelProcessor", "queryGalraTraTypeFirst", topSid, subSid)
        // The query result is observed on the main thread, and the subscription is registered
        // through addDisposable.
        addDisposable(
                ServiceLocator.get(RoomController::class.java).queryGalraTraType(topSid, subSid).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    LogInjectManager.info("Inject_ChannelProcessor", "queryGalraTraTypeFirst\$lambda-0", this, response)
                                    Logger.debug(TAG, "queryGalraTraTypeFirst success " + response +" "+templateId)
                                    // The server's template id replaces the intent's value before
                                    // joinChannel reads it.
                                    templateId = response!!.data.templateId.toString()
                                    background = response.data.background
                                    pluginType = response.data.pluginType
                                    recommendCategory = response.data.gameProps?.recommendCategory?:0
                                    roomTagGroupValue = response.data.roomTag?.roomTagGroupValue?:0
                                    // Joins with the stored password once the room fields are
                                    // filled.
                                    joinChannel(password)
                                },{e ->
                            LogInjectManager.info("Inject_ChannelProcessor", "queryGalraTraTypeFirst\$lambda-1", this, e)
                            // On failure it still joins, using the intent's templateId and a null
                            // background.
                            Logger.error(TAG, "queryGalraTraTypeFirst Fail-> " + e)
                            //主要访问失败没有template_id的处理
                            joinChannel(password)})

        )
    }

    /**
     * 房间被设置密码
     */
    private fun showRoomLockDialog(topSid: Long) {
        LogInjectManager.info("Inject_ChannelProcessor", "showRoomLockDialog", topSid)
        val myTopSid = ServiceLocator.get(ChannelInfoProvider ::class.java).getCurrentTopSid()

        /*
      若房间有密码，需判断当前登录用户如果不是房主自己，并且没有输入过密码，则需弹窗显示进入密码弹窗
      */
        if (topSid == myTopSid && ServiceLocator.get(ChannelInfoProvider ::class.java).loginUserIsOWer()
                || ServiceLocator.get(LantaRenService ::class.java).hasInputRoomPassword(topSid)) {
            Logger.debug(TAG, "showRoomLockDialog-> joinChannel")
            joinChannel(password)
            return
        }


        Logger.debug(TAG, "showRoomLockDialog-> showInputPasswordDialog")
        passwordDialog = InputPasswordDialogManager.showInputPasswordDialog(
                "请输入该房间密码",
                context,
                object : InputPasswordDialogManager.InputPasswordCallback {
                    override fun onCancel() {
                        LogInjectManager.info("Inject_ChannelProcessor\$showRoomLockDialog\$1", "onCancel")
                        InputPasswordDialogManager.dismissDialog(context, passwordDialog)
                        finish()
                    }

                    override fun onOk(inputContext: String?, nDialog: Dialog?, nContext: Context?) {
                        LogInjectManager.info("Inject_ChannelProcessor\$showRoomLockDialog\$1", "onOk", if (inputContext.isNullOrEmpty()) "" else "***", nDialog, nContext)
                        addDisposable(ServiceLocator.get(LantaRenService ::class.java).verifyRoomPassword(topSid, inputContext!!).observeOn(AndroidSchedulers.mainThread()).subscribe({ entity ->
                            LogInjectManager.info("Inject_ChannelProcessor\$showRoomLockDialog\$1", "onOk\$lambda-0", nContext, nDialog, this@ChannelProcessor, entity)
                            Logger.debug(TAG, "verifyRoomPassword result " + entity)
                            if (entity != null && entity.isSuccess) {
                                InputPasswordDialogManager.dismissDialog(nContext, nDialog)
                                this@ChannelProcessor.joinChannel(password)
                            } else {
                                ToastUtil.show("密码错误不能进入该房间")
                            }
                        }) { e ->
                            LogInjectManager.info("Inject_ChannelProcessor\$showRoomLockDialog\$1", "onOk\$lambda-1", e)
                            ToastUtil.show("网络超时，请稍后重试")
                            Logger.warn(TAG, "reqSetRoomPassword error $e")
                        })
                    }
                }, true)
    }

    /**
     * super.onCreate must run first so intent and context are ready before initData starts the
     * join.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelProcessor", "onCreate", savedInstanceState)
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelProcessor", "onDestroy")
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    /**
     * 请求加入房间
     */
    @BusEvent(scheduler = 2)
    fun onRequestJoinChannel(args: RoomClientOnRequestJoinChannelArgs) {
        LogInjectManager.info("Inject_ChannelProcessor", "onRequestJoinChannel", args)
        Logger.warn(TAG, "onRequestJoinChannel!!!!此处正常情况几乎跑不到")
    }

    @BusEvent(scheduler = 2)
    fun onChangeSubChannelError(args: EditTextCallback) {
        LogInjectManager.info("Inject_ChannelProcessor", "onChangeSubChannelError", args)
        Logger.warn(TAG, "onChangeSubChannelError SUB_Channel_Join_NoChannel = " + args.errorInfo().code)
    }

    /**
     * A failed login closes the page without joining.
     */
    @BusEvent(sync = true)
    fun onLoginFail(args: LoginFailEvent) {
        LogInjectManager.info("Inject_ChannelProcessor", "onLoginFail", args)
        Logger.debug(TAG, "onLoginFail")
        finish()
    }

    @BusEvent(sync = true)
    fun onLoginSucceed(args: LoginSucceedEvent) {
        LogInjectManager.info("Inject_ChannelProcessor", "onLoginSucceed", args)
        Logger.debug(TAG, "onLoginSucceed userId = " + args.userId())
        // After login the decision is re-evaluated, since the current channel state may have
        // changed.
        doJoinChannel()
    }

    /**
     * 设置状态栏，房间页面设置透明且不可见
     */
    override fun handleStatusBar(statusBarHeight: Int): Boolean {
        LogInjectManager.info("Inject_ChannelProcessor", "handleStatusBar", statusBarHeight)
        // Makes the status bar translucent and hides it; returning true reports that the bar was
        // handled here.
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setStatusBarInvisible(this)
        return true
    }

    override fun isChannelActivity(): Boolean {
        LogInjectManager.info("Inject_ChannelProcessor", "isChannelActivity")
        return true
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ChannelProcessor", "onEventBind")
        super.onEventBind()
        // Creates the proxy only once, so rebinding reuses the same binder.
        if (eventBinder == null) {
            eventBinder = ChannelProcessorEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ChannelProcessor", "onEventUnBind")
        super.onEventUnBind()
        // Unbinds the proxy created in onEventBind; the safe call does nothing if binding never
        // happened.
        eventBinder?.unBindEvent()
    }

    companion object {

        private const val TAG = "ChannelProcessorByZhuiWan"

    }
}
