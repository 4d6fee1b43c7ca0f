package com.yy.mobile.plugin.fennero.core.room;

import app.channel.room.GalraTraApi;
import app.channel.room.RoomController;

import channelstats.ChannelStatsService;

import channelcore.ChannelLifeCycleListener;
import channel.ChannelService;

import android.content.Intent;
import android.util.Pair;

import channelevent.UserRoleChangeEventArgs;
import channeljoin.ChannelJoinService;
import com.yy.mobile.RxBus;
import app.telrito.DorteRexToolApi;
import roomcore.RoomListener;
import ServiceLocator2.ServiceLocator;
import statistic.StatisticService;
import template.ChannelTemplateService;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.darts.DartsApi;
import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.bizmodel.login.LoginManager;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.dreamer.baseapi.common.MaskHelper;
import com.yy.mobile.plugin.fennero.RoomConfig;
import com.yy.mobile.plugin.fennero.core.RoomStateUtil;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToInfo;
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToItem;
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp;
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel;
import com.yy.mobile.plugin.fennero.core.utils.RoomSessionUtils;
import com.yy.mobile.plugin.fennero.core.utils.RoomUserUtils;
import com.yy.mobile.plugin.fennero.core.utils.RowTwoAction;
import com.yy.mobile.plugin.fennero.ui.presenter.channel.ChannelCompatPresenter;
import com.yy.mobile.repository.BaseDataEntity;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Room session core, registered as both ChannelService and RoomListener, with lazyLoad set to
 * false.
 */
@DartsRegister(dependentArray = {ChannelService.class, RoomListener.class}, lazyLoad = false)
public class RoomV2Core extends RoomSession implements ChannelService, RoomListener {

    @NotNull
    public String templateId() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"templateId"});
        // "0" is returned when no template service is registered.
        return ServiceLocator.getService(ChannelTemplateService.class) != null
                ? ((ChannelTemplateService) ServiceLocator.getService(ChannelTemplateService.class)).getTemplateId()
                : "0";
    }

    private static final String TAG = "RoomV2Core";
    private ArrayList<ChannelLifeCycleListener> channelLifeCycleListeners;
    private YYTaskExecutor.TaskRunnable joinReportTask;
    private boolean broadcastButtonEnabled;

    // This casts whatever is registered as ChannelService, so it depends on that registration
    // being this class.
    public static final RoomV2Core getInstance() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getInstance"});
        return (RoomV2Core)ServiceLocator.getService(ChannelService.class);
    }

    private void queryBroadcastToolsEnabled(long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"queryBroadcastToolsEnabled", topSid, subSid});
        // The flag is cleared before the request goes out, so it stays false while the request is
        // pending, on error, on an empty or missing tool list, and when no tool matches. Only a
        // matching tool in the response sets it back to true.
        this.broadcastButtonEnabled  = false;
        (SmartFlyper.getInstance().create(DorteRexToolApi.class)).getDorteRexToolInfo(topSid, subSid).subscribe((Consumer)(new Consumer() {
            public final void onBroadcastToolsLoaded(RoomTelriToRsp rsp) {
                LogInjectManager.info("Inject_RoomV2Core$4", new Object[]{"accept", rsp});
                Logger.d(TAG, "receive Broadcast Enabled resp: " + rsp);
                if (rsp != null && ((BaseDataEntity)rsp).getData() != null && ((RoomTelriToInfo)((BaseDataEntity)rsp).getData()).getToolList() != null) {
                    Iterator iterator = ((RoomTelriToInfo)((BaseDataEntity)rsp).getData()).getToolList().iterator();

                    // Stop at the first unlocked, enabled broadcast tool.
                    RoomTelriToItem item;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        item = (RoomTelriToItem)iterator.next();
                    } while(item.getLock() || !item.getEnable() || !item.getUrl().equals("zhuiwan://channel/sendBroadcast"));

                    Logger.d(TAG, "enabledShowBroadcastButton = true");
                    broadcastButtonEnabled = true;
                }
            }

            @Override
            public void accept(Object p1) {
                LogInjectManager.info("Inject_RoomV2Core$4", new Object[]{"accept", p1});
                this.onBroadcastToolsLoaded((RoomTelriToRsp)p1);
            }
        }), (Consumer)(new Consumer() {
            public final void onBroadcastToolsError(Throwable throwable) {
                LogInjectManager.info("Inject_RoomV2Core$5", new Object[]{"accept", throwable});
                Logger.e(TAG,"getDorteRexToolInfo, throwable = " + throwable);
            }

            @Override
            public void accept(Object p1) {
                LogInjectManager.info("Inject_RoomV2Core$5", new Object[]{"accept", p1});
                this.onBroadcastToolsError((Throwable)p1);
            }
        }));
    }

    private void registerReceiver() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"registerReceiver"});
        // Events are observed on the main thread, so the re-query starts from the main thread.
        // This subscription is made once, from the constructor, and is never disposed here.
        RxBus.getDefault().toObservable(UserRoleChangeEventArgs.class).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer() {
            public final void onUserRoleChanged(UserRoleChangeEventArgs args) {
                LogInjectManager.info("Inject_RoomV2Core$6", new Object[]{"accept", args});
                // Role changes for other users are ignored. Only the logged-in user's change
                // re-queries the broadcast tools, for the top and sub sid carried in the event.
                if (LoginManager.getCurrentUid() == args.getUid()) {
                    queryBroadcastToolsEnabled(args.getTopSid(), args.getSubSid());
                } else {
                    Logger.i(TAG, "ignore by %d %d", new Object[]{LoginManager.getCurrentUid(), args.getUid()});
                }
            }

            @Override
            public void accept(Object p1) {
                LogInjectManager.info("Inject_RoomV2Core$6", new Object[]{"accept", p1});
                this.onUserRoleChanged((UserRoleChangeEventArgs)p1);
            }
        }), (Consumer)(new Consumer() {
            public final void onUserRoleError(Throwable throwable) {
                LogInjectManager.info("Inject_RoomV2Core$7", new Object[]{"accept", throwable});
                Logger.e(TAG, "UserRoleChangeEventArgs, throwable = " + throwable);
            }

            @Override
            public void accept(Object p1) {
                LogInjectManager.info("Inject_RoomV2Core$7", new Object[]{"accept", p1});
                this.onUserRoleError((Throwable)p1);
            }
        }));
    }

    @Override
    protected void onJoinChannelSuccess(long flag, long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"onJoinChannelSuccess", flag, topSid, subSid});
        super.onJoinChannelSuccess(flag, topSid, subSid);
        if (!RoomConfig.Holder.isShielded(null)) {
            Logger.d(TAG, "屏蔽了onJoinChannelSuccess");
        } else {
            // Removing the pending task before rescheduling means join successes less than 2000 ms
            // apart produce one report. That report fires 2 s after the last of them.
            YYTaskExecutor.removeTask(this.joinReportTask);
            YYTaskExecutor.executeDelayed(this.joinReportTask, 2000L);
            this.queryBroadcastToolsEnabled(topSid, subSid);
            ChannelStatsService.Holder.reportStats();
        }
    }

    // Duplicates are kept, so a listener added twice is notified twice. remove() drops only one
    // occurrence.
    public void addChannelLifeCycleListener(@NotNull ChannelLifeCycleListener listener) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"addChannelLifeCycleListener", listener});
        this.channelLifeCycleListeners.add(listener);
    }
    
     // Dispatch walks the live list with its iterator. A callback that adds or removes a listener
     // during dispatch makes the ArrayList iterator throw ConcurrentModificationException.
     public void dispatchOnCreate(){
         LogInjectManager.info("Inject_RoomV2Core", new Object[]{"dispatchOnCreate"});
         Iterator iterator = this.channelLifeCycleListeners.iterator();

         while(iterator.hasNext()) {
             ChannelLifeCycleListener listener = (ChannelLifeCycleListener)iterator.next();
             (listener).onCreate();
         }

     }

     public void dispatchOnDestroy(){
         LogInjectManager.info("Inject_RoomV2Core", new Object[]{"dispatchOnDestroy"});
         Iterator iterator = this.channelLifeCycleListeners.iterator();

         while(iterator.hasNext()) {
             ChannelLifeCycleListener listener = (ChannelLifeCycleListener)iterator.next();
             (listener).onDestroy();
         }

     }

     public void dispatchOnNewIntent(Intent intent){
         LogInjectManager.info("Inject_RoomV2Core", new Object[]{"dispatchOnNewIntent", intent});
         Iterator iterator = this.channelLifeCycleListeners.iterator();

         while(iterator.hasNext()) {
             ChannelLifeCycleListener listener = (ChannelLifeCycleListener)iterator.next();
             (listener).onNewIntent(intent);
         }

     }
      
    public long getBizRoomId() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getBizRoomId"});
        // 0 means no ChannelUserPolicy is registered.
        return (ServiceLocator.getService(RoomController.class) != null) ? ((RoomController) ServiceLocator.getService(RoomController.class)).getRoomId() : 0L;
    }
    
    @Override
    public String getCurrentRoomLogo() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getCurrentRoomLogo"});
        Logger.d(TAG, "getCurrentRoomLogo start");
         RoomDetailInfo roomDetailInfo ;
         if(ServiceLocator.getService(RoomController.class) != null)
            roomDetailInfo = ((RoomController)ServiceLocator.getService(RoomController.class)).getCachedRoomDetailInfo() ;
         else roomDetailInfo = null  ;
        if (roomDetailInfo == null) {
            Logger.d(TAG, "getCurrentRoomLogo RoomDetailInfo is empty");
            return ChannelCompatPresenter.SHARE_LOGO_URL;
        }
         String logo  ;

         // Logo source by room type. Non-PC rooms use the detail logo. PC rooms that are skill,
         // KTV or mini-game with a positive roomId use the cover. All other PC rooms use the
         // channel top logo, or "" when ChannelJoinService is absent.
         if (!RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom()) {
            logo = roomDetailInfo.logo;
        } else if ((RoomStateUtil.get().isZensaTra() || RoomStateUtil.get().isKtvRoom() || RoomStateUtil.get().isMiniGameRoom()) && roomDetailInfo.roomId > 0L) {
            logo = roomDetailInfo.roomCover;
        } else {
             logo = DartsApi.getDartsNullable(ChannelJoinService.class) != null ?((ChannelJoinService) DartsApi.getDartsNullable(ChannelJoinService.class)).getChannelTopLogoUrl(roomDetailInfo):"";
        }

        // Any empty result falls back to the share logo, so callers never receive an empty logo.
        // The missing-detail case above returns the same fallback early.
        if (CollectionUtils.isNullOrEmpty(logo)) {
            logo = ChannelCompatPresenter.SHARE_LOGO_URL;
        }

        Logger.d(TAG, "getCurrentRoomLogo logo: " + logo);
        return logo;
    }
    
    @Override
    public String getCurrentRoomName() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getCurrentRoomName"});
        return this.getCurrentChannelInfo().channelName;
    }

    public ZWRoomTagGroupType getCurrentZWRoomTagGroupType() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getCurrentZWRoomTagGroupType"});
        // NONE is returned when no ChannelUserPolicy is registered.
        return ServiceLocator.getService(RoomController.class) != null ? ((RoomController) ServiceLocator.getService(RoomController.class)).getCurrentZWRoomTagGroupType() : ZWRoomTagGroupType.NONE;
    }

    public Pair<Long, String> getFamilyInfo() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getFamilyInfo"});
          RoomDetailInfo roomDetailInfo ;
        if(ServiceLocator.getService(RoomController.class) != null)
            roomDetailInfo = ((RoomController)ServiceLocator.getService(RoomController.class)).getCachedRoomDetailInfo() ;
        else roomDetailInfo = null;
        // A missing detail, or an empty familyId, yields (0, "") rather than null.
        if (roomDetailInfo == null || CollectionUtils.isNullOrEmpty(roomDetailInfo.familyId)) {
            return new Pair(0L, "");
        }

        Long familyId = StringUtils.parseLong(roomDetailInfo.familyId);
        return new Pair(familyId, roomDetailInfo.familyName);
    }
    
    @Override
    public long getRoomOwnerUid() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"getRoomOwnerUid"});
          // 0 is returned when no ChannelUserPolicy is registered.
          return ServiceLocator.getService(RoomController.class) != null?((RoomController)ServiceLocator.getService(RoomController.class)).getRoomOwUid():0L;
    }

    public boolean isBabyRoom() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isBabyRoom"});
        return RoomStateUtil.get().isOriginBabyRoom();
    }

    public boolean isDorlaNia() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isDorlaNia"});
        return RoomStateUtil.get().isDorlaNia();
    }

    @Override
    public boolean isEnabledShowBroadcastButton() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isEnabledShowBroadcastButton"});
        return this.broadcastButtonEnabled;
    }

    public boolean isKtvRoom() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isKtvRoom"});
        return RoomStateUtil.get().isKtvRoom();
    }
    
    @Override
    public boolean isLoveRoom() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isLoveRoom"});
        return RoomStateUtil.get().isLoveRoom();
    }
    
    @Override
    public boolean isManager(long uid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isManager", uid});
        boolean isManager = false;
        // Basic, PC, PC chat and love rooms decide by the current channel admin uid list. All
        // other rooms use the role stored for the current sub sid. That role defaults to 0 when
        // the user is not cached or has no entry for that sub sid.
        if (!RoomStateUtil.get().isDorlaNia() && !RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom() && !RoomStateUtil.get().isLoveRoom()) {
            int role = 0;
            ChannelUserInfo channelUserInfo = super.getCurrentCacheChannelUserInfo(uid);
            if (channelUserInfo != null && channelUserInfo.channelRolerMap.size() > 0) {
                Integer lv = (Integer)channelUserInfo.channelRolerMap.get(super.getCurrentSubSid());
                if (lv != null) {
                    role = lv;
                }
            }

            isManager = RowTwoAction.isManager(role);
        } else {
            isManager = super.getCurrentChannelAdminUids().contains(uid);
        }

        return isManager;
    }

    // Unlike isManager, this has no room-type branch. It always reads the role map for the current
    // sub sid and falls back to role 0.
    public boolean isManagerAbove(long uid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isManagerAbove", uid});
        boolean result;
        int role = 0;
        ChannelUserInfo channelUserInfo = super.getCurrentCacheChannelUserInfo(uid);
        if (channelUserInfo != null && channelUserInfo.channelRolerMap.size() > 0) {
            Integer lv = (Integer)channelUserInfo.channelRolerMap.get(super.getCurrentSubSid());
            if (lv != null) {
                role = lv;
            }
        }
        result = RowTwoAction.isManagerAbove(role);
        return result;
    }

    @Override
    public boolean isMember(long uid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isMember", uid});
        boolean result;
        // The user is looked up through the registered ChannelService, the same registration
        // getInstance() casts to this class. When the service is absent the info is null and the
        // role falls back as below.
        ChannelUserInfo channelUserInfo = ServiceLocator.getService(ChannelService.class) != null ? ((ChannelService)ServiceLocator.getService(ChannelService.class)).getCurrentCacheChannelUserInfo(uid) : null;
        if (!RoomStateUtil.get().isDorlaNia() && !RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom() && !RoomStateUtil.get().isLoveRoom()) {
            int role = 0;
            if (channelUserInfo != null && channelUserInfo.channelRolerMap.size() > 0) {
                Integer lv = (Integer)channelUserInfo.channelRolerMap.get(super.getCurrentSubSid());
                if (lv != null) {
                    role = lv;
                }
            }

            result = RowTwoAction.isMember(role);
        } else {
            // Basic, PC, PC chat and love rooms take the role from RoomUserUtils.getRole instead
            // of the per-sub-sid map.
            result = RowTwoAction.isMember(RoomUserUtils.getRole(channelUserInfo));
        }

        return result;
    }
    
    @Override
    public boolean isMemberAbove(long uid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isMemberAbove", uid});
        boolean result;
        ChannelUserInfo channelUserInfo = super.getCurrentCacheChannelUserInfo(uid);
        if (!RoomStateUtil.get().isDorlaNia() && !RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom() && !RoomStateUtil.get().isLoveRoom()) {
            int role = 0;
            if (channelUserInfo != null && channelUserInfo.channelRolerMap.size() > 0) {
                Integer lv = (Integer)channelUserInfo.channelRolerMap.get(super.getCurrentSubSid());
                if (lv != null) {
                    role = lv;
                }
            }

            result = RowTwoAction.isMemberAbove(role);
        } else {
            result = RowTwoAction.isMemberAbove(RoomUserUtils.getRole(channelUserInfo));
        }

        return result;
    }
    
    public boolean isMiniGameRoom() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isMiniGameRoom"});
        return RoomStateUtil.get().isMiniGameRoom();
    }
    
    public boolean isElvoDex() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isElvoDex"});
        return RoomStateUtil.get().isElvoDex();
    }

    @Override
    public boolean isRoomOwner(long uid) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isRoomOwner", uid});
        // When ChannelUserPolicy is absent this returns false for every uid, including 0.
        // Meanwhile getRoomOwnerUid() returns 0 in that case, so the two do not agree for uid 0.
        return ServiceLocator.getService(RoomController.class) != null && ((RoomController) ServiceLocator.getService(RoomController.class)).getRoomOwUid() == uid;
    }

    @Override
    public boolean isSameRoom() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isSameRoom"});
        return RoomSessionUtils.Holder.isSameRoom();
    }

    public boolean isZensaTra() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isZensaTra"});
        return RoomStateUtil.get().isZensaTra();
    }
    
    public boolean isLantaRen() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"isLantaRen"});
        // This always returns false; no room state is consulted.
        return false;
    }
    
    @Override
    public void leaveChannel() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"leaveChannel"});
        // A leave report is sent only while in a channel. It is fire-and-forget, and errors are
        // only logged.
        if (super.getCurrentChannelState() != ChannelState.No_Channel) {
            // hdid is "" when StatisticService is absent; the report is still sent.
            String hdid = ServiceLocator.getService(StatisticService.class) != null ?((StatisticService)ServiceLocator.getService(StatisticService.class)).getHdid():"";
            (SmartFlyper.getInstance().create(GalraTraApi.class)).reportLeaveChannel(super.getCurrentTopSid(), super.getCurrentSubSid(),hdid)
                .subscribe((Consumer)(new Consumer() {
                    public final void onReportLeave(BaseEntity entity) {
                        LogInjectManager.info("Inject_RoomV2Core$2", new Object[]{"accept", entity});
                        Logger.d(TAG, "reportLeaveChannel " + entity);
                    }

                    @Override
                    public void accept(Object p1) {
                        LogInjectManager.info("Inject_RoomV2Core$2", new Object[]{"accept", p1});
                        this.onReportLeave((BaseEntity)p1);
                    }
                }), 
                (Consumer)(new Consumer() {
                public final void onReportLeaveError(Throwable throwable) {
                    LogInjectManager.info("Inject_RoomV2Core$3", new Object[]{"accept", throwable});
                    Logger.e(TAG, "reportLeaveChannel throwable: " + throwable);
                }

                @Override
                public void accept(Object p1) {
                    LogInjectManager.info("Inject_RoomV2Core$3", new Object[]{"accept", p1});
                    this.onReportLeaveError((Throwable)p1);
                }
            }));
        }

        // The base leave always runs, whether or not a report was sent.
        super.leaveChannel();
    }
    
    public boolean loginUserIsManager() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"loginUserIsManager"});
        boolean isManager = false;
        if (!RoomStateUtil.get().isDorlaNia() && !RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom() && !RoomStateUtil.get().isLoveRoom()) {
            isManager = RowTwoAction.isManager(super.getCurrentLoginUserRoleForSDK());
        } else {
            // For basic, PC, PC chat and love rooms the answer comes from ElvoDexChannel. It is
            // false when that service is absent, not taken from the SDK role.
            ElvoDexChannel roomServiceInterface = (ElvoDexChannel) ServiceLocator.getService(ElvoDexChannel.class);
            if (roomServiceInterface != null) {
                isManager = roomServiceInterface.loginUserIsManager();
            }
        }

        return isManager;
    }

    @Override
    public boolean loginUserIsManagerAbove()    {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"loginUserIsManagerAbove"});
        return  RowTwoAction.isManagerAbove(super.getCurrentLoginUserRoleForSDK());
    }
    

    @Override
    public boolean loginUserIsMemberAbove() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"loginUserIsMemberAbove"});
        return RowTwoAction.isMemberAbove(super.getCurrentLoginUserRoleForSDK());
    }
    
    @Override
    public boolean loginUserIsOWer() {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"loginUserIsOWer"});
        ElvoDexChannel elvoDexChannel = (ElvoDexChannel) ServiceLocator.getService(ElvoDexChannel.class);
        // True if either the PC room channel reports ownership or the SDK role is owner. A missing
        // ElvoDexChannel only removes the first check.
        return elvoDexChannel != null && elvoDexChannel.loginUserIsOWer() || RowTwoAction.isOwner(super.getCurrentLoginUserRoleForSDK());
    }

    public void removeChannelLifeCycleListener(@NotNull ChannelLifeCycleListener listener) {
        LogInjectManager.info("Inject_RoomV2Core", new Object[]{"removeChannelLifeCycleListener", listener});
        this.channelLifeCycleListeners.remove(listener);
    }

    public RoomV2Core() {
        this.channelLifeCycleListeners = new ArrayList();
        this.joinReportTask = (YYTaskExecutor.TaskRunnable)(new YYTaskExecutor.TaskRunnable() {
            @Override
            public void run() {
                // Reported room type: 0 normal, 1 PC or PC chat room, 3 love room.
                int role = 1;
                LogInjectManager.info("Inject_RoomV2Core$1", new Object[]{"run"});
                if (!RoomStateUtil.get().isElvoDex() && !RoomStateUtil.get().isSyroVioRoom()) {
                    role = 0;
                }
                // Love room is checked last, so it overrides the PC result. A room that is both PC
                // and love reports 3, not 1.
                if(RoomStateUtil.get().isLoveRoom())role = 3;
                // The join report goes out only when the mask type is not YY, or when the room is
                // a love room. For example, a PC room under the YY mask gives role 1 and sends
                // nothing, while a love room under the same mask gives role 3 and is sent.
                if (MaskHelper.getMaskType() != MaskType.YY|| (role == 3)) {
                    (SmartFlyper.getInstance().create(GalraTraApi.class)).reportJoinChannel(role).subscribe((Consumer)(new Consumer() {
                        public final void onReportJoin(BaseEntity entity) {
                            LogInjectManager.info("Inject_RoomV2Core$1$1", new Object[]{"accept", entity});
                            Logger.d(TAG, "reportJoin " + entity);
                        }

                        @Override
                        public void accept(Object p1) {
                            LogInjectManager.info("Inject_RoomV2Core$1$1", new Object[]{"accept", p1});
                            this.onReportJoin((BaseEntity)p1);
                        }
                    }), (Consumer)(new Consumer() {
                        public final void onReportJoinError(Throwable throwable) {
                            LogInjectManager.info("Inject_RoomV2Core$1$2", new Object[]{"accept", throwable});
                            Logger.e(TAG,"reportJoin Throwable: " + throwable);
                        }

                        @Override
                        public void accept(Object p1) {
                            LogInjectManager.info("Inject_RoomV2Core$1$2", new Object[]{"accept", p1});
                            this.onReportJoinError((Throwable)p1);
                        }
                    }));
                }
            }
        });
        // This runs last in the constructor, after the listener list and the join task exist.
        this.registerReceiver();
    }
}
