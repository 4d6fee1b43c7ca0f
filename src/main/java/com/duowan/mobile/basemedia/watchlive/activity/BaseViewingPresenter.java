/*
 * Runs the live-viewing screen. onCreate keeps the restored bundle, binds bus events and registers
 * for video-stream callbacks. onInit then builds a ComponentRoot and has FenveTixProcessor create
 * the IFenveTix, and lifecycle, back, result, window-focus and configuration calls are forwarded
 * to it. Channel bus events (join errors, timeouts, kick-offs, limit login, login success, media
 * arrival) lead to password, kick-off, login or join-failure dialogs. Most join-failure paths
 * first check the feature-dialog config and the activity's validity, then choose a plain, retry or
 * swap dialog depending on whether the LiveBaseBiz plugin is ready. Rx work shares one
 * CompositeDisposable, and onRelease tears everything down through destroyRoom.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.channel.model.ChannelJoinError;
import app.channel.model.ChannelSummary;
import app.channelevent.ChannelOperationResult;
import app.channelevent.CurrentMultiKickEvent;
import app.channelmodel.ChannelSessionInfo;
import app.channeltips.ChannelTipsApi;
import app.extinfo.ChannelErrorEvent;
import app.extinfo.ChannelErrorResult;
import app.extinfo.NameValue;
import dialog.DialogManager;
import app.live.asynccontent.AsyncContentHelperHolder;
import app.live.asynccontent.AsyncContentLiveHelper;
import channel.JoinChannelEvent;
import app.liveevent.LimitLoginEvent;
import app.liveevent.LoginSucceedEvent;
import app.livekit.LiveKitJoinFailedEvent;
import app.liveroom.LiveStatisticReporter;
import app.liveroom.OrientationController;
import app.mediavideo.MediaVideoArriveEvent;
import app.channelmodel.ChannelSessionInfo;
import app.passwordinput.PasswordInputCallback;
import app.belroto.LantaRenComponentsFactory;
import ServiceLocator2.ServiceLocator;
import app.statistics.StatisticsReporter;
import app.teencallback.ActivityHelper;
import app.teenevent.WelvoMexEvent;
import fourgtips.FourGTipsConfig;

import starlight.welrenix.JoinChecker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.utils.ChannelErrorCodeParser;
import com.duowan.mobile.basemedia.watchlive.liveview.demo.LiveTemplateView;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.PluginScene;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.ent.room.popup.domain.pb.nano.RoomPopupProto;
import com.yy.mobile.EventBus;
import com.yy.mobile.basemedia.basemediadeversityapi.api.FeatureDialogApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.LoginChannelApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi;
import com.yy.mobile.bizmodel.login.AnonymousLoginProvider;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.channelkick.MultiKickOffManager;
import com.yy.mobile.disk.AudioMicApi;
import com.yy.mobile.init.HpInitManager;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.login.LoginApi2;
import com.yy.mobile.login.LoginEntranceType;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogOkCallback;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.SimpleDialogConfig;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.plugin.manager.Plugin;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover.UnderCoverEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover.UnderCoverLiveInfoManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.AudienceMetadataApi;
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils;
import com.yy.mobile.small.PluginStateChecker;
import com.yy.mobile.ui.utils.dialog.PasswordDialog;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.releasemanager.AudienceVideoElraRen;
import com.garvato.core.ComponentProvider;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.EntRequestService;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the live viewing screen. It hands most lifecycle calls to the IFenveTix
 * assigned in initFenveTix, so those calls need onInit to have run first.
 */
public class BaseViewingPresenter extends BasePresenter<LiveTemplateView> implements HpInitManager.OnPluginInitedListener, AudienceVideoElraRen.VideoStreamListener {

    private final static String TAG = "BaseViewingPresenter2senter";
    /**
     * Created lazily on the first onEventBind and then reused, so binding again after an unbind
     * goes through the same binder instance.
     */
    private EventBinder eventBinder;
    /**
     * Stays null until the creation subscription in initFenveTix assigns it. Most methods here
     * dereference it without a check; only applySceneToRoot and forwardSceneToRoot guard against
     * null.
     */
    private IFenveTix fenveTix;
    /**
     * Holds the savedInstanceState from onCreate, which is null on a first launch. In that case
     * initFenveTix uses getArguments instead, but fenveTix.onCreate still receives this field.
     */
    private Bundle createBundle;
    /**
     * Collects the join report, media-arrival and IFenveTix-creation subscriptions so destroyRoom
     * can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the dialog most recently shown by showJoinFailDialog, showJoinFailRetryDialog or
     * showJoinFailSwapDialog, so onJoinChannelSuccess can dismiss it. Password, kick-off and
     * multi-kick dialogs are not stored here.
     */
    private Dialog joinFailDialog;
    /**
     * Set when a join fails with code 10 while the user is not logged in. onLoginSucceed rejoins
     * pendingChannelInfo only while this is true, and both onLoginSucceed and destroyRoom clear
     * it.
     */
    private boolean isLimitLogin;
    /**
     * Set by onLimitLoginEvent and consumed by the next code-10 failure, which then skips the
     * login dialog and clears the flag.
     */
    private boolean isKickOff = false;
    /**
     * The channel to rejoin after a limit-login success; onLoginSucceed does nothing at all while
     * it is null.
     */
    private ChannelInfo pendingChannelInfo;

    /**
     * Counts retry taps since the last successful join, and onJoinChannelSuccess resets it. Once
     * it reaches 3, the retry dialog no longer offers a retry button.
     */
    private int retryCount = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_JOINING = 1;
    private static final int STATE_FAILED = 2;

    /**
     * Does not activate anything itself: it registers for the plugin-init callback, and
     * onPluginInited does the activation. The listener is removed again in destroyRoom.
     */
    private void activeUnderCoverPlugin() {
        Logger.info(TAG, "try to activeUnderCoverPlugin called");
        HpInitManager.INSTANCE.registerOnPluginInitedListener(this);
    }

    /**
     * Success consumer for the join report; it only logs the response. It declares Exception so it
     * fits the Rx Consumer signature as a method reference.
     */
    private static void logJoinRspMessage(RoomPopupProto.RoomPopupResp rsp) throws Exception {
        Logger.infof(TAG, "rsp: %s", rsp.toString());
    }

    /**
     * Error consumer paired with logJoinRspMessage; a failed report is only logged and nothing is
     * retried.
     */
    private static void logReportJoinError(Throwable throwable) throws Exception {
        Logger.errorf(TAG, "reportJoinChannelIfNeed fail rsp: %s", throwable.toString());
    }

    @SuppressLint("CheckResult")
    private void reportJoinChannelIfNeed(Bundle bundle) {
        Map<String, String> extendInfo = (Map<String, String>) bundle.getSerializable("channel_mobile_extend_info");
        if (!StringUtils2.isEmpty(extendInfo)) {
            String reportInfoStr = extendInfo.get("channel_notify_server");
            if (!StringUtils2.isEmpty(reportInfoStr)) {
                Map<String, String> reportInfo = new HashMap<>();
                String[] kvPair = reportInfoStr.split("&");
                for (String s : kvPair) {
                    String[] kv = s.split("=");
                    // Only exact two-part splits are kept. For "k=", split drops the trailing
                    // empty string and returns ["k"], so a pair with an empty value is dropped
                    // too.
                    if (kv.length == 2) {
                        reportInfo.put(kv[0], kv[1]);
                    }
                }

                RoomPopupProto.RoomPopupReq req = new RoomPopupProto.RoomPopupReq();
                req.params = reportInfo;
                // The subscription goes into disposables so that destroyRoom cancels a report
                // whose response has not arrived yet.
                disposables.add(ServiceLocator.get(EntRequestService.class)
                        .sendAsFlowable(RoomPopupProto.RoomPopupResp.class, req)
                        .subscribeOn(Schedulers.io())
                        .subscribe(BaseViewingPresenter::logJoinRspMessage, BaseViewingPresenter::logReportJoinError)
                );
            }
        }
    }

    /**
     * Mutates and returns the same bundle. "channel_type" is written only when the stream type is
     * non-zero, so an existing value survives when the first-mic metadata is unknown. A null
     * bundle is only logged and returned as null.
     */
    private Bundle putStreamTypeIntoBundle(Bundle bundle) {
        StringBuilder logSb = new StringBuilder();
        if (bundle != null) {
            int mobileStreamType = getFirstMicStreamType();
            if (mobileStreamType != 0) {
                bundle.putInt("channel_type", mobileStreamType);
            }

            logSb.append("YYVideoStreamInfo mobileStreamType:").append(mobileStreamType);
        } else {
            logSb.append("setIsMobileIntoBundle called, bundle is null, do nothing");
        }
        Logger.info(TAG, logSb.toString());
        return bundle;
    }

    /**
     * 是否使用FeatureDialog，取不到配置时默认为true
     */
    private boolean shouldUseFeatureDialog2() {
        boolean shouldUseFeatureDialog = true;
        if ((FeatureDialogApi) DartsApi.getDartsNullable(FeatureDialogApi.class) != null) {
            shouldUseFeatureDialog = ((FeatureDialogApi) DartsApi.getDartsNullable(FeatureDialogApi.class)).shouldUseFeatureDialog();
        }
        Logger.info(TAG, "shouldUseFeatureDialog：" + shouldUseFeatureDialog);
        return shouldUseFeatureDialog;
    }

    /**
     * The feature-dialog check comes first, then activity validity. After that there are three
     * branches: not logged in with code 10 starts the limit-login flow, a ready LiveBaseBiz plugin
     * gets the swap dialog, and anything else gets the plain OK dialog. This path never shows the
     * retry dialog. isTopSid is passed to the message parser only.
     */
    private void showJoinChannelFailedDialogByError(CoreError error, ChannelInfo channelInfo, boolean isTopSid) {
        String errorStr = ChannelErrorCodeParser.getJoinErrorMessage(AppContextHolder.getInstance().getContext(), error.code, error.desc, isTopSid);
        Logger.infof(TAG, "showJoinChannelFailedDialogByStr 进频道失败 errorStr ：%s code:%s", errorStr, error.code);
        if (!shouldUseFeatureDialog2()) {
            Logger.infof(TAG, "ignore on host:%s", ((DialogManager) DartsApi.getDartsNullable(DialogManager.class)).getHostName());
            return;
        } else {
            if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
                Logger.info(TAG, "showJoinChannelFailedDialogByStr: invalid activity");
                return;
            }
        }
        boolean isBaseBizReady = PluginStateChecker.isPluginReady(Plugin.LiveBaseBiz.getId());
        Logger.infof(TAG, "showJoinChannelFailedDialogByStr isBaseBizReady:%b", isBaseBizReady);
        // Stores the channel and sets isLimitLogin before branching, so that both the kick-off
        // path and the login-dialog path can rejoin in onLoginSucceed.
        if (!LoginHelper.isLogined() && error.code == 10) {
            Logger.infof(TAG, "showJoinChannelFailedDialogByError isKickOff:%s", isKickOff);
            pendingChannelInfo = channelInfo;
            isLimitLogin = true;
            // When a LiveBaseBiz limit-login event came first, no login dialog is shown here. The
            // same request code that onLoginSucceed matches is handed to AnonymousLoginProvider,
            // and isKickOff is cleared so the next code-10 failure opens the dialog.
            if (isKickOff) {
                if (ServiceLocator.get(AnonymousLoginProvider.class) != null) {
                    ServiceLocator.get(AnonymousLoginProvider.class).setLoginRequestCode("live_room_limit_login_dialog_code");
                }
                isKickOff = false;
                return;
            }
            LoginApi2 loginApi2Service = ServiceLocator.get(LoginApi2.class);
            // Uses the request code "live_room_limit_login_dialog_code", which onLoginSucceed
            // compares against before rejoining pendingChannelInfo.
            loginApi2Service.showLoginDialog(fenveTix.getActivity(), "live_room_limit_login_dialog_code", LoginEntranceType.LIVE_LIMIT);
        } else if (isBaseBizReady) {
            showJoinFailSwapDialog(errorStr);
        } else {
            showJoinFailDialog(errorStr);
        }
    }

    /**
     * Applies the same two gates as the error variant. Without the LiveBaseBiz plugin it always
     * shows the plain dialog whatever isRetry is; with the plugin, isRetry chooses between the
     * retry and swap dialogs. The timeout and LiveKit handlers pass true, while the no-channel and
     * kick-off handlers pass false.
     */
    private void showJoinChannelFailedDialogByStr(String errorStr, boolean isRetry) {
        Logger.info(TAG, "showJoinChannelFailedDialogByStr 进频道失败 errorStr ：" + errorStr);
        if (!shouldUseFeatureDialog2()) {
            Logger.infof(TAG, "ignore on host:%s", ((DialogManager) DartsApi.getDartsNullable(DialogManager.class)).getHostName());
            return;
        } else {
            if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
                Logger.info(TAG, "showJoinChannelFailedDialogByStr: invalid activity");
                return;
            }
        }
        boolean isBaseBizReady = PluginStateChecker.isPluginReady(Plugin.LiveBaseBiz.getId());
        Logger.infof(TAG, "showJoinChannelFailedDialogByStr isBaseBizReady:%b", isBaseBizReady);
        if (!isBaseBizReady) {
            showJoinFailDialog(errorStr);
        } else {
            if (isRetry) {
                showJoinFailRetryDialog(errorStr);
            } else {
                showJoinFailSwapDialog(errorStr);
            }
        }
    }

    /**
     * Shows a single-button notice that another client kicked this one, and OK finishes the
     * activity. It is reached from onCurrentMultiKickNotify2 and from initFenveTix when
     * MultiKickOffManager still holds a multi-kick session.
     */
    private void showMultiKickOffDialog2() {
        Logger.info(TAG, "showMultiKickOffDialog() called");
        if (!shouldUseFeatureDialog2()) {
            Logger.infof(TAG, "ignore on host:%s", ((DialogManager) DartsApi.getDartsNullable(DialogManager.class)).getHostName());
            return;
        } else {
            if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
                Logger.info(TAG, "onCurrentMultiKickNotify: invalid activity");
                return;
            }
        }
        SimpleDialogConfig dialogConfig = new SimpleDialogConfig(fenveTix.getActivity().getString(R.string.str_kicked_by_other_client), false, new DialogOkCallback() {
            public void onOk() {
                if (fenveTix.getActivity() != null) {
                    fenveTix.getActivity().finish();
                }
            }
        });
        fenveTix.getDialogManager().show(dialogConfig);
    }

    /**
     * Reads "findplayer", "lastSid" and "lastSubSid" from the extend-info map, parsing the sids as
     * longs with 0 when missing. It adds the joining sids from ChannelApi, which stay 0 when no
     * ChannelApi exists, and posts a ChannelSummary. A non-numeric sid throws
     * NumberFormatException, which the catch swallows, so no event is posted in that case.
     */
    private void checkIsFindPlayer(Bundle bundle) {
        Logger.info(TAG, "huehn checkIsFindPlayer in");
        if (null == bundle) {
            return;
        }

        try {
            Map<String, String> map = (Map<String, String>) bundle.getSerializable("channel_mobile_extend_info");
            if (!StringUtils2.isEmpty(map)) {
                String findPlayer = map.get("findplayer");
                String lastTopSid = map.get("lastSid");
                long lastSid = 0;
                if (!StringUtils2.isEmpty(lastTopSid)) {
                    lastSid = Long.parseLong(lastTopSid);
                }
                String lastSubSid = map.get("lastSubSid");
                long lastSubSidLong = 0;
                if (!StringUtils2.isEmpty(lastSubSid)) {
                    lastSubSidLong = Long.parseLong(lastSubSid);
                }
                long currentTopSid = 0;
                long currentSubSid = 0;
                if (ChannelApi.Factory.get() != null) {
                    currentTopSid = ChannelApi.Factory.get().getJoiningTopSid();
                    currentSubSid = ChannelApi.Factory.get().getJoiningSubSid();
                }
                EventBus.getDefault().post(new ChannelSummary(
                        findPlayer, lastSid, lastSubSidLong, currentTopSid, currentSubSid, "1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param status 0:出现弹窗，1:重试，2:回到首页
     */
    private void reportJoinFailStatistic(String dialogMsg, int status) {
        if (TextUtils.isEmpty(dialogMsg)) {
            return;
        }
        Context context = AppContextHolder.getInstance().getContext();
        String dialogPopUp;
        if (dialogMsg.equals(context.getString(R.string.str_bad_network_error))
            || dialogMsg.equals(context.getString(R.string.str_timeout_error))) {
            String[] status1 = {"0001", "0002", "0003"};
            dialogPopUp = status1[status];
        } else if (dialogMsg.equals(context.getString(R.string.str_channel_full_title))) {
            String[] status2 = {"0004", "0005", "0006"};
            dialogPopUp = status2[status];
        } else {
            return;
        }

        // Prefers the IFenveTix sid and falls back to the current channel's topSid when fenveTix
        // is still null; the event is sent under id "51079" with the login uid.
        long sid;
        if (fenveTix != null) {
            sid = fenveTix.getSid();
        } else {
            sid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sid", "" + sid);
        ServiceLocator.get(StatisticsReporter.class).sendEventStatistic(LoginHelper.getLoginUid(), "51079", dialogPopUp, map);
    }

    /**
     * 获取共享状态
     */
    private AsyncContentLiveHelper getSharedStateHolder() {
        AsyncContentLiveHelper sharedStateHolder = AsyncContentHelperHolder.getHelper();
        if (sharedStateHolder == null) {
            AsyncContentHelperHolder.attachHelper();
            sharedStateHolder = AsyncContentHelperHolder.getHelper();
        }
        return sharedStateHolder;
    }

    /**
     * Maps the first-mic flag to a stream type: true gives 1, false gives 4, and null gives 0.
     * Callers treat 0 as "leave channel_type unset".
     */
    private int getFirstMicStreamType() {
        Boolean firstMicMelveTecStreaming = AudienceMetadataApi.getInstance().isFirstMicMelveTecStreaming();
        if (firstMicMelveTecStreaming != null) {
            return firstMicMelveTecStreaming.booleanValue() ? 1 : 4;
        }
        return 0;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle arguments = super.getArguments();
        return arguments == null ? new Bundle() : arguments;
    }

    /**
     * Null-safe, so scenes that arrive before the IFenveTix exists are dropped; forwardSceneToRoot
     * does the same thing without logging.
     */
    public void applySceneToRoot(PluginScene scene) {
        Logger.info(TAG, "applySceneToRoot scene=" + scene);
        if (fenveTix != null) {
            fenveTix.applySceneToRoot((scene));
        }
    }

    @BusEvent
    public void onRequestJoinChannelError(ChannelOperationResult errorEvent) {
        ChannelInfo channelInfo = errorEvent.getChannelInfo();
        CoreError error = errorEvent.getError();
        Logger.info(TAG, "onRequestJoinChannelError parseJoinError code = " + error.code);
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        switch (error.code) {
            case 6:
            case 401:
                Logger.info(TAG, " onRequestJoinChannelError parseJoinError SUB_Channel_Join_NoChannel = " + error.code);
                // The channel is left before the gate checks, so it is left even when no password
                // dialog ends up being shown.
                ChannelApi.Factory.get().leaveChannel();
                if (!shouldUseFeatureDialog2()) {
                    Logger.infof(TAG, "ignore on host:%s", ((DialogManager) DartsApi.getDartsNullable(DialogManager.class)).getHostName());
                    return;
                } else {
                    if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
                        Logger.info(TAG, "onRequestJoinChannelTimeout: invalid activity");
                        return;
                    }
                }
                Activity activity = fenveTix.getActivity();
                // A LiveTemplateActivity that is not resumed gets no password dialog; other
                // activity types skip this check.
                if (activity instanceof LiveTemplateActivity) {
                    if (!((LiveTemplateActivity) activity).isResume()) {
                        Logger.info(TAG, "onRequestJoinChannelError  not isResumed");
                        return;
                    }
                }
                fenveTix.getDialogManager().show(new PasswordDialog(fenveTix.getActivity(),
                        fenveTix.getActivity().getString(R.string.str_user_need_passwd), null, null, null, null, false, false, true, new PasswordInputCallback() {
                    // A null password becomes "". The extend info is tagged with context_from=pwd
                    // before rejoining, and joinChannel2 still returns early when the current
                    // topSid is 0.
                    public boolean confirm(String pwd) {
                        String password = pwd == null ? "" : pwd;
                        HashMap<String, String> extendInfo = ChannelApi.Factory.get().getExtendInfo();
                        extendInfo.put("context_from", "pwd");
                        joinChannel2(password, extendInfo);
                        return true;
                    }

                    // Cancel and onExit both finish the activity, so dismissing the password
                    // prompt always leaves the screen.
                    public void cancel() {
                        if (fenveTix.getActivity() != null) {
                            fenveTix.getActivity().finish();
                        }
                    }

                    public void onExit() {
                        if (fenveTix.getActivity() != null) {
                            fenveTix.getActivity().finish();
                        }
                    }
                }, false));
                break;
            case 29:
                Logger.info(TAG, "onRequestJoinChannelError no within the whitelist or audit failed");
                // The audit-failed reason is marked on both the event's ChannelInfo and the
                // current channel info, so readers of either one see it.
                channelInfo.markCloseReasonAsAuditFailed();
                ChannelApi.Factory.get().getCurrentChannelInfo().markCloseReasonAsAuditFailed();
                EventBus.getDefault().post(new ChannelJoinError(channelInfo, error));
                break;
            default:
                Logger.info(TAG, "进入频道失败，非输入密码的情况");
                showJoinChannelFailedDialogByError(error, channelInfo, channelInfo.topSid == channelInfo.subSid);
        }
    }

    @BusEvent
    public void onRequestJoinChannelNoChannel(ChannelErrorResult onJoinCanEvent) {
        CoreError error = onJoinCanEvent.getError();
        Logger.info(TAG, "onRequestJoinChannelNoChannel parseJoinError Channel_Join_NoChannel = " + error.code);
        if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
            Logger.info(TAG, "onRequestJoinChannelNoChannel: invalid activity");
            return;
        }
        String errorStr = ChannelErrorCodeParser.getJoinErrorMessage(AppContextHolder.getInstance().getContext(), error.code, error.desc, false);
        showJoinChannelFailedDialogByStr(errorStr, false);
    }

    @BusEvent
    public void onRequestJoinChannelTimeout(ChannelErrorEvent errorEvent) {
        ChannelInfo channelInfo = errorEvent.getChannelInfo();
        CoreError error = errorEvent.getError();
        Logger.info(TAG, "onRequestJoinChannelTimeout parseJoinError code = " + error.code);
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        String errorStr = ChannelErrorCodeParser.getJoinErrorMessage(AppContextHolder.getInstance().getContext(), error.code, error.desc, channelInfo.topSid == channelInfo.subSid);
        showJoinChannelFailedDialogByStr(errorStr, true);
    }

    /**
     * Needs fenveTix, so it must come after onInit.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        fenveTix.onRestoreInstanceState(bundle);
    }

    @BusEvent
    public void onUnderCoverEvent(UnderCoverEvent underCoverEvent) {
        Logger.info(TAG, "onUnderCoverEvent");
        activeUnderCoverPlugin();
    }

    /**
     * Serialises the IFenveTix channel parameters into the given bundle; onMediaVideoArrive uses
     * this to rebuild a bundle from current state.
     */
    public Bundle saveChannelInfoToBundle(Bundle bundle) {
        return fenveTix.getChannelBaseParam().saveInfoToBundle(bundle);
    }

    /**
     * These three return the IFenveTix Flowable unsubscribed. onMediaVideoArrive shows the
     * intended use: subscribe, then pass each emitted scene to applySceneToRoot.
     */
    public Flowable<PluginScene> updateChannelInfoByBundle(Bundle bundle) {
        return fenveTix.updateChannelInfo(bundle);
    }

    public Flowable<PluginScene> updateChannelInfo(String templateId, long topSid, long subSid) {
        return fenveTix.updateChannelInfo(templateId, topSid, subSid);
    }

    public Flowable<PluginScene> updateChannelInfoWithType(String templateId, long topSid, long subSid, int type) {
        return fenveTix.updateChannelInfo(templateId, topSid, subSid, type);
    }

    public void forwardSceneToRoot(PluginScene scene) {
        if (fenveTix != null) {
            fenveTix.applySceneToRoot(scene);
        }
    }

    @Override
    public void attachView(LiveTemplateView view) {
        super.attachView(view);
    }

    /**
     * This and the next two delegations dereference fenveTix without a null check.
     */
    public boolean handleFirstBackPressed() {
        return fenveTix.firstOnBackPressed();
    }

    public ComponentRoot getRoot() {
        return fenveTix.getRoot();
    }

    public boolean interceptFinish() {
        return fenveTix.interceptFinish();
    }


    public void leaveChannel2() {
        ChannelApi.Factory.get().leaveChannel();
    }

    /**
     * Records the current time and closes audio on the shared holder before showing the teen
     * dialog. WelvoMexEvent is posted right after the show call, not from onFinish, which only
     * logs.
     */
    public void showTeenDialog2(FragmentActivity activity) {
        getSharedStateHolder().recordCurrentTime();
        getSharedStateHolder().closeWelkinAudio();
        ServiceLocator.get(FourGTipsConfig.class).showTeenDialog(activity, new ActivityHelper() {
            public void onFinish() {
                Logger.info(TAG, "showTeenDialog onFinish");
            }
        });
        EventBus.getDefault().post(new WelvoMexEvent());
    }

    @BusEvent
    public void onCurrentChannelKickoff(IChannelLinkClient_onCurrentChannelKickoff_EventArgs kickoffEvent) {
        if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
            Logger.info(TAG, "onCurrentChannelKickoff: invalid activity");
            return;
        }
        ChannelSessionInfo channelSessionInfo = kickoffEvent.getEt();
        if (channelSessionInfo.enabled) {
            int error = channelSessionInfo.status;
            String message = ChannelErrorCodeParser.getKickOffMessage(error, AppContextHolder.getInstance().getContext(), channelSessionInfo.label);
            showJoinChannelFailedDialogByStr(message, false);
        }
    }

    @BusEvent
    public void onCurrentMultiKick(CurrentMultiKickEvent multiKickEvent) {
        final ChannelSessionInfo multiKickSession = multiKickEvent.getChannelSessionInfo();
        if (!shouldUseFeatureDialog2()) {
            Logger.infof(TAG, "ignore on host:%s", ((DialogManager) DartsApi.getDartsNullable(DialogManager.class)).getHostName());
            return;
        } else {
            if (!ActivityUtils.isActivityValid(fenveTix.getActivity())) {
                Logger.info(TAG, "onCurrentMultiKick: invalid activity");
                return;
            }
        }
        DialogConfig dialogConfig = new DialogConfig(fenveTix.getActivity().getString(R.string.str_kick_other_client), false, new DialogCallback() {
            public void onOk() {
                Logger.info(TAG, "onCurrentMultiKick sid = " + fenveTix.getSid()
                        + "; subsid = " + fenveTix.getSSid()
                        + "; kick.sid = " + multiKickSession.getTopSid());
                // Example: with getSid() 0 and a kick topSid of 123, the params become (123, 0),
                // and the join call below reads them back as (123, 0).
                if (fenveTix.getSid() == 0) {
                    fenveTix.getChannelBaseParam().updateSidAndSSid(multiKickSession.getTopSid(), 0);
                }
                ChannelApi.Factory.get().joinChannelByKickMulti(fenveTix.getSid(), fenveTix.getSSid(), multiKickSession, fenveTix.getTemplateId(), ChannelApi.Factory.get().getExtendInfo());
            }

            public void onCancel() {
                Logger.info(TAG, "onCurrentMultiKick onCancel");
                if (fenveTix.getActivity() != null) {
                    fenveTix.getActivity().finish();
                }
            }
        });
        fenveTix.getDialogManager().show(dialogConfig);
    }

    @BusEvent
    public void onCurrentMultiKickNotify2(NameValue event) {
        Logger.info(TAG, "onCurrentMultiKickNotify() called");
        showMultiKickOffDialog2();
    }

    @BusEvent
    public void onJoinChannelSuccess(JoinChannelEvent event) {
        if (joinFailDialog != null && joinFailDialog.isShowing()) {
            Logger.info(TAG, "onJoinChannelSuccess hide join channel fail dialog");
            joinFailDialog.dismiss();
        }
        retryCount = 0;
    }

    @BusEvent
    public void onLimitLoginEvent(LimitLoginEvent limitLoginEvent) {
        Logger.infof(TAG, "busEventArgs:%s", limitLoginEvent.getMessage());
        isKickOff = true;
    }

    @BusEvent(scheduler = 2)
    public void onLiveKitJoinFailed(LiveKitJoinFailedEvent msg) {
        Logger.errorf(TAG, "onLiveKitJoinFailed: %s", msg);
        showJoinChannelFailedDialogByStr(AppContextHolder.getInstance().getContext().getString(R.string.str_bad_network_error), true);
    }

    @BusEvent
    public void onLoginSucceed(LoginSucceedEvent busEventArgs) {
        if (pendingChannelInfo == null) {
            Logger.warn(TAG, "onLoginSucceed isLimitLogin:" + isLimitLogin + ",channelInfo is null");
            return;
        }
        Logger.info(TAG, "onLoginSucceed isLimitLogin:" + isLimitLogin + "topSid: " + pendingChannelInfo.topSid);
        if (isLimitLogin && !StringUtils2.isEmpty(busEventArgs.getRequestCode())) {
            if (busEventArgs.getRequestCode().equals("live_room_limit_login_dialog_code")) {
                ChannelApi.Factory.get().joinChannel(pendingChannelInfo.topSid, pendingChannelInfo.subSid, "", fenveTix.getTemplateId(), ChannelApi.Factory.get().getExtendInfo());
                pendingChannelInfo = null;
                isLimitLogin = false;
            }
        }
        if (ComponentProvider.get(LoginChannelApi.class) != null) {
            Logger.info(TAG, "currentRoominfo joinchannel");
            ComponentProvider.get(LoginChannelApi.class).loginJoinChannel(fenveTix.getSid(), fenveTix.getSSid(), "", fenveTix.getTemplateId(), ChannelApi.Factory.get().getExtendInfo());
        }
    }

    @BusEvent(busName = "FlowRxBus", busType = 1)
    public void onMediaVideoArrive(MediaVideoArriveEvent mediaVideoArrived) {
        PluginScene currentScene = fenveTix.getCurrentScene();
        Logger.info(TAG, "onMediaVideoArrive called with: currentScene: " + currentScene);
        if (mediaVideoArrived.getState() == 0) {
            Bundle bundle = saveChannelInfoToBundle(new Bundle());
            putStreamTypeIntoBundle(bundle);
            disposables.add(updateChannelInfoByBundle(bundle)
                    .subscribe(scene -> fenveTix.applySceneToRoot(scene),
                            RxUtils.errorConsumer(TAG, "onMediaVideoArrive updateChannelInfo failed"))
            );
        } else {
            Logger.infof(TAG, "onMediaVideoArrive, ignore update bundle, event: %s, currentScene: %s", mediaVideoArrived, currentScene);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "#onCreate");
        // Kept so initFenveTix prefers restored state over the launch arguments.
        createBundle = savedInstanceState;
        onEventBind();
        //这里注册的需要对应的模板或者插件销毁时也要销毁，否则将有资源泄露
        AudienceVideoElraRen.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "on Destroy");
        onEventUnBind();
        AudienceVideoElraRen.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        fenveTix.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JoinChecker joinChecker = ServiceLocator.get(JoinChecker.class);
        if (joinChecker != null && joinChecker.isNeedJoin()) {
            if (ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel) {
                Logger.warning(TAG, "ChannelState.No_Channel onResume------------------------why why---------------");
                joinChannel2("", ChannelApi.Factory.get().getExtendInfo());
            }
        }
        fenveTix.onResume();
        MediaEventApi mediaEventApi = ServiceLocator.get(MediaEventApi.class);
        if (mediaEventApi != null) {
            if (!(YYActivityManager.INSTANCE.getCurrentActivity() instanceof LiveTemplateActivity)) {
                mediaEventApi.notifyEvent(5, null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fenveTix.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        fenveTix.onStop();
    }

    public String getType() {
        return "BaseViewingPresenterV2";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fenveTix.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        return this.fenveTix.onBackPressed();
    }

    /**
     * The orientation controller is updated before the IFenveTix sees the new configuration.
     */
    public void onConfigurationChanged(Configuration config) {
        if (ServiceLocator.get(OrientationController.class) != null) {
            ServiceLocator.get(OrientationController.class).changeOrientation(config.orientation);
        }
        fenveTix.onConfigurationChanged(config);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new BezierEvaluator();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Must run after the view is attached, because initFenveTix reads getView().getActivity().
     */
    public void onInit() {
        initFenveTix();
    }

    /**
     * The intent is forwarded first. The find-player check gets the raw extras, which may be null,
     * and the join report gets a non-null bundle.
     */
    public void onNewIntent(Intent intent) {
        fenveTix.onNewIntent(intent);
        Bundle bundle = intent.getExtras();

        checkIsFindPlayer(bundle);
        if (null == bundle) {
            bundle = new Bundle();
        }
        reportJoinChannelIfNeed(bundle);
    }

    @SuppressLint("CheckResult")
    public void onPluginInited() {
        Logger.info(TAG, "onPluginInited, activeUnderCoverPlugin called");
        CustomPluginManager.INSTANCE.activePlugin("53", 1).subscribe(
                active -> Logger.infof(TAG, "activeUnderCoverPlugin result: %b", active),
                RxUtils.errorConsumer(TAG, "activeUnderCoverPlugin failed")
        );
    }

    /**
     * The single entry point to destroyRoom.
     */
    public void onRelease() {
        destroyRoom();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        fenveTix.onWindowFocusChanged(hasFocus);
    }

    /**
     * Limit-login state is cleared first so a late login success cannot rejoin. The processor and
     * then the IFenveTix are destroyed, the minimise statistic starts, and the plugin listener is
     * removed. After dispose, RxJava disposes anything later added to the CompositeDisposable
     * straight away, so subscriptions made afterwards are cancelled.
     */
    private void destroyRoom() {
        isLimitLogin = false;
        pendingChannelInfo = null;
        FenveTixProcessor.getInstance().destroyFenveTix();
        fenveTix.onDestroy();
        ServiceLocator.get(LiveStatisticReporter.class).startMinimizeStatistic();
        HpInitManager.INSTANCE.unregisterOnPluginInitedListener(this);
        disposables.dispose();
        disposables.clear();

        // Audio is reverted through the holder before it is detached; if no helper exists,
        // getSharedStateHolder attaches one just for this call.
        getSharedStateHolder().revertAudio();
        AsyncContentHelperHolder.detachHelper();
    }

    /**
     * Builds the component root on the view's activity and picks the saved state or, failing that,
     * the arguments, adding the stream type. On emission, a target of a different simple class
     * name than an existing IFenveTix is ignored. Otherwise it is assigned, wired to the root,
     * reloaded, and its channel info update is subscribed so the resulting scene is applied. The
     * rest of the method then attaches and starts it and runs the entry checks.
     */
    private void initFenveTix() {
        LantaRenComponentsFactory factory = new LantaRenComponentsFactory();
        ComponentsMaker componentsMaker = new ComponentsMaker(factory);
        ComponentRoot root = new ComponentRoot<>(getView().getActivity(), componentsMaker);
        Bundle bundle1 = createBundle != null ? createBundle : getArguments();
        putStreamTypeIntoBundle(bundle1);
        disposables.add(FenveTixProcessor.getInstance().createFenveTix(new BaseFenveTix(root, bundle1))
                .subscribe(targetFenveTix -> {
                    Logger.info(TAG, "create targetFenveTix:" + targetFenveTix);
                    // The comparison uses simple class names, so a new instance of the same class
                    // replaces the current one.
                    if (fenveTix != null && !fenveTix.getClass().getSimpleName().equals(targetFenveTix.getClass().getSimpleName())) {
                        Logger.warning(TAG, "create currentFenveTix compare with targetFenveTix is not same !");
                        return;
                    }
                    fenveTix = targetFenveTix;
                    root.setUpdataChannelParmaProxy(fenveTix);
                    root.requestReload();
                    disposables.add(fenveTix.updateChannelInfo(fenveTix.getChannelBaseParam()).subscribe(
                            scene -> {
                                Logger.infof(TAG, "currentRoom updateChannelInfo scene:%s", scene);
                                fenveTix.applySceneToRoot(scene);
                            },
                            e -> {
                                Logger.error(TAG, "updateChannelInfo error ", e);
                            }
                    ));
                }, RxUtils.errorConsumer("BaseViewingPresenter create fenveTix error")));
        // The lines below use fenveTix, so they depend on the subscription above having already
        // assigned it.
        Logger.infof(TAG, "onCreate currentRoom: %s", fenveTix);
        fenveTix.attach(getView().getActivity());
        // Receives createBundle, which is null on a first launch, rather than bundle1, the bundle
        // used for creation.
        fenveTix.onCreate(createBundle);
        boolean isNetwork = getView().isNetworkAllowed(false);
        // When the network is not allowed, channel tips are shown with a null argument.
        if (!isNetwork) {
            ChannelTipsApi channelTipsService = (ChannelTipsApi) ServiceLocator.get(ChannelTipsApi.class);
            channelTipsService.showTipsInChannel(null);
        }
        // The live-room statistic starts only when a channel is already held.
        if (ChannelApi.Factory.get() != null &&
                ChannelApi.Factory.get().getChannelState() != ChannelState.No_Channel) {
            ServiceLocator.get(LiveStatisticReporter.class).startLiveRoomStatistic();
        }
        if (MultiKickOffManager.getInstance().getSessMultiKick() != null) {
            showMultiKickOffDialog2();
        }
        if (UnderCoverLiveInfoManager.INSTANCE.isEnabled()) {
            activeUnderCoverPlugin();
        }
        // Reports with bundle1, the same bundle that received channel_type.
        reportJoinChannelIfNeed(bundle1);
        MediaEventApi mediaEventApi = ServiceLocator.get(MediaEventApi.class);
        if (mediaEventApi != null) {
            if (!(YYActivityManager.INSTANCE.getCurrentActivity() instanceof LiveTemplateActivity)) {
                mediaEventApi.notifyEvent(4, null);
                mediaEventApi.notifyEvent(7, null);
            }
        }
        AudioMicApi audioMicApi = ServiceLocator.get(AudioMicApi.class);
        if (audioMicApi != null)
            audioMicApi.markUserEntryYYPlugin();
    }

    /**
     * Joins with the IFenveTix sids and returns without joining when topSid is 0; a subSid of 0 is
     * passed through unchanged.
     */
    private void joinChannel2(String passWd, HashMap<String, String> map) {
        long topSid = fenveTix.getSid();
        long subSid = fenveTix.getSSid();
        Logger.infof(TAG, "joinChannel topSid = %d , subSid = %d", topSid, subSid);
        if (topSid == 0) {
            Logger.warn(TAG, "joinChannel null return");
            return;
        }
        ChannelApi.Factory.get().joinChannel(topSid, subSid, passWd, fenveTix.getTemplateId(), map);
    }

    /**
     * The only button leaves the channel and finishes the activity. The dialog is stored so that a
     * later successful join can dismiss it.
     */
    private void showJoinFailDialog(String message) {
        SimpleDialogConfig dialogConfig = new SimpleDialogConfig(message, false, new DialogOkCallback() {
            public void onOk() {
                Logger.info(TAG, "showJoinChannelFailedDialogByStr onOK");
                ChannelApi.Factory.get().leaveChannel();
                if (fenveTix.getActivity() != null) {
                    fenveTix.getActivity().finish();
                }
            }
        });
        joinFailDialog = fenveTix.getDialogManager().show(dialogConfig);
    }

    /**
     * Reports status 0 when shown. With retryCount under 3 there are two buttons: re-enter reports
     * 1, leaves, rejoins and increments the count, while back-to-home reports 2, leaves and
     * finishes. Example: after three retry taps retryCount is 3, so the next failure shows only
     * the back-to-home button.
     */
    private void showJoinFailRetryDialog(String message) {
        reportJoinFailStatistic(message, 0);

        if (retryCount < 3) {
            DialogConfig dialogConfig = new DialogConfig(message, "重新进入", "回到首页", false, new DialogCallback() {
                public void onOk() {
                    Logger.info(TAG, "joinFailRetryDialog 重新进入直播间");
                    reportJoinFailStatistic(message, 1);
                    ChannelApi.Factory.get().leaveChannel();
                    // The old channel is left before rejoining. The count is incremented even when
                    // joinChannel2 returns early because topSid is 0.
                    joinChannel2("", ChannelApi.Factory.get().getExtendInfo());
                    retryCount++;
                }

                public void onCancel() {
                    Logger.info(TAG, "joinFailRetryDialog onCancel");
                    reportJoinFailStatistic(message, 2);
                    ChannelApi.Factory.get().leaveChannel();
                    if (fenveTix.getActivity() != null) {
                        fenveTix.getActivity().finish();
                    }
                }
            });
            joinFailDialog = fenveTix.getDialogManager().show(dialogConfig);
        } else {
            // Once retries are used up, the single button behaves exactly like the cancel branch
            // above.
            SimpleDialogConfig dialogConfig = new SimpleDialogConfig(message, "回到首页", false, new DialogOkCallback() {
                public void onOk() {
                    Logger.info(TAG, "joinFailRetryDialog onCancel");
                    reportJoinFailStatistic(message, 2);
                    ChannelApi.Factory.get().leaveChannel();
                    if (fenveTix.getActivity() != null) {
                        fenveTix.getActivity().finish();
                    }
                }
            });
            joinFailDialog = fenveTix.getDialogManager().show(dialogConfig);
        }
    }

    /**
     * Reports status 0 when shown. The browse button reports 1 and asks the IFenveTix to swap to
     * the next channel without leaving this one here. Back-to-home reports 2, leaves the channel
     * and finishes.
     */
    private void showJoinFailSwapDialog(String message) {
        reportJoinFailStatistic(message, 0);
        DialogConfig dialogConfig = new DialogConfig(message, "随便看看", "回到首页", false, new DialogCallback() {
            public void onOk() {
                Logger.info(TAG, "showJoinChannelFailedDialogByStr 自动上滑到下个直播间");
                reportJoinFailStatistic(message, 1);
                fenveTix.autoSwapToNextChannel();
            }

            public void onCancel() {
                Logger.info(TAG, "showJoinChannelFailedDialogByStr onCancel");
                reportJoinFailStatistic(message, 2);
                ChannelApi.Factory.get().leaveChannel();
                if (fenveTix.getActivity() != null) {
                    fenveTix.getActivity().finish();
                }
            }
        });
        joinFailDialog = fenveTix.getDialogManager().show(dialogConfig);
    }
}
