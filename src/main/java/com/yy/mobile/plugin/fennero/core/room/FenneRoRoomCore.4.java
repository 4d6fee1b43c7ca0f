package com.yy.mobile.plugin.fennero.core.room;

import audiopublish.AudioDeviceApi;

import channelaction.ChannelSubSidChanged;
import channelaction.ChannelTopSidChanged;

import channelchange.SubChannelChangeEvent;

import channeljoin.ChannelJoiner;

import coreerror.ChannelCoreError;

import joinresponse.JoinResEventArgs;

import joinresult.JoinChannelArgs;

import loginevent.LoginSucceedEvent;
import loginevent.LogoutEvent;

import servicelocator.ServiceLocator;

import statreport.StatisticReporter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.hiidostatis.api.WellatoSDK;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.dreamer.baseapi.model.store.Dispatcher;
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi;
import com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher;
import com.yy.mobile.plugin.fennero.core.room.other.DreamerRoomUnlocker;
import com.yy.mobile.plugin.fennero.core.room.other.KickUserManager;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreError;
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import io.reactivex.disposables.Disposable;

@Deprecated
@SuppressLint("CheckResult")
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {
    protected MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    private MobileChannelRole curRole = MobileChannelRole.JustVisitor;
    private int curRoleValue = 20;
    private ChannelInfo currentChannelInfo;
    private long currentSid;
    private ChannelInfo topChannelInfo;
    private ChannelLoginUserPowerInfoV2 loginUserPowerInfo;
    private Runnable chatCtrlRunnable;
    private int chatCtrlRetryCount = 0;
    private JoinChannelArgs pendingJoinResult;
    private KickUserManager channelHelper;

    private DreamerRoomUnlocker channelResetHelper;
    private boolean adminListLoaded = false;
    private boolean autoJoinEnabled = true;

    private String channelTag = "";

    /**
     * Null and already-disposed handles are skipped, so calling this twice on the same handle is
     * harmless.
     */
    private void releaseDisposable(Disposable disposable) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"releaseDisposable", disposable});
        Logger.info("FenneRo-RoomCore", "releaseDisposable");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The user's answer is handled by TryAgainPermissionListener, which gets the callback, the
     * enable flag and the mic type. The callback may be null.
     */
    final void reqTryAgainPermission(Activity activity, ChannelOpenMicType type, boolean enable,
                                     @Nullable IRoomCore.PermissionCallback callback) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqTryAgainPermission", activity, type, enable, callback});
        String message = activity.getResources().getString(2131755109);
        String okLabel = activity.getResources().getString(2131755061);
        String cancelLabel = activity.getResources().getString(2131755057);
        new DialogManager(activity)
                .showOkCancelDialog(message, okLabel, cancelLabel,
                        new TryAgainPermissionListener(this, activity, callback, enable, type));
    }

    private void requestChannelSessUserChatCtrlReqRunnable() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestChannelsessUserChatCtrlReqRunnable"});
        // The runnable is created once and reused until stopSessUserChatCtrlReq clears it. Only
        // then does the next call build a fresh one with the retry count back at 0.
        if (chatCtrlRunnable == null) {
            chatCtrlRunnable = new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomCore$60", new Object[]{"run"});
                    // Drop any other pending copy first. sendSessUserChatCtrlReq posts it again
                    // only when its own login and topSid check passes.
                    mainHandler.removeCallbacks(this);
                    // retry at most twice while the power info still has no topSid
                    if (loginUserPowerInfo.topSid == 0L && chatCtrlRetryCount < 2) {
                        // With a 6000 ms delay, the first send posts this runnable. Retries go out
                        // at about 6 s and 12 s, and at about 18 s the loop stops if topSid is
                        // still 0.
                        chatCtrlRetryCount++;
                        sendSessUserChatCtrlReq();
                        Logger.info("FenneRo-RoomCore", "requestChannelsessUserChatCtrlReqRunnable");
                    } else {
                        stopSessUserChatCtrlReq();
                    }
                }
            };
        }
        // Removing before posting keeps at most one pending copy, and each call restarts the full
        // 6 s delay.
        mainHandler.removeCallbacks(chatCtrlRunnable);
        mainHandler.postDelayed(chatCtrlRunnable, 6000L);
    }

    /**
     * Same values as the field defaults, so after logout the user is back to visitor 20.
     */
    private void resetRole() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetRole"});
        curRoleValue = 20;
        curRole = MobileChannelRole.JustVisitor;
    }

    private void sendSessUserChatCtrlReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"sessUserChatCtrlReq"});
        // Needs currentChannelInfo to be set. When the user is logged out or topSid is 0, nothing
        // is sent and no retry is scheduled.
        if (isLogin() && currentChannelInfo.topSid != 0L) {
            requestUserChatCtrl(LoginHelper.getUid());
            requestChannelSessUserChatCtrlReqRunnable();
            Logger.info("FenneRo-RoomCore",
                    "sessUserChatCtrlReq  uid = " + LoginHelper.getUid() + " currentChannelInfo.topSid = " + currentChannelInfo.topSid
                    + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid);
        }
    }

    /**
     * handleRoleChange runs before the fields change, so during that call curRole and curRoleValue
     * still hold the old role.
     */
    private void setRole(MobileChannelRole role, int roleValue) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setRole", role, roleValue});
        handleRoleChange(role, roleValue);
        curRole = role;
        curRoleValue = roleValue;
    }

    final void showVoiceDeniedDialog(Activity activity) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"showVoiceDeniedDialog", activity});
        new DialogManager(activity).showOkDialog(activity.getString(1074331670), null);
    }

    /**
     * The counter is reset only when a runnable exists. Otherwise this does nothing.
     */
    private void stopSessUserChatCtrlReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"stopRequestChannelsessUserChatCtrlReqRunnable"});
        if (chatCtrlRunnable != null) {
            Logger.info("FenneRo-RoomCore", "stopRequestChannelsessUserChatCtrlReqRunnable");
            mainHandler.removeCallbacks(chatCtrlRunnable);
            chatCtrlRunnable = null;
            chatCtrlRetryCount = 0;
        }
    }

    private void subscribeChannelOnlineBC(long topSid, boolean subscribe) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"subscribeChannelOnlineBC", topSid, subscribe});
        SessionHolder.Companion.getInstance().subscribeOnlineStatChangeEvent(topSid, subscribe);
        Logger.info("FenneRo-RoomCore", "subscribeChannelOnlineBC topSid: " + topSid + " subscribe: " + subscribe);
    }

    private void updateChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateChannelInfo"});
        Logger.info("FenneRo-RoomCore", "updateChannelInfo");
        requestChannelOnlineNum(currentChannelInfo.topSid);
        requestOfficialChannelBulletin();
    }

    /**
     * isTopSid only changes the log text. The posted event always carries curRole.
     */
    private void updateCurLoginUserRole(long sid, boolean isTopSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateCurLoginUserRole", sid, isTopSid});
        if (isTopSid) {
            Logger.infoFormat("FenneRo-RoomCore", "my role:%s in topSid:%d", new Object[]{curRole, sid});
        } else {
            Logger.infoFormat("FenneRo-RoomCore", "my role:%s in subSid:%d", new Object[]{curRole, sid});
        }
        EventBus.getDefault().post(new RoomClientUpdateCurLoginUserRoleArgs(curRole));
    }

    private void updateTemplateId(String templateId) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateTemplateId", templateId});
        Logger.info("FenneRo-RoomCore", "updateTemplateId:" + templateId);
        // A null template id is stored as an empty string, so channelTag is never null when reused
        // for rejoining in onLoginSucceed.
        channelTag = templateId == null ? "" : templateId;
        ServiceLocator.getService(AppIdSwitcher.class).switchAppId(channelTag);
    }

    public ChannelLoginUserPowerInfoV2 getChannelLoginUserPowerInfo() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getCurrentChannelLoginUserPowerInfo"});
        return loginUserPowerInfo;
    }

    public void fetchUserPermissions(long topSid, long uid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getUserPerm", topSid, uid});
        ChannelRequestApi api = ServiceLocator.getService(ChannelRequestApi.class);
        api.reqUserPermissions(topSid, uid, "");
        Logger.info("FenneRo-RoomCore", "getUserPerm topSid = " + topSid + " uid = " + uid);
    }

    protected void sendJoinChannel(long topSID, long subSID, String tagId) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"joinChannel", topSID, subSID, tagId});

        Logger.info("FenneRo-RoomCore", " RoomCore joinChannel topSid = " + topSID + " subSid" + subSID + ",templateId:" + tagId);
        // The saved password for this exact top/sub pair is passed as the join token.
        final String token = ChannelProcessorUtil.getSavedChannelPassword(topSID, subSID);
        ChannelJoiner channelJoiner = ServiceLocator.getService(ChannelJoiner.class);
        channelJoiner.joinChannel(topSID, subSID, token, tagId, null);
    }

    public void onJoinChannelResponse(JoinResEventArgs eventArgs) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onJoinChannelResponse", eventArgs});
        Logger.info("FenneRo-RoomCore", "onJoinChannelResponse success = " + eventArgs.isSuccess());
        // 打点进入频道耗时
        WellatoSDK.instance().reportReturnCode(50125, "进频道", 5000L, "200");
        // Success needs both the success flag and result code 200. Any other code takes the
        // failure path.
        if (eventArgs.isSuccess() && eventArgs.getResultCode() == 200) {

            onJoinChannelSuccess(eventArgs.getASid(), eventArgs.getTopSid(), eventArgs.getSubSid());
            resetChannelRequestJoinChannelArgs();
            topChannelInfo = null;

        } else {
            Logger.info("FenneRo-RoomCore", "YYHandler onJoin() fail after " + "mCurChannelState=" + this.getChannelState() + " error Id =  " + eventArgs.getResultCode());
            // leaveChannel is called before the failure events are posted, so listeners get them
            // after the leave has been issued.
            this.leaveChannel();
            // The failure info is built only from the ids in the response.
            final ChannelInfo failChannelInfo = new ChannelInfo();
            failChannelInfo.topASid = eventArgs.getASid();
            failChannelInfo.subSid = eventArgs.getSubSid();
            failChannelInfo.topSid = eventArgs.getTopSid();
            ChannelCoreError abstractError = new ChannelCoreError(CoreError.Domain.Channel, eventArgs.getResultCode(),
                    eventArgs.errorExtra, eventArgs.getErrorDesc());
            JoinChannelArgs result = new JoinChannelArgs(failChannelInfo, abstractError);
            EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(null, abstractError));
            EventBus.getDefault().post(result);
            // The failure result is kept in pendingJoinResult after it has been posted.
            this.pendingJoinResult = result;
            //进入频道打点
            StatisticReporter.reportCode("join_channel_code_result", 0L, String.valueOf(eventArgs.getResultCode()),
                    50517);
        }
    }

    protected void onJoinChannelSuccess(long topASid, long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onJoinChannelSuccess", topASid, topSid, subSid});
        Logger.info("FenneRo-RoomCore", "onJoinChannelSuccess " + "join channel take time =" + (System.currentTimeMillis() - currentSid) + " 毫秒");
        Logger.debug("FenneRo-RoomCore", "#joinChannelTime# onJoinChannelSuccess");
        // Must run first: the later requests and the posted events read currentChannelInfo, so it
        // has to hold the new ids.
        initChannelInfo(topASid, topSid, subSid);
        // Reset before the new chat-control and permission requests go out for this join.
        loginUserPowerInfo.reset();
        SessionHolder.Companion.getInstance().addBus(EventBus.getDefault());
        // Stopping before sending drops the previous channel's runnable and resets the retry
        // count, so this channel gets the full two retries.
        stopSessUserChatCtrlReq();
        if (isLogin()) {
            sendSessUserChatCtrlReq();
            fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getUid());
        }
        // topSid is dispatched before subSid.
        Dispatcher.INSTANCE.dispatch(new ChannelTopSidChanged(topSid));
        Dispatcher.INSTANCE.dispatch(new ChannelSubSidChanged(subSid));
        //#joinlove#
        Logger.info("FenneRo-RoomCore", "#joinlove# onJoinChannelSuccess onChannelChanged");
        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
        EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(currentChannelInfo, null));
        resetChannelRequestJoinChannelArgs();
        ChannelInfo channelInfo = ChannelInfo.toChannelInfo(currentChannelInfo);
        EventBus.getDefault().post(new SubChannelChangeEvent(channelInfo, true));
        // Only one unlocker is live at a time. The previous channel's unlocker is told to leave
        // before it is replaced.
        if (null != channelResetHelper) {
            channelResetHelper.onLeaveChannel();
        }
        channelResetHelper = new DreamerRoomUnlocker();
        channelResetHelper.onJoinChannel(topSid, subSid);
        // Cleared on every join, so the admin list is treated as not loaded for the new channel.
        adminListLoaded = false;
        queryMyStruct(channelInfo);

        StatisticReporter.getInstance().reportTask("join_channel_result_task",
                0, true);
        StatisticReporter.reportCode("join_channel_code_result", 0L, String.valueOf(0),
                50517);
    }

    @BusEvent(scheduler = 2)
    public void onLoginSucceed(LoginSucceedEvent event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLoginSucceed", event});
        Logger.info("FenneRo-RoomCore", "onLoginSucceed userId = " + event.getUserId());
        // The checks are ordered by priority: account switch closes the page, then rejoin after
        // being kicked, then kick-off with timeout closes the page.
        if (channelHelper.isSwitchAccount()) {
            EventBus.getDefault().post(new RoomClientOnCloseChannelActivityArgs());
            leaveChannel();
            Logger.info("FenneRo-RoomCore", "切换帐号登录成功，准备结束频道页面");
        } else if (channelHelper.shouldReJoinChannel()) {
            Logger.info("FenneRo-RoomCore", "帐号被挤掉登录后，重新登录成功...");
            KickUserManager.ChannelContext lastContext = channelHelper.getLastContext();
            // Rejoins the last channel context with the template id stored by updateTemplateId.
            reJoinChannel(lastContext.getTopSid(), lastContext.getSubSid(), channelTag);
        } else if (channelHelper.isKickOff()) {
            Logger.info("FenneRo-RoomCore", "帐号被挤掉登录后，重新登录成功，但是触发超时，关闭频道页面");
            EventBus.getDefault().post(new RoomClientOnCloseChannelActivityArgs());
            leaveChannel();
        }
    }

    @BusEvent(scheduler = 2)
    public void onLogout(LogoutEvent event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLogout", event});
        Logger.info("FenneRo-RoomCore", "onLogout");
        // Logout leaves the channel, turns auto-join back on and drops the role to visitor.
        leaveChannel();
        autoJoinEnabled = true;
        resetRole();
    }

    public void requestUserChatCtrl(long uid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"reqeustUserChatCtrl", uid});
        Logger.debug("FenneRo-RoomCore", "reqeustUserChatCtrl uid=" + uid);
        SessionHolder sessionHolder = SessionHolder.Companion.getInstance();
        sessionHolder.queryUserForbidden(uid, currentChannelInfo.topSid, currentChannelInfo.subSid);
    }

    public void requestOfficialChannelBulletin() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestOfficialChannelBulletin"});
        // #joinlove# 需要已经在频道况下才可以请求公告
        if (ChannelState.In_Channel == getChannelState()) {
            SessionHolder holder = SessionHolder.Companion.getInstance();
            holder.reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            Logger.info("FenneRo-RoomCore",
                    "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        }
    }

    @Override
    public boolean amIOwner() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"amIOwner"});
        // A null role counts as not owner.
        return curRole != null && curRole.isOwner();
    }

    /**
     * change2Admin, change2Member and change2Normal differ only in the target role value passed to
     * changeUserRole.
     */
    @Override
    public void change2Admin(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Admin", topSid, subSid, uid, origRoler});
        final int targetRoler = 230;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void change2Member(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Member", topSid, subSid, uid, origRoler});
        final int targetRoler = 100;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void change2Normal(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Normal", topSid, subSid, uid, origRoler});
        final int targetRoler = 25;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void changeUserRole(long topSid, long subSid, long uid, String origRoler, int targetRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"changeUserRole", topSid, subSid, uid, origRoler, targetRoler});
        Logger.info("FenneRo-RoomCore", "changeUserRole topSid = " + topSid + " subSid = " + subSid + " uid = " +
                uid + " origRoler = " + origRoler + " targetRoler = " + targetRoler);
        SessionHolder.Companion.getInstance().changeUserRole(topSid, topSid, uid, parseRole(origRoler), targetRoler);
    }

    @Override
    public void closeSyriRel() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"closeSyriRel"});
        Logger.info("FenneRo-RoomCore", "closeSyriRel");
        // Does nothing unless the mic is currently publishing.
        if (ServiceLocator.getService(AudioDeviceApi.class).isPublishing()) {
            ServiceLocator.getService(AudioDeviceApi.class).closeMicPublish();
        }
    }

}
