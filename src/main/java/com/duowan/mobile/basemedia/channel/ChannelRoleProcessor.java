/*
 * Tracks channel roles and admin lists for the current channel as an enum singleton. Construction
 * looks up IChannelApi through ServiceHub and subscribes to five event streams from
 * LiveChannelHolder. Each handler turns role, admin-list or operation-result events into follow-up
 * user-info requests and EventBus or BaseMediaRxBusApi posts. Admin lists are read from
 * IChannelApi, with an empty ChannelAdminListInfo when that API is absent.
 * ChannelProcessor.INSTANCE supplies the current channel, login power info and user-info requests,
 * and role changes go out through the session provider.
 */
package com.duowan.mobile.basemedia.channel;

import app.channel.admin.ChannelAdminListHolder;
import education.YypProperty;
import app.extinfo.AdminRoleInfo;
import app.extinfo.ChannelPowerState;
import app.extinfo.EmptyMarker;
import app.extinfo.EmptyPlaceholder;
import app.extinfo.IdTriple;
import app.live.pluginapi.LiveChannelHolder;

import liveevent.PluginLiveEventB;

import channelevent.AdminChangeNotifyEventArgs;
import sessevent.ChangeUserRoleEventArgs;
import sessevent.SubChannelAdminListResult;
import channelevent.UserRoleChangeEventArgs;

import servicehub.ServiceHub;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.utils.RolesChangeFeedbackUtils;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.bratevik.api.sess.SessRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.api.IChannelApi;

public enum ChannelRoleProcessor implements EventCompat, ChannelRoleApi {
    INSTANCE;

    private static final String TAG   = "ChannelRoleProcessor";
    /**
     * Stays null if the service lookup fails; getCurrentChannelAdminListInfo is the only reader
     * and returns an empty list in that case.
     */
    private IChannelApi mChannelApi;
    ChannelRoleProcessor() {
        Logger.info(TAG, "init");
        IChannelService service = (IChannelService) ServiceHub.ProtoManagerFactory.getService(IChannelService.class);
        if (service != null) {
            mChannelApi = service.getChannelApi();
        }
        Logger.info(TAG, "init, mChannelApi=" + mChannelApi);
        // onEventBind does nothing. The subscriptions made next are the actual wiring, and they
        // are made once because the enum constructor runs once.
        onEventBind();
        initRxEvents();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    @SuppressLint("CheckResult")
    private void initRxEvents() {
        // Admin-list results are handled on the io scheduler, and that handler posts its refresh
        // through the channel handler. The other four streams are observed on the main thread,
        // where the result handler shows Toasts.
        LiveChannelHolder.getChannel().toObservable(SubChannelAdminListResult.class).observeOn(Schedulers.io())
                .subscribe(new Consumer<SubChannelAdminListResult>() {
            @Override
            public void accept(SubChannelAdminListResult event) throws Exception {
                parseSubChannelAdminListEvent(event);
            }
        }, RxUtils.errorConsumer("SubChannelAdminListEventArgs"));
        LiveChannelHolder.getChannel().toObservable(ChangeUserRoleEventArgs.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeUserRoleEventArgs>() {
            @Override
            public void accept(ChangeUserRoleEventArgs event) throws Exception {
                parseChangeUserRoleEvent(event);
            }
        }, RxUtils.errorConsumer("ChangeUserRoleEventArgs"));
        LiveChannelHolder.getChannel().toObservable(AdminChangeNotifyEventArgs.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminChangeNotifyEventArgs>() {
            @Override
            public void accept(AdminChangeNotifyEventArgs event) throws Exception {
                parseAdminChangeNotifyEvent(event);
            }
        }, RxUtils.errorConsumer("AdminChangeNotifyEventArgs"));
        LiveChannelHolder.getChannel().toObservable(UserRoleChangeEventArgs.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserRoleChangeEventArgs>() {
            @Override
            public void accept(UserRoleChangeEventArgs event) throws Exception {
                parseLoginUserRoleChangeEvent(event);
            }
        }, RxUtils.errorConsumer("UserRoleChangeEventArgs"));
        LiveChannelHolder.getChannel().toObservable(PluginLiveEventB.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PluginLiveEventB>() {
            @Override
            public void accept(PluginLiveEventB event) throws Exception {
                Logger.info(TAG, "RequestOPResInChannelEventArgs called with: eventArgs = " + event);
                if (null == event) {
                    Logger.info(TAG, "RequestOPResInChannelEventArgs == null, so return");
                    return;
                }
                // Code 0 means success. A type-128 success posts EmptyMarker, and a success whose
                // cmdType is MIC_CMD_ADD2TOPFIRST posts EmptyPlaceholder. The two checks are
                // independent, so one event can post both.
                if (event.getCode() == 0) {
                    if (event.getType() == 128) {
                        EventBus.getDefault().post(new EmptyMarker());
                    }
                    if (event.getCmdType() == SessRequest.MicCmdType.INSTANCE.getMIC_CMD_ADD2TOPFIRST()) {
                        Logger.info(TAG, "MIC_CMD_ADD2TOPFIRST called");
                        EventBus.getDefault().post(new EmptyPlaceholder());
                    }
                } else {
                    // Failed type-128 operations map codes to feedback. Code 13 notifies
                    // RolesChangeFeedbackUtils, whose anchor id setUserChannelRoler records. Codes
                    // 12 and 3 show their own specific toasts, and any other code shows a generic
                    // failure toast.
                    if (event.getType() == 128) {
                        if (event.getCode() == 13) {
                            RolesChangeFeedbackUtils.getInstance().notifyChannelRolesChange();
                        } else if (event.getCode() == 12) {
                            Toast.makeText(AppContextHolder.getInstance().getContext(), "VP多于限定值，操作失败", 0).show();
                        } else if (event.getCode() == 3) {
                            Toast.makeText(AppContextHolder.getInstance().getContext(), "该用户不在频道内，操作失败", 0).show();
                        } else {
                            Toast.makeText(AppContextHolder.getInstance().getContext(), "操作失败", 0).show();
                        }
                    } else {
                        // A failed type 28, cmdType 3 result is not reported as a failure. Its
                        // three ids are posted as an IdTriple, and the method returns before the
                        // warning log.
                        if (event.getType() == 28 && event.getCmdType() == 3) {
                            IdTriple ids = new IdTriple(event.getFirstId(), event.getSecondId(), event.getThirdId());
                            EventBus.getDefault().post(ids);
                            return;
                        }
                        Logger.warn(TAG, "RequestOPResInChannelEventArgs toast 操作失败，event:%s", event);
                        // A failure toast for type 28, cmdType 0 appears only in education show
                        // mode when the current channel limits guests; every other failure on this
                        // branch is only logged.
                        if (YypProperty.INSTANCE.getsIsEductionShowMode()) {
                            if (ChannelApi.Factory.get().getCurrentChannelInfo().isGuestLimited) {
                                if (event.getType() == 28 && event.getCmdType() == 0) {
                                    Toast.makeText(AppContextHolder.getInstance().getContext(), "当前游客禁止抢麦", 0).show();
                                }
                            }
                        }
                    }
                }
            }
        }, RxUtils.errorConsumer("RequestOPResInChannelEventArgs"));
    }

    /**
     * Requests channel user info for each admin whose data is incomplete, and detail info for
     * every detailUsers entry. The admin list is then posted only if no channel-info request was
     * issued, so a refresh waits for the missing data. A null admins or detailUsers list lands in
     * the catch block and is logged.
     */
    private void parseAdminChangeNotifyEvent(AdminChangeNotifyEventArgs eventArgs) {
        if (null == eventArgs) {
            Logger.info(TAG, "AdminChangeNotifyEventArgs == null, so return");
            return;
        }
        try {
            List<AdminInfo> admins = eventArgs.admins;
            List<AdminInfo> detailUsers = eventArgs.detailUsers;

            boolean refreshAdminList = true;
            for (AdminInfo m : admins) {
                boolean needRequest = false;
                // A gender of -1 or an empty name marks an entry as incomplete. Examples: role 150
                // is always requested; role 230 with a name and a gender is skipped; role 230 with
                // gender -1 is requested unless updateRoleNameAndGender is set.
                if (m.gender == -1L) {
                    needRequest = true;
                }
                if (TextUtils.isEmpty(m.userName)) {
                    needRequest = true;
                }
                // admins with a high role and complete info need no request
                if (m.role >= 200 && (!needRequest || m.updateRoleNameAndGender)) {
                    continue;
                }
                Logger.info(TAG, "requestChannelUserInfos AdminChangeNotifyEventArgs role = " + m.role + " needRequest = " +
                        needRequest + " updateRoleNameAndGender = " + m.updateRoleNameAndGender +
                        " nickStr =  " + m.userName +
                        " gender = " + m.gender);
                ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{m.uid});
                // A single request is enough to suppress the immediate list post at the end.
                refreshAdminList = false;
            }

            for (AdminInfo m : detailUsers) {

                ComponentProvider.getUserCore().requestDetailUserInfo(m.uid);
            }

            if (refreshAdminList) {
                EventBus.getDefault().post(new ChannelAdminListHolder(getCurrentChannelAdminListInfo()));
            }

        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the uid's entry from the current admin map, so the result follows whichever source
     * getCurrentChannelAdminListInfo used.
     */
    @Override
    public AdminInfo getChannelAdminRoles(long uid) {
        return getCurrentChannelAdminListInfo().getChannelAdminMap().get(uid);
    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        if (mChannelApi != null) {
            return mChannelApi.getCurrentChannelAdminListInfo();
        }
        Logger.debug(TAG, "getCurrentChannelAdminListInfo: null, return empty info");
        return new ChannelAdminListInfo();
    }

    /**
     * Returns null when there is no list, no map or an empty map. Otherwise it returns a new
     * LongSparseArray of admins with role 230 or higher, which may be empty. Example: roles 200,
     * 230 and 255 keep the last two, under the same uids.
     */
    @Override
    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        ChannelAdminListInfo adminListInfo = getCurrentChannelAdminListInfo();
        if (adminListInfo == null || adminListInfo.getChannelAdminMap() == null ||
                adminListInfo.getChannelAdminMap().size() <= 0) {
            return null;
        }
        LongSparseArray<AdminInfo> vpAdminList = new LongSparseArray<>();
        for (int i = 0; i < adminListInfo.getChannelAdminMap().size(); i++) {
            AdminInfo adminInfo = adminListInfo.getChannelAdminMap().valueAt(i);
            if (adminInfo != null && adminInfo.role >= 230) {
                vpAdminList.put(adminListInfo.getChannelAdminMap().keyAt(i), adminInfo);
            }
        }
        return vpAdminList;
    }

    /**
     * Returns a constant false without consulting channel or user state, as do the four overrides
     * after it.
     */
    @Override
    public boolean isChannelOW() {
        return false;
    }

    @Override
    public boolean isChannelVP() {
        return false;
    }

    @Override
    public boolean isChannelPOLICE() {
        return false;
    }

    @Override
    public boolean getMicisMulMic() {
        return false;
    }

    @Override
    public boolean getMicisMulMicaccept() {
        return false;
    }

    /**
     * Steps run in this order. Permissions are re-requested if asked. Channel power and admin role
     * are posted. Detail info is requested for each detail uid, and channel info is requested for
     * each changed uid as a one-element array. The admin list is posted last, if asked.
     */
    public void parseChangeUserRoleEvent(ChangeUserRoleEventArgs eventArgs) {
        if (null == eventArgs) {
            Logger.info(TAG, "ChangeUserRoleEventArgs == null, so return");
            return;
        }

        if (eventArgs.refreshPermissions) {
            SessionHolder.INSTANCE.getSessionProvider().reqUserPermissions(eventArgs.getTopSid(), LoginHelper.getUserId());
        }

        ChangeUserRoleEventArgs.ChannelState channelState = eventArgs.channelState;
        if (channelState != null) {
            // The channel info comes through the local variable, while the power info and flag
            // come from eventArgs.channelState, which is the same object.
            BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelPowerState(channelState.getChannelInfo(), eventArgs.channelState.getPowerInfo(),
                    eventArgs.channelState.isFlag()));
        }
        if (eventArgs.adminRole != null) {
            EventBus.getDefault().post(new AdminRoleInfo(eventArgs.adminRole.getAdminId(), eventArgs.adminRole.getAdminInfo(), eventArgs.adminRole.isFlag()));
        }
        List<Long> detailUids = eventArgs.changeDetailUids;
        for(Long uid:detailUids){
            Logger.info(TAG, "requestDetailUserInfo: "+ uid);
            ComponentProvider.getUserCore().requestDetailUserInfo(uid);
        }
        List<Long> uids = eventArgs.changeUids;
        for(Long uid:uids){
            Logger.info(TAG, "requestChannelUserInfos: "+ uid);
            ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{uid});
        }
        if (eventArgs.refreshAdminList) {
            EventBus.getDefault().post(new ChannelAdminListHolder(getCurrentChannelAdminListInfo()));
        }
    }

    /**
     * Acts only when the event is for the current top channel and the logged-in user; events for
     * other channels or users are logged and dropped.
     */
    public void parseLoginUserRoleChangeEvent(UserRoleChangeEventArgs eventArgs) {
        if (null == eventArgs) {
            Logger.info(TAG, "UserRoleChangeEventArgs == null, so return");
            return;
        }

        ChannelProcessor channelProcessor = ChannelProcessor.INSTANCE;
        ChannelLoginUserPowerInfo powerInfo = channelProcessor.getCurrentChannelLoginUserPowerInfo();

        Logger.info(TAG,"parseLoginUserRoleChangeEvent: sid=" + eventArgs.getTopSid() + ", powerInfo=" + powerInfo);

        ChannelInfo info = channelProcessor.getCurrentChannelInfo();
        if (eventArgs.getTopSid() == info.topSid && LoginHelper.isLogin()
                && (eventArgs.getUid() == LoginHelper.getUserId())) {
            // Permissions are re-requested only when the power info shows the user as admin of the
            // current top and sub channel. The ChannelPowerState with flag true is posted either
            // way and carries the power info read before the check.
            boolean isAdmin = powerInfo.isChannelAdmin(info.topSid, info.subSid);
            if (isAdmin) {
                SessionHolder.INSTANCE.getSessionProvider().reqUserPermissions(info.topSid, LoginHelper.getUserId());
            }
            BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelPowerState(info, powerInfo, true));
        }
    }

    /**
     * Runs on the io scheduler. Each admin's userName is filled from the user cache, or detail
     * info is requested when the uid is not cached; the cache is looked up twice for a hit.
     */
    public void parseSubChannelAdminListEvent(SubChannelAdminListResult eventArgs) {
        try {
            if (null == eventArgs) {
                Logger.error(TAG, "onSubChAdminList error ");
                return;
            }

            ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            Logger.info(TAG, "onSubChAdminList topSid = " + eventArgs.getTopSid() +
                    " currentChannelInfo.topSid" + currentChannelInfo.topSid +
                    " et.admin = " + eventArgs.getAdminList().size());

            List<Long> uidList = eventArgs.uids;
            List<AdminInfo> adminList = eventArgs.admins;

            for (AdminInfo m : adminList) {
                if(ComponentProvider.getUserCore().getCacheUserInfoByUid(m.uid) != null){
                    m.userName = ComponentProvider.getUserCore().getCacheUserInfoByUid(m.uid).nickName;
                }else{
                    ComponentProvider.getUserCore().requestDetailUserInfo(m.uid);
                }
            }
            // The two size checks exclude each other. If uids are listed, they are requested in
            // one batch and no list is posted here. If none came, the list is posted through the
            // channel handler, so it runs on that handler's thread instead of io.
            if (uidList.size() > 0) {
                Long[] uids = uidList.toArray(new Long[uidList.size()]);
                ChannelProcessor.INSTANCE.requestChannelUserInfos(CollectionUtils.toLongArray(uids));
            }

            if (uidList.size() == 0) {
                ChannelProcessor.INSTANCE.getChannelHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChannelAdminListHolder(getCurrentChannelAdminListInfo()));
                    }
                });
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void reqSubChannelAdminList(long topSid, long subSid) {
        SessionHolder.INSTANCE.getSessionProvider().reqSubChannelAdminList(topSid, subSid);
    }

    /**
     * Sends the role change only for a logged-in user and records the target uid in
     * RolesChangeFeedbackUtils, the same helper the code-13 failure branch notifies; logged-out
     * calls are only logged.
     */
    @Override
    public void setUserChannelRoler(long topSid, long subSid, long userId, int role, int channelLevel) {
        if (LoginHelper.isLogin()) {
            SessionHolder.INSTANCE.getSessionProvider().changeUserRole(userId, topSid, subSid, role, channelLevel);
            RolesChangeFeedbackUtils.getInstance().setAnchorId(userId);
        } else {
            Logger.info(TAG, "setUserChannelRoler userId is on login");
        }
    }
}
