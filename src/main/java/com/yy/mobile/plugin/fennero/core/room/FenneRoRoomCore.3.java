package com.yy.mobile.plugin.fennero.core.room;

import app.channel.admin.AdminEntry;
import app.channel.admin.ChannelAdminListHolder;
import app.channel.admin.ChannelDisableTextEventArgs;
import app.channel.admin.ChannelDisableVoiceEventArgs;
import app.channel.admin.ChannelTemplateIdChangeEventArgs;
import app.channel.admin.ChannelTuoRenChangeEventArgs;
import roomevent.ChannelTypeChangeEventArgs;
import app.channel.admin.OnlineUidListUpdateEvent;
import app.channel.admin.PassWordStateChangeArgs;
import app.channel.admin.ResponseOperateArgs;
import app.channel.admin.UidListEventArgs;

import app.room.event2.RoomSuperGoldNobleBroadEventArgs;

import joinrequest.AnonymousLoginEvent;
import joinrequest.MediaInfoEvent;

import channelargs.AdminListEventArgs;
import channelargs.ChangeSubChannelEventArgs;
import channelargs.MicStatusChangeEventArgsWrapper;
import channelargs.RequestOPResInChannelEventArgs;
import channelargs.UpdateChInfoEventArgs;

import channelclient.ChannelChangeFailEvent;
import channelclient.JoinSameChannelEvent;
import channelclient.MultiKickOffEvent;

import audio.AudioMicApi;

import sessevent.JoinResEventArgs;
import sessevent.PullPeopleEventArgs;
import sessevent.ChannelStateEvent;
import sessevent.UserInfoListResult;
import sessevent.SessUpdateUserPermEventArgs;
import sessevent.SubChannelAdminListResult;
import sessevent.UserInfoPageResult;
import sessevent.UserPermissionsResult;
import sessevent.ChannelKickoffSourceEx;
import sessevent.MultiKickOffNotifyEventArgs;
import sessevent.ChannelSessionSource;
import sessevent.ForbitUserEventArgs;
import sessevent.UserRoleChangeEventArgs;
import sessevent.ChangeUserRoleEventArgs;
import sessevent.MicAudioEvent;
import sessevent.UpdateMaixuEventArgs;
import sessevent.FetchSubChInfoEventArgs;
import sessevent.UserInfoChangeEventArgs;
import sessevent.ForbitTextEventArgs;
import sessevent.AdminChangeNotifyEventArgs;
import sessevent.JoinTimeoutEventArgs;

import authevent.LoginSucceedEvent;
import authevent.LeaveChannelEvent;

import locator.ServiceLocator;

import joinchannel.JoinChannelArgs;
import coreerror.ErrorInfo;
import statistics.StatisticsReporter;
import sessdata.ChannelRolerEntry;
import sessdata.ChannelUserEntry;
import rolechange.RoleChangeArgs;
import lantaren.LantaRenService;
import app.live.pluginapi.LiveChannelHolder;
import channel.args.ChannelDisableAllTextArgs;
import channel.args.ChannelEnterArgs;
import channel.args.ChannelPowerInfoHolder;
import channel.args.ChannelUserChatCtrlArgs;
import channel.messaging.ChannelInfoListSource;
import app.channel.roles.RoleChangeProcessUtils;
import rolersource.UserRolerSource;
import flowevent.UserChannelEvent;
import joinresult.ErrorResult;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.text.TextUtils;
import androidx.collection.LongSparseArray;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.channel.LeaveChannelCallback;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.ent.peiwan.function.RoomClientAdminListResArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeCurrentChannelUserInfoArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateOnlineUserIdListArgs;
import com.yy.core.ent.peiwan.function.RoomClientSubAdminListResArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.core.ent.peiwan.function.RoomClientUserPermissionResArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.core.user.bean.NobleUserEvent;
import com.yy.core.utils.RoleUtils;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.BaseSubscriber;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.fennero.FenneRoApi;
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi;
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils;
import com.yy.mobile.plugin.fennero.core.utils.JoinHistoryRecorder;
import com.yy.mobile.plugin.fennero.core.utils.MobileChannelInfoUtils;
import com.yy.mobile.plugin.fennero.core.utils.SubChannelInfoUtils;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelFlowApi;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.TimeUtils;
import com.garvato.core.CoreError;
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2;
import com.bratevik.api.sess.SessRequest;
import com.bratevik.api.svc.SvcEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.athena.live.channel.IChannelService;

/**
 * 房间服务。
 * 持有频道状态，通知给其他模块。处理踢人，禁言，角色变更等事件状态的更新处理。
 *
 * 缓存：
 * 1、缓存当前频道内的用户信息、管理员用户信息
 */
@SuppressLint("CheckResult")
@Deprecated
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {

    /**
     * Holds the last join failure produced when no channel was joined, so it can be read after the
     * event was posted.
     */
    private JoinChannelArgs joinChannelArgs;

    protected MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 频道中所有玩家信息的本地缓存
     */
    private LongSparseArray<ChannelUserInfo> channelUserInfoCache = new LongSparseArray<>();

    /**
     * Maps sid to role value for the login user, filled from role-list notices. The stored values
     * are unboxed as int when read back.
     */
    private LongSparseArray pendingUserInfos = new LongSparseArray();

    private ChannelInfo currentChannelInfo; // 当前所在频道信息

    private ChannelLoginUserPowerInfoV2 loginUserPowerInfo; // 当前登录用户的状态

    private MobileChannelInfo mobileChannelInfo; // 移动频道信息
    private MultiKickOffEvent multiKickOffEvent; // 多端踢人事件

    private ChannelAdminListInfo adminListInfo; // 管理员信息列表。

    /**
     * Starts at 20 until a role event is applied through setRole.
     */
    private int curRoleValue = 20; // 当前登录用户的角色值

    private IChannelService channelService; // 频道Service封装

    private String channelTag = "";

    /**
     * Set to true when the login to the access point times out.
     */
    private boolean adminListLoaded = false;

    /**
     * Checked before rejoining after an anonymous login.
     */
    private boolean autoJoinEnabled = true; // 是否自动加入频道的信号

    private static final String TAG = "FenneRo-RoomCore";

    private AudioMicApi coreService = (AudioMicApi) ServiceLocator.getService(AudioMicApi.class);// 获取实例

    /**
     * 注册所有监听接口事件
     */
    private void registerRxEvents() {
        LogInjectManager.info("Inject_RoomCore", "registerRxReceive");
        // The broadcast payload is cast to SuperGoldNobleUpdateBrod and posted twice: once as is
        // and once as a generic noble-change event.
        LantaRenService lantaRenService = (LantaRenService) SmartFlyper.getInstance().create(LantaRenService.class);
        // 超级贵族变化的推送
        lantaRenService.roomSuperGoldNobleBroadcast(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                LogInjectManager.info("Inject_RoomCore$6", "onNext", o);
                SuperGoldNobleUpdateBrod superGoldNobleUpdateBrodEntry = (SuperGoldNobleUpdateBrod) o;
                Logger.debug(TAG, "roomSuperGoldNobleBroadcast-> " + superGoldNobleUpdateBrodEntry);
                EventBus.getDefault().post(new RoomSuperGoldNobleBroadEventArgs(superGoldNobleUpdateBrodEntry));
                EventBus.getDefault().post(new NobleUserEvent( //贵族变化通知
                        superGoldNobleUpdateBrodEntry.getUid(),
                        superGoldNobleUpdateBrodEntry.getSid(),
                        superGoldNobleUpdateBrodEntry.getSsid(),
                        superGoldNobleUpdateBrodEntry.getAsid(),
                        superGoldNobleUpdateBrodEntry.getEcologyNobleGrade(),
                        superGoldNobleUpdateBrodEntry.getEcologyNobleName()));
            }
        });

        // 更新频道信息
        LiveChannelHolder.getChannel()
                .observeEvent(UpdateChInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateChInfoEventArgs>() {
                    @Override
                    public void accept(final UpdateChInfoEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$7", "accept", et);
                        Logger.debug(TAG, "UpdateChInfoEventArgs, et = " + et.et);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$8", "accept", throwable);
                        Logger.error(TAG, "UpdateChInfoEventArgs, throwable = " + throwable);
                    }
                });

        // 加入频道事件
        LiveChannelHolder.getChannel()
                .observeEvent(JoinResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JoinResEventArgs>() {
                    @Override
                    public void accept(JoinResEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$9", "accept", et);
                        Logger.debug(TAG, "onJoin et:" + et.toString());
                        onJoinChannelResponse(et);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$10", "accept", throwable);
                        Logger.error(TAG, "JoinResEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel().observeEvent(MicStatusChangeEventArgsWrapper.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MicStatusChangeEventArgsWrapper>() {
            @Override
            public void accept(MicStatusChangeEventArgsWrapper micStatusChangeEventArgsWrapper) {
                LogInjectManager.info("Inject_RoomCore$11", "accept", micStatusChangeEventArgsWrapper);
                Logger.info(TAG, "MicStatusChangeEventArgsWrapper->" + micStatusChangeEventArgsWrapper.getChannelInfo());
                // A mic status change for the current top channel is taken as confirmation that
                // the client is in the channel.
                if (micStatusChangeEventArgsWrapper.getChannelInfo() != null && micStatusChangeEventArgsWrapper.getChannelInfo().getTopSid() == currentChannelInfo.topSid) {
                    FenneRoApi channelApi = (FenneRoApi) DartsApi.getDartsNullable(FenneRoApi.class);
                    channelApi.updateChannelState(com.garvato.core.channel.ChannelState.In_Channel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_RoomCore$12", "accept", throwable);
                Logger.info(TAG, "MicStatusChangeEventArgsWrapper, throwable = " + throwable);
            }
        });
        // 用户角色变化事件
        LiveChannelHolder.getChannel()
                .observeEvent(UserRoleChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserRoleChangeEventArgs>() {
                    @Override
                    public void accept(final UserRoleChangeEventArgs roleChange) {
                        LogInjectManager.info("Inject_RoomCore$13", "accept", roleChange);
                        if (roleChange == null) {
                            Logger.debug(TAG, "onChannelRolers et=null");
                            return;
                        }
                        Logger.debug(TAG, "RolersChange onChannelRolers... " + roleChange);

                        long curSid = currentChannelInfo.topSid;
                        long curSubSid = currentChannelInfo.subSid;
                        // 刷新显示玩家本频道角色
                        if (roleChange.getTopSid() == curSid && (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined())
                                && roleChange.getUid() == ((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).getUserId()) {
                            loginUserPowerInfo.topSid = roleChange.getSid();
                            // The raw role list is cast to its entry type, and each sub-channel
                            // role is stored in the login user's power info.
                            for (ChannelRolerEntry channelRolerEntry : (List<ChannelRolerEntry>) (List) roleChange.getChannelRolers()) {
                                Logger.debug(TAG, "ETSessChannelRolers mSubSid = " + channelRolerEntry.getSubSid() + " mUid = " + roleChange.getUid() + " mRoler = " + channelRolerEntry.getRole());
                                loginUserPowerInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                            }
                            // Permissions are fetched only if the roles just applied make the
                            // login user an admin of the current channel.
                            if (loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid)) {
                                fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getCurrentUid());
                            }
                            // true marks this enter event as coming from a role-list notice. The
                            // ChangeUserRoleEventArgs handler posts false.
                            EventBus.getDefault().post(new ChannelEnterArgs(currentChannelInfo, loginUserPowerInfo, true));

                            List<ChannelRolerEntry> rolerEntryList = (List<ChannelRolerEntry>) (List) roleChange.getChannelRolers();
                            if (!StringUtils2.isEmpty(rolerEntryList)) {
                                for (ChannelRolerEntry channelRolerEntry : rolerEntryList) {
                                    // The same roles are also kept in pendingUserInfos, keyed by
                                    // sid, for the lookup below.
                                    pendingUserInfos.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                }

                                // 处理角色变化：优先子频道角色，其次顶级频道角色
                                int role = (int) pendingUserInfos.get(curSubSid, -1);
                                if (role != -1) {
                                    setRole(RoleUtils.getRoleByValue(role), role);
                                    // The second argument tells updateCurLoginUserRole whether the
                                    // role came from the top channel (true) or the sub channel
                                    // (false).
                                    updateCurLoginUserRole(curSubSid, false);
                                } else {
                                    int topRole = (int) pendingUserInfos.get(curSid, -1);
                                    if (topRole != -1) {
                                        setRole(RoleUtils.getRoleByValue(topRole), topRole);
                                        updateCurLoginUserRole(curSid, true);
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$14", "accept", throwable);
                        Logger.error(TAG, "UserRoleChangeEventArgs, throwable = " + throwable);
                    }
                });

        // 查询登录用户权限信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserPermissionsResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserPermissionsResult>() {
                    @Override
                    public void accept(UserPermissionsResult userPermissionsResult) {
                        LogInjectManager.info("Inject_RoomCore$15", "accept", userPermissionsResult);
                        if (userPermissionsResult == null) {
                            Logger.debug(TAG, "UserPermissionsResEventArgs == null, so return");
                            return;
                        }
                        // This subscriber and the one further down both receive every
                        // UserPermissionsResult. This one updates the power info only for the
                        // login user while that user is an admin, and the other forwards every
                        // result.
                        boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                        Logger.debug(TAG, "UserPermissionsResEventArgs isChannelAdmin=" + isAdmin);
                        if (userPermissionsResult.getUid() == LoginHelper.getCurrentUid() && isAdmin) {
                            // Permission 33 sets isFreeVoice and permission 3 sets
                            // hasUpdateChannelInfo. Permission 0x10 sets the direct-kick right,
                            // which additionally requires admin.
                            boolean hasCanFreeVoice = userPermissionsResult.hasPermission(33);
                            boolean hasCanDirectUpAndDown = userPermissionsResult.hasPermission(0x10);
                            loginUserPowerInfo.isFreeVoice = hasCanFreeVoice;
                            boolean hasCanSetChannelRules = userPermissionsResult.hasPermission(3);
                            loginUserPowerInfo.hasUpdateChannelInfo = hasCanSetChannelRules;
                            loginUserPowerInfo.hasDirectKickUserRight = hasCanDirectUpAndDown && isAdmin;
                            Logger.debug(TAG, "UserPermissionsResEventArgs onGetUserPermRes free speak=" + hasCanFreeVoice
                                    + ",hasUpdateChannelInfo=" + hasCanSetChannelRules + ", hasDirectKickUserRight: " + hasCanDirectUpAndDown);

                            // The power info is posted only when this branch ran. Results for
                            // other users, or for a non-admin login user, change nothing.
                            EventBus.getDefault().post(new ChannelPowerInfoHolder(loginUserPowerInfo));
                        }

                    }
                }, RxUtils.errorConsumer(TAG, "UserPermissionsResEventArgs error"));


        // 响应多端踢人
        LiveChannelHolder.getChannel()
                .observeEvent(MultiKickOffNotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultiKickOffNotifyEventArgs>() {
                    @Override
                    public void accept(MultiKickOffNotifyEventArgs kickNtf) {
                        LogInjectManager.info("Inject_RoomCore$16", "accept", kickNtf);
                        if (kickNtf == null) {
                            Logger.debug(TAG, "onKickoff kickNtf=null");
                            return;
                        }
                        // The reason bytes are decoded with the platform default charset.
                        String reason = new String(kickNtf.getReason());
                        Logger.debug(TAG, " onMultiKickNtf reason = " + reason);
                        // The channel is left before the notice is posted, so listeners already
                        // see the client outside the channel.
                        leaveChannel();
                        EventBus.getDefault().post(new RoomClientOnMultiKickNotifyArgs(reason));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$17", "accept", throwable);
                        Logger.error(TAG, "MultiKickOffNotifyEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel().observeEvent(ChannelSessionSource.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelSessionSource>() {
            @Override
            public void accept(ChannelSessionSource channelSessionSource) {
                LogInjectManager.info("Inject_RoomCore$18", "accept", channelSessionSource);
                if (channelSessionSource == null) {
                    Logger.debug(TAG, "onKickoff kick=null");
                    return;
                }
                Logger.debugFormat(TAG, "onMultiKick topSid = %s, sid = %s", channelSessionSource.getTopSid(), channelSessionSource.getSid());
                multiKickOffEvent = new MultiKickOffEvent(channelSessionSource);
                // The multi-kick event is posted 500 ms later, after leaveChannel below has
                // already run. Each delayed task posts whatever multiKickOffEvent holds when it
                // fires.
                YYTaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_RoomCore$18$1", "run");
                        if (multiKickOffEvent != null) {
                            EventBus.getDefault().post(multiKickOffEvent);
                        }
                    }
                }, 500L);
                // The leave happens immediately, and only the notification to listeners is
                // delayed.
                leaveChannel();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_RoomCore$19", "accept", throwable);
                Logger.error(TAG, "MultiKickOffResEventArgs, throwable = " + throwable);
            }
        });


        // 踢出频道结果
        LiveChannelHolder.getChannel()
                .observeEvent(ChannelKickoffSourceEx.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelKickoffSourceEx>() {
                    @Override
                    public void accept(ChannelKickoffSourceEx et) {
                        LogInjectManager.info("Inject_RoomCore$20", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onKickoff et=null");
                            return;
                        }
                        Logger.debug(TAG, "onKickoff  uid " + et.getUid() + " sid " + et.getSid() + " amdin " + et.isAdmin() + " toCh " + et.getToChannel() + " reason " + new String(et.getReason()) + " et.kickType " + et.getKickType() + " et.secs " + et.getSecs());
                        // scheduleKickRoom gets the uid of every kick notice, including kicks of
                        // other users.
                        scheduleKickRoom(et.getUid());

                        // The client leaves the channel and reports the kick only when the kick
                        // targets this user.
                        if (isKickMe(et)) {
                            leaveChannel();
                            EventBus.getDefault().post(new RoomClientOnChannelKickoffArgs(et));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$21", "accept", throwable);
                        Logger.error(TAG, "KickOffnotifyEventArgs, throwable = " + throwable);
                    }
                });

        // 获取用户授权权限
        LiveChannelHolder.getChannel()
                .observeEvent(UserPermissionsResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserPermissionsResult>() {
                    @Override
                    public void accept(UserPermissionsResult eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$22", "accept", eventArgs);
                        if (eventArgs == null) {
                            Logger.debug(TAG, "UserPermissionsResEventArgs == null");
                            return;
                        }
                        Logger.debugFormat(TAG, "UserPermissionsResEventArgs et:%s", eventArgs);
                        EventBus.getDefault().post(new RoomClientUserPermissionResArgs(eventArgs.getUid(), eventArgs.getResCode(), ""));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$23", "accept", throwable);
                        Logger.error(TAG, "UserPermissionsResEventArgs, throwable = " + throwable);
                    }
                });

        // 获取授权列表
        LiveChannelHolder.getChannel()
                .observeEvent(AdminListEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminListEventArgs>() {
                    @Override
                    public void accept(AdminListEventArgs eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$24", "accept", eventArgs);
                        if (eventArgs == null) {
                            Logger.debug(TAG, "AdminListEventArgs == null");
                            return;
                        }
                        Logger.debugFormat(TAG, "UserPermissionsResEventArgs et:%s", eventArgs);
                        EventBus.getDefault().post(new RoomClientAdminListResArgs(eventArgs.adminList, eventArgs.resCode, eventArgs.context));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$25", "accept", throwable);
                        Logger.error(TAG, "AdminListEventArgs, throwable = " + throwable);
                    }
                });

        // 子频道管理员列表
        LiveChannelHolder.getChannel()
                .observeEvent(SubChannelAdminListResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubChannelAdminListResult>() {
                    @Override
                    public void accept(SubChannelAdminListResult adminListResult) {
                        LogInjectManager.info("Inject_RoomCore$26", "accept", adminListResult);
                        if (adminListResult == null) {
                            Logger.debug(TAG, "SubChannelAdminListEventArgs == null");
                            return;
                        }
                        Logger.debug(TAG, "SubChannelAdminListEventArgs " + " adminList.size = " + adminListResult.getAdminMap().size());

                        // An empty admin map, or one for another top channel, is forwarded
                        // unchanged and the cached admin data is left alone.
                        if (adminListResult.getAdminMap().size() <= 0 || adminListResult.getTopSid() != currentChannelInfo.topSid) {
                            Logger.debugFormat(TAG, "SubChannelAdminListEventArgs et:%s", adminListResult);
                            EventBus.getDefault().post(new RoomClientSubAdminListResArgs(adminListResult.getTopSid(),
                                    adminListResult.getAdminMap(), adminListResult.getContext()));
                            return;
                        }
                        // Only the admin list of the current sub channel is merged into
                        // adminListInfo. Lists for other sub channels are just forwarded at the
                        // end.
                        long[] adminList = (long[]) adminListResult.getAdminMap().get(currentChannelInfo.subSid);
                        if (adminList != null) {
                            Logger.debug(TAG, "SubChannelAdminListEventArgs " + " adminList=" + adminList);
                            adminListInfo.isReqSuccess = true;
                            boolean isCompleted = true;
                            List<Long> uids = new ArrayList<>();
                            for (long adminId : adminList) {
                                // The contains check keeps channelAdminList free of duplicate uids
                                // when the same list arrives again.
                                if (!adminListInfo.channelAdminList.contains(adminId)) {
                                    adminListInfo.channelAdminList.add(adminId);
                                }

                                // Uids already in the map are not rebuilt, so the role, name and
                                // flags collected for them earlier are kept.
                                if (adminListInfo.channelAdminMap.indexOfKey(adminId) < 0) {
                                    ChannelUserInfo channelUserInfo = getCurrentCacheChannelUserInfo(adminId);

                                    // 缓存中没有时，之后批量查询用户信息
                                    AdminInfo adminInfo = new AdminInfo();
                                    adminInfo.uid = adminId;
                                    adminInfo.isChange = false;
                                    if (channelUserInfo != null) {
                                        adminInfo.uid = channelUserInfo.userId;
                                        adminInfo.gender = channelUserInfo.gender;
                                        adminInfo.userName = channelUserInfo.name;
                                        adminInfo.updateRoleNameAndGender = true;
                                        // The role is looked up at the current sub channel, then
                                        // the parent, then the top channel. The same order is used
                                        // in the user-info query handler.
                                        adminInfo.role = channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid) ?
                                                channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid) :
                                                channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid) ?
                                                        channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid) : channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                        adminInfo.preRole = adminInfo.role;
                                        // For the login user, the admin role found here is also
                                        // stored in the power info under the current sub channel.
                                        if (LoginHelper.getCurrentUid() == adminId) {
                                            loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.subSid, adminInfo.role);
                                        }
                                    } else {
                                        // One uncached admin is enough to defer the admin-list
                                        // broadcast until the user-info query returns.
                                        isCompleted = false;
                                        uids.add(adminId);
                                    }
                                    adminListInfo.channelAdminMap.put(adminId, adminInfo);
                                    Logger.info(TAG, "SubChannelAdminListEventArgs channelUserInfo=" + channelUserInfo
                                            + ", channelRolerMap=" + loginUserPowerInfo.channelRolerMap);
                                }
                            }

                            // With every admin's info known, the holder is posted on a later
                            // main-loop turn, so RoomClientSubAdminListResArgs at the end of this
                            // handler goes out first. Otherwise the query result handler posts it
                            // when isNotify is set.
                            if (isCompleted) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogInjectManager.info("Inject_RoomCore$26$1", "run");
                                        EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                                    }
                                });
                            } else {
                                // queryUserStruct takes a primitive array, so the boxed list is
                                // copied into one. The length is never zero here, because
                                // isCompleted is false only after an add.
                                long[] userIds = new long[uids.size()];
                                for (int i = 0; i < uids.size(); i++) {
                                    userIds[i] = uids.get(i);
                                }
                                Logger.info(TAG, "SubChannelAdminListEventArgs " + " uids = " + userIds.length);
                                // The current time is passed as the query context.
                                queryUserStruct(currentChannelInfo.topSid, userIds, TimeUtils.now());
                            }
                        }
                        Logger.debugFormat(TAG, "SubChannelAdminListEventArgs et:%s", adminListResult);
                        EventBus.getDefault().post(new RoomClientSubAdminListResArgs(adminListResult.getTopSid(),
                                adminListResult.getAdminMap(), adminListResult.getContext()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$27", "accept", throwable);
                        Logger.error(TAG, "SubChannelAdminListEventArgs, throwable = " + throwable);
                    }
                });

        // 禁言消息
        LiveChannelHolder.getChannel()
                .observeEvent(ForbitUserEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForbitUserEventArgs>() {
                    @Override
                    public void accept(final ForbitUserEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$28", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onDisableText et is null");
                            return;
                        }
                        if (isLogin() && LoginHelper.getCurrentUid() == et.getUid()) {
                            boolean isDisable = et.isDisable();
                            String toast;
                            // Type 0 is voice and type 1 is text. Any other type shows a generic
                            // message and does not update the stored state below. The toast is
                            // shown to the login user for any channel.
                            if (et.getType() == 0) {
                                toast = isDisable ? "您已被禁止说话" : "您已被允许说话";
                            } else if (et.getType() == 1) {
                                toast = isDisable ? "您已被禁止打字" : "您已被允许打字";
                            } else {
                                toast = "您已被禁止发言";
                            }
                            ToastUtil.show(toast);
                        }

                        // Stored state and events change only when the notice targets the login
                        // user in the current top and sub channel.
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid
                                && isLogin() && et.getUid() == LoginHelper.getCurrentUid()) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = et.getUid();
                            if (et.getType() == 0) {
                                loginUserPowerInfo.disableVoice = et.isDisable();
                                EventBus.getDefault().post(new ChannelDisableVoiceEventArgs(et.getTopSid(), et.getSubSid(),
                                        et.getUid(), et.isDisable()));
                            } else if (et.getType() == 1) {
                                loginUserPowerInfo.disableText = et.isDisable();
                                EventBus.getDefault().post(new ChannelDisableTextEventArgs(et.getTopSid(), et.getSubSid(),
                                        et.getUid(), et.isDisable()));
                            }
                            Logger.debug(TAG, "ForbitUserEventArgs mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mUid = " + et.getUid() + " mAdmin =" + et.isAdmin()
                                    + "  currentChannelLoginUserPowerInfo.disableVoice = " + loginUserPowerInfo.disableVoice
                                    + " currentChannelLoginUserPowerInfo.disableText = " + loginUserPowerInfo.disableText);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ForbitUserEventArgs"));

        // 用户身份变更
        LiveChannelHolder.getChannel()
                .observeEvent(ChangeUserRoleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeUserRoleEventArgs>() {
                    @Override
                    public void accept(ChangeUserRoleEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$29", "accept", et);
                        Logger.debugFormat(TAG, "ChangeUserRoleEventArgs RolersChange onUpdateChanelMember %s", et);
                        RoleChangeArgs roleChange = new RoleChangeArgs(et.getUid(), et.getRole());
                        boolean isUpdateMyRole = false;
                        // The login user's role is read before setRole below runs. The
                        // admin-notice comparison therefore uses the role the user had before this
                        // change.
                        int myRole = getCurrentLoginUserRoleForSDK();
                        // 刷新显示玩家角色
                        if (et.getTopSid() == currentChannelInfo.topSid && (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined())
                                && et.getUid() == ((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).getUserId()) {
                            isUpdateMyRole = true;
                            setRole(RoleUtils.getRoleByValue(roleChange.getRole()), roleChange.getRole());
                            Logger.debug(TAG, "您的身份变更为 " + RoleUtils.getRoleName(curRoleValue));
                        }
                        // 聊天区显示管理变更(管理通知)
                        if (et.getTopSid() == currentChannelInfo.topSid && LoginHelper.isAdminLogin()) {
                            // b is true when the changed user's new role value is above the login
                            // user's previous role value.
                            boolean b = et.getRole() > myRole;
                            RoleChangeProcessUtils.INSTANCE.addUpdateMessage(et, b);
                        }

                        ChannelUserInfo channelUserInfo = channelUserInfoCache.get(et.getUid());
                        if (channelUserInfo != null) {
                            // A change addressed to the top channel wipes every stored role of
                            // that user first, so sub-channel roles cached earlier are dropped.
                            // For any other sid, only that one entry is replaced.
                            if (et.getSid() == currentChannelInfo.topSid) {
                                channelUserInfo.channelRolerMap.clear();
                            }
                            channelUserInfo.channelRolerMap.put(et.getSid(), et.getRole());
                            channelUserInfoCache.put(et.getUid(), channelUserInfo);
                            Logger.info(TAG, "ChangeUserRoleEventArgs put channelUserInfoCacheMap:" + channelUserInfo);
                        } else {
                            Logger.info(TAG, "ChangeUserRoleEventArgs channelUserInfo is null");
                        }

                        EventBus.getDefault().post(new RoomClientOnUpdateChanelMemberArgs(roleChange, isUpdateMyRole));

                        // This compares getChannelTopSid, while the checks above use getTopSid.
                        // Both must match the current top channel for their own branches.
                        if (et.getChannelTopSid() == currentChannelInfo.topSid) {

                            // 处理登录用户管理身份
                            if (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined() && et.getUid() == LoginHelper.getCurrentUid()) {
                                loginUserPowerInfo.topSid = et.getChannelTopSid();
                                loginUserPowerInfo.channelRolerMap.put(et.getSid(), et.getRole());

                                boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                                if (isAdmin) {
                                    fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getCurrentUid());
                                }
                                EventBus.getDefault().post(new ChannelEnterArgs(currentChannelInfo, loginUserPowerInfo, false));
                            }

                            // 处理管理列表身份
                            boolean isChange = false;
                            // Role values below 150 take the user out of the admin list and the
                            // admin map.
                            if (et.getRole() < 150) {
                                if (adminListInfo.channelAdminList.contains(et.getUid())) {
                                    adminListInfo.channelAdminList.remove(et.getUid());
                                }
                                if (adminListInfo.channelAdminMap.indexOfKey(et.getUid()) >= 0) {
                                    isChange = true;
                                    AdminInfo adminInfo = adminListInfo.channelAdminMap.get(et.getUid());
                                    adminInfo.preRole = adminInfo.role;
                                    adminInfo.role = et.getRole();
                                    // isChange stays true only while the admin's name and gender
                                    // are still unknown. The user-info query result then sees it
                                    // and posts the AdminEntry there, instead of here.
                                    adminInfo.isChange = !adminInfo.updateRoleNameAndGender;
                                    Logger.debug(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                                    adminListInfo.channelAdminMap.remove(et.getUid());
                                    // An AdminEntry with isUp false is posted only for admins
                                    // whose name and gender are already filled in. The others were
                                    // flagged above for the later query result.
                                    if (adminInfo.updateRoleNameAndGender) {
                                        EventBus.getDefault().post(new AdminEntry(et.getUid(), adminInfo, false));
                                    }
                                }
                            } else {
                                if (!adminListInfo.channelAdminList.contains(et.getUid())) {
                                    // Any uid with role 150 or more joins channelAdminList even
                                    // when the map update below is skipped.
                                    adminListInfo.channelAdminList.add(et.getUid());
                                }
                                // For roles from 150 up to 199, the change is ignored (apart from
                                // adding the uid to the list just above) in three cases: the
                                // channel level is 0; the level is 1 and the change targets a sid
                                // other than the current sub channel; or the level is 2 and the
                                // change targets the current sub channel. A role of 200 or more
                                // always goes to the update branch.
                                if (et.getRole() < 200 && ((ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 0)
                                        || (et.getSid() != currentChannelInfo.subSid
                                                && ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 1)
                                        || (et.getSid() == currentChannelInfo.subSid
                                                && ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 2))) {
                                    Logger.debug(TAG, "onUpdateChanelMember return");
                                } else {
                                    isChange = true;
                                    AdminInfo adminInfo;
                                    if (adminListInfo.channelAdminMap.indexOfKey(et.getUid()) >= 0) {
                                        adminInfo = adminListInfo.channelAdminMap.get(et.getUid());
                                    } else {
                                        adminInfo = new AdminInfo();
                                    }
                                    adminInfo.uid = et.getUid();
                                    // Nothing is posted or stored when the role is unchanged, and
                                    // isChange still triggers the list broadcast below.
                                    if (adminInfo.role != et.getRole()) {
                                        Logger.debug(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                                        adminInfo.role = et.getRole();
                                        boolean isUp = adminInfo.role < et.getRole();
                                        // preRole is reset to 0 so that the next user-info query
                                        // fills it with the role from that query.
                                        adminInfo.preRole = 0;
                                        adminInfo.updateRoleNameAndGender = false;
                                        adminInfo.isChange = true;
                                        adminListInfo.channelAdminMap.put(et.getUid(), adminInfo);
                                        EventBus.getDefault().post(new AdminEntry(et.getUid(), adminInfo, isUp));
                                        Logger.debug(TAG, "requestChannelUserInfos ChangeUserRoleEventArgs");
                                    }
                                }
                            }
                            // The full admin list is broadcast only when the map was touched by
                            // the removal or the update branch.
                            if (isChange) {
                                EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$30", "accept", throwable);
                        Logger.error(TAG, "ChangeUserRoleEventArgs, throwable = " + throwable);
                    }
                });

        // 管理员变更
        LiveChannelHolder.getChannel()
                .observeEvent(AdminChangeNotifyEventArgs.class)
                .observeOn(Schedulers.computation())
                .buffer(300L, TimeUnit.MILLISECONDS, 10) // 最大阈值10，和超时时间300ms
                .filter(adminChangeEventEventArgsList -> adminChangeEventEventArgsList != null && adminChangeEventEventArgsList.size() > 0)
                .map(adminChangeEventEventArgsList -> {
                    // The first notice of the batch carries the whole batch. Its topSid and other
                    // fields stand for all of them, and setUids replaces its uid list with every
                    // uid in arrival order, duplicates included.
                    AdminChangeNotifyEventArgs baseAdminInfo = adminChangeEventEventArgsList.get(0);
                    long[] uids = new long[adminChangeEventEventArgsList.size()];
                    for (int i = 0; i < uids.length; i++) {
                        uids[i] = adminChangeEventEventArgsList.get(i).getUid();
                    }
                    baseAdminInfo.setUids(uids);
                    return baseAdminInfo;
                })
                .filter(baseAdminInfo -> baseAdminInfo.getTopSid() == currentChannelInfo.topSid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminChangeNotifyEventArgs>() {
                    @Override
                    public void accept(final AdminChangeNotifyEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$31", "accept", et);
                        processAdminChange(et);
                    }
                }, RxUtils.errorConsumer(TAG, "AdminChangeNotifyEventArgs"));


        // 更新麦序
        LiveChannelHolder.getChannel()
                .observeEvent(UpdateMaixuEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateMaixuEventArgs>() {
                    @Override
                    public void accept(UpdateMaixuEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$32", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onUpdateMaixu ET = null");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$33", "accept", throwable);
                        Logger.error(TAG, "MicStatusChangeEventArgs, throwable = " + throwable);
                    }
                });

        // 按位置获取子频道用户信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoPageResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoPageResult>() {
                    @Override
                    public void accept(final UserInfoPageResult et) {
                        LogInjectManager.info("Inject_RoomCore$34", "accept", et);
                        if (et != null) {
                            Logger.info(TAG, "SubChannelUserStructByPosEventArgs subSid: " + et.getSubSid() + ", pos: " + et.getPos());
                            // The page is processed 100 ms later on an executor thread. Cache
                            // writes and the final posts are sent back through mainHandler, so the
                            // cache is only touched on the main thread. An empty or null list
                            // posts an empty uid list with a null map and the request context, so
                            // waiting callers still get an answer.
                            YYTaskExecutor.executeDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogInjectManager.info("Inject_RoomCore$34$1", "run");
                                    if (et.getUserInfoList() == null || et.getUserInfoList().size() <= 0) {
                                        EventBus.getDefault().post(new RoomClientOnUpdateOnlineUserIdListArgs(new LinkedList<>(), null, et.getContext(), null));
                                        EventBus.getDefault().post(new OnlineUidListUpdateEvent(new LinkedList<>(), null, et.getContext()));
                                        return;
                                    }

                                    LongSparseArray<ChannelUserInfo> temUserId2UserInfo = new LongSparseArray<ChannelUserInfo>();
                                    final List<Long> mUserIds = new LinkedList<Long>();

                                    for (ChannelUserEntry userInfoEntry : (List<ChannelUserEntry>) (List) et.getUserInfoList()) {
                                        ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                                        // The numeric keys read here must stay the same as those
                                        // in the UserInfoListResult handler, which builds
                                        // ChannelUserInfo the same way. Names and signatures are
                                        // decoded with the platform default charset.
                                        channelUserInfo.userId = userInfoEntry.getLong(1);
                                        channelUserInfo.terminal = userInfoEntry.getLong(9);
                                        channelUserInfo.name = new String(userInfoEntry.getBytes(100));
                                        channelUserInfo.gender = (int) userInfoEntry.getLong(3);
                                        channelUserInfo.sign = new String(userInfoEntry.getBytes(101));
                                        channelUserInfo.topSid = userInfoEntry.getLong(4);
                                        channelUserInfo.subSid = userInfoEntry.getLong(5);
                                        for (ChannelRolerEntry channelRolerEntry : (List<ChannelRolerEntry>) (List) userInfoEntry.getRolers()) {
                                            channelUserInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                        }
                                        // One cache write is queued per user. They are all queued
                                        // before the notification at the end of this loop, so by
                                        // the time listeners run, the main-thread cache already
                                        // holds every user in this page.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogInjectManager.info("Inject_RoomCore$34$1$1", "run");
                                                channelUserInfoCache.put(channelUserInfo.userId, channelUserInfo);
                                            }
                                        });
                                        temUserId2UserInfo.put(channelUserInfo.userId, channelUserInfo);
                                        mUserIds.add(channelUserInfo.userId);
                                    }
                                    // The same uid list and map go to two different events.
                                    // Listeners of either one see identical data.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogInjectManager.info("Inject_RoomCore$34$1$2", "run");
                                            EventBus.getDefault().post(new RoomClientOnUpdateOnlineUserIdListArgs(mUserIds, temUserId2UserInfo, et.getContext(), null));
                                            EventBus.getDefault().post(new OnlineUidListUpdateEvent(mUserIds, temUserId2UserInfo, et.getContext()));
                                        }
                                    });
                                }
                            }, 100L);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$35", "accept", throwable);
                        Logger.error(TAG, "SubChannelUserStructByPosEventArgs, throwable = " + throwable);
                    }
                });

        // 更新用户信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoChangeEventArgs>() {
                    @Override
                    public void accept(UserInfoChangeEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$36", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onUserInfoChanged et=null");
                            return;
                        }
                        // Only users already in the cache are updated, and uids of 0 or below are
                        // ignored. Their roles and sub channel stay as cached.
                        if ((et.getUid() > 0) && channelUserInfoCache != null && channelUserInfoCache.size() > 0 && channelUserInfoCache.indexOfKey(et.getUid()) >= 0) {
                            ChannelUserInfo userInfo = channelUserInfoCache.get(et.getUid());
                            userInfo.userId = et.getUid();
                            userInfo.name = new String(et.getNameBytes());
                            userInfo.gender = (int) et.getGender();
                            userInfo.sign = new String(et.getSignBytes());
                            userInfo.topSid = et.getTopSid();
                            Logger.warn(TAG, "onUserInfoChanged channelUserInfo = " + userInfo);
                            channelUserInfoCache.put(userInfo.userId, userInfo);
                            EventBus.getDefault().post(new RoomClientOnChangeCurrentChannelUserInfoArgs(userInfo, null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$37", "accept", throwable);
                        Logger.error(TAG, "UserInfoChangeEventArgs RuntimeException " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(RequestOPResInChannelEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestOPResInChannelEventArgs>() {
                    @Override
                    public void accept(RequestOPResInChannelEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$38", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onRequestOperRes et is null");
                            return;
                        }
                        EventBus.getDefault().post(new ResponseOperateArgs(et.getResCode(),
                                et.getOperateType(), et.getContext()));
                        Logger.debugFormat(TAG, "onRequestOperRes resCode:%d et.OperType:%d", et.getResCode(), et.getOperateType());
                        // 过滤客户端广播请求的结果
                        if (et.getOperateType() == SessRequest.ReqType.INSTANCE.getSESS_CLIENT_BROADCAST_REQ()) {
                            return;
                        }
                        if (currentChannelInfo != null) {
                            String msg = "";
                            // The message is only logged. Codes outside 0 to 8, and success of a
                            // mic request, leave it empty.
                            switch (et.getResCode()) {
                                case 0:
                                    if (et.getOperateType() == SessRequest.ReqType.INSTANCE.getSESS_MIC_REQ()) {
                                        msg = "";
                                    } else {
                                        msg = "操作成功";
                                    }
                                    break;
                                case 1:
                                    msg = "操作过快";
                                    break;
                                case 2:
                                    msg = "操作用户不存在";
                                    break;
                                case 3:
                                    msg = "被操作用户不存在";
                                    break;
                                case 4:
                                    msg = "频道不存在";
                                    break;
                                case 5:
                                    msg = "子频道不存在";
                                    break;
                                case 6:
                                    msg = "其他参数错误";
                                    break;
                                case 7:
                                    msg = "频道设置了管理限制，请在PC端执行操作";
                                    break;
                                case 8:
                                    msg = "数据库操作失败";
                                    break;
                            }
                            if (!StringUtils2.isEmpty(msg)) {
                                Logger.debug(TAG, "RequestOPResInChannelEventArgs msg=" + msg);
                            }
                            // After a text or voice disable request, the disable info is queried
                            // again whatever the result code was.
                            if (et.getOperateType() == SessRequest.ReqType.INSTANCE.getSESS_DISABLE_TEXT_REQ()
                                    || et.getOperateType() == SessRequest.ReqType.INSTANCE.getSESS_DISABLE_VOICE_REQ()) {
                                getChannelDisableInfo(getCurrentTopSid(), getCurrentSubSid());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$39", "accept", throwable);
                        Logger.error(TAG, "RequestOPResInChannelEventArgs RuntimeException " + throwable);
                    }
                });


        LiveChannelHolder.getChannel()
                .observeEvent(FetchSubChInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FetchSubChInfoEventArgs>() {
                    @Override
                    public void accept(final FetchSubChInfoEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$40", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onSubChInfo et=null");
                            return;
                        }
                        Logger.debug(TAG, "onSubChInfo length = " + et.getSubChannelList().size());
                        // The parse runs on an executor thread. Every field that can change is
                        // captured first, so the checks below compare the values from before and
                        // after this fetch. The mode, password, type and template events are
                        // posted from this thread, and only the last two are sent through
                        // mainHandler.
                        YYTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LogInjectManager.info("Inject_RoomCore$40$1", "run");
                                ChannelInfo.ChannelMode lastChannelMode = currentChannelInfo.channelMode;
                                ChannelInfo.ChannelType lastChannelType = currentChannelInfo.channelType;
                                boolean lastHasPassWord = currentChannelInfo.hasPassWord;
                                long lastTopSid = currentChannelInfo.topSid;
                                long lastSubSid = currentChannelInfo.subSid;
                                long lastMobileTopSid = mobileChannelInfo.getTopSid();
                                long lastMobileSubSid = mobileChannelInfo.getSubSid();
                                String lastTemplateId = currentChannelInfo.templateid;
                                MobileChannelInfo.SpeakModal lastMobileSpeakModal = mobileChannelInfo.speakModal;
                                SubChannelInfoUtils.parseSubChannelInfo(et.getSubChannelList(), currentChannelInfo,
                                        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList());
                                MobileChannelInfoUtils.parseMobileChannelInfo(currentChannelInfo,
                                        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList(), mobileChannelInfo);

                                // A mode change is reported only when the previous type was known.
                                // After a join, or after a pull resets the type to NULL_TYPE, the
                                // first sub-channel fetch only sets the baseline and posts no mode
                                // or type change.
                                if (lastChannelType != ChannelInfo.ChannelType.NULL_TYPE && lastChannelMode != currentChannelInfo.channelMode) {
                                    Logger.debug(TAG, "lastChannel(" + lastMobileTopSid + "-" + lastMobileSubSid
                                            + "=" + lastTemplateId + ")[" + lastMobileSpeakModal + "]  "
                                            + "nowChannel(" + currentChannelInfo.topSid + "-" + currentChannelInfo.subSid + "="
                                            + currentChannelInfo.templateid + ")["
                                            + mobileChannelInfo.speakModal + "]");
                                    EventBus.getDefault().post(new RoomClientOnChangeMobileChannelModeSuccessArgs(mobileChannelInfo.speakModal, false));
                                    requestChannelOnlineNum(currentChannelInfo.topSid);
                                }
                                // hasPassWord is a Boolean object. It is unboxed here so the
                                // comparison is by value rather than by reference.
                                if (lastHasPassWord != currentChannelInfo.hasPassWord.booleanValue()) {
                                    Logger.debug(TAG, "hasPassWordState change = " + currentChannelInfo.hasPassWord);
                                    EventBus.getDefault().post(new PassWordStateChangeArgs(currentChannelInfo.topSid, currentChannelInfo.subSid, currentChannelInfo.hasPassWord));
                                }
                                // This is guarded by NULL_TYPE in the same way as the mode check.
                                // The previous room is recorded before the type-change event goes
                                // out, so listeners can already find it in the join history.
                                if (lastChannelType != ChannelInfo.ChannelType.NULL_TYPE && currentChannelInfo.channelType != lastChannelType) {
                                    Logger.debug(TAG, "onSubChInfo OnChannelTypeChangeEventArgs oldChannelType = "
                                            + lastChannelType + " newChannelType=" + currentChannelInfo.channelType);
                                    JoinHistoryRecorder.INSTANCE.recordJoinRoom(lastTopSid, lastSubSid, lastTemplateId);
                                    EventBus.getDefault().post(new ChannelTypeChangeEventArgs(lastChannelType, currentChannelInfo.channelType));
                                }

                                // A template change is reported only when both the old and new ids
                                // are non-empty and different. Going from no template to one, or
                                // from one to none, posts nothing and does not call
                                // updateTemplateId.
                                if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !TextUtils.isEmpty(lastTemplateId) &&
                                        !currentChannelInfo.templateid.equals(lastTemplateId)) {
                                    if (TextUtils.isEmpty(currentChannelInfo.templateid) || currentChannelInfo.templateid.equals(channelTag) ||
                                            TextUtils.isEmpty(currentChannelInfo.templateid) || TextUtils.isEmpty(lastTemplateId) ||
                                            !currentChannelInfo.templateid.equals(lastTemplateId)) {
                                        Logger.debug(TAG, "onSubChInfo OnChannelTemplateIdChange oldTemplateId = "
                                                + lastTemplateId + " newTemplateId=" + currentChannelInfo.templateid);
                                        EventBus.getDefault().post(new ChannelTemplateIdChangeEventArgs(lastTemplateId, lastTopSid,
                                                lastSubSid, currentChannelInfo.templateid, currentChannelInfo.topSid, currentChannelInfo.subSid));
                                    }
                                    updateTemplateId(currentChannelInfo.templateid);
                                }
                                // The mobile channel info and channel-changed events are posted
                                // for every fetch, whether or not anything changed.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogInjectManager.info("Inject_RoomCore$40$1$1", "run");
                                        if (mobileChannelInfo != null) {
                                            EventBus.getDefault().post(new RoomClientUpdateMobileChannelInfoArgs(mobileChannelInfo));
                                        } else {
                                            Logger.error(TAG, "FetchSubChInfoEventArgs mCurMobileChannelInfo is null");
                                        }
                                        Logger.debug(TAG, "#joinlove# FetchSubChInfoEventArgs onChannelChanged");
                                        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
                                    }
                                });
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$41", "accept", throwable);
                        Logger.error(TAG, "FetchSubChInfoEventArgs RuntimeException " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(JoinTimeoutEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JoinTimeoutEventArgs>() {
                    @Override
                    public void accept(JoinTimeoutEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$42", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onSDKReportTimeout et=null");
                            return;
                        }
                        handleSdkReqTimeout();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$43", "accept", throwable);
                        Logger.error(TAG, "JoinTimeoutEventArgs, throwable = " + throwable);
                    }
                });


        // 查询用户信息结果
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoListResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoListResult>() {
                    @Override
                    public void accept(UserInfoListResult et) {
                        LogInjectManager.info("Inject_RoomCore$44", "accept", et);
                        handleQueryUserStructEvent(et);

                        // An empty result still posts a UidListEventArgs with the request context,
                        // so the caller's wait ends with an empty list.
                        if (et.getUserInfoList().size() > 0) {
                            List<ChannelUserInfo> userInfoList = new ArrayList<ChannelUserInfo>();
                            List<Long> userIds = new ArrayList<>();
                            List<AdminInfo> originalAdminInfoList = new ArrayList<>();
                            boolean isNotify = false;
                            for (ChannelUserEntry userInfoEntry : (List<ChannelUserEntry>) (List) et.getUserInfoList()) {
                                ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                                channelUserInfo.userId = userInfoEntry.getLong(1);
                                channelUserInfo.terminal = userInfoEntry.getLong(9);
                                channelUserInfo.name = new String(userInfoEntry.getBytes(100));
                                channelUserInfo.gender = (int) userInfoEntry.getLong(3);
                                channelUserInfo.sign = new String(userInfoEntry.getBytes(101));
                                channelUserInfo.topSid = userInfoEntry.getLong(4);
                                channelUserInfo.subSid = userInfoEntry.getLong(5);

                                UserRolerSource userRolerSource = UserRolerSource.from(userInfoEntry);
                                List<ChannelRolerEntry> channelRolerEntries = (List<ChannelRolerEntry>) (List) userRolerSource.getRolers();
                                for (ChannelRolerEntry channelRolerEntry : channelRolerEntries) {
                                    channelUserInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                }
                                // The role is taken from the sub channel, else the parent, else
                                // the top channel. It is null when the user has none of them.
                                Integer role = channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid) ?
                                        channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid) :
                                        channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid) ?
                                                channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid) : channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                // The login user's own role is applied and stored under the same
                                // sid level it was found at, so later isChannelAdmin checks see
                                // it.
                                if (LoginHelper.getCurrentUid() == channelUserInfo.userId
                                        && role != null) {
                                    setRole(RoleUtils.getRoleByValue(role), role);

                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.subSid, role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.parentSid, role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.topSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.topSid, role);
                                    }
                                }

                                Logger.info(TAG, "->QueryUserStructEventArgs role=" + role);
                                // Only users already in the admin map are merged. Users with no
                                // role at any of the three levels are skipped.
                                if (adminListInfo.channelAdminMap.indexOfKey(channelUserInfo.userId) >= 0 && role != null) {
                                    AdminInfo adminInfo = adminListInfo.channelAdminMap.get(channelUserInfo.userId);
                                    // The admin list is broadcast once at the end when at least
                                    // one admin was still missing info or had no role yet.
                                    if (!adminInfo.updateRoleNameAndGender || adminInfo.role == 0) {
                                        isNotify = true;
                                    }
                                    adminInfo.uid = channelUserInfo.userId;
                                    adminInfo.gender = channelUserInfo.gender;
                                    adminInfo.userName = channelUserInfo.name;
                                    adminInfo.updateRoleNameAndGender = true;
                                    // A role already set from a change notice wins over the
                                    // queried one. The query only fills role and preRole while
                                    // they are 0.
                                    if (adminInfo.role == 0) {
                                        adminInfo.role = role;
                                    }
                                    if (adminInfo.preRole == 0) {
                                        adminInfo.preRole = role;
                                    }
                                    originalAdminInfoList.add(adminInfo);

                                    // An AdminEntry flagged earlier by a role change is posted now
                                    // that the name and gender are known, and the flag is cleared
                                    // so it is posted only once.
                                    if (adminInfo.isChange) {
                                        boolean isUp = adminInfo.role >= role;
                                        adminInfo.isChange = false;
                                        EventBus.getDefault().post(new AdminEntry(channelUserInfo.userId, adminInfo, isUp));
                                    }
                                    adminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                                    // The cached user's role at the matching level is overwritten
                                    // with the admin map's role, so both caches agree.
                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.subSid, adminInfo.role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.parentSid, adminInfo.role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.topSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.topSid, adminInfo.role);
                                    }
                                }
                                Logger.info(TAG, "->QueryUserStructEventArgs put channelUserInfoCacheMap=" + channelUserInfo);
                                channelUserInfoCache.put(channelUserInfo.userId, channelUserInfo);
                                userInfoList.add(channelUserInfo);
                                userIds.add(channelUserInfo.userId);
                            }
                            printAdminList(originalAdminInfoList);
                            Logger.debug(TAG, "->QueryUserStructEventArgs isNotify=" + isNotify);
                            EventBus.getDefault().post(new UidListEventArgs(et.getContext(), userIds));
                            if (isNotify) {
                                EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                            }
                        } else {
                            EventBus.getDefault().post(new UidListEventArgs(et.getContext(), new ArrayList<>()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$45", "accept", throwable);
                        Logger.error(TAG, "QueryUserStructEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(ChangeSubChannelEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeSubChannelEventArgs>() {
                    @Override
                    public void accept(ChangeSubChannelEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$46", "accept", et);
                        Logger.debugFormat(TAG, "->ChangeSubChannelEventArgs res=%d sid=%d,subSid=%d", et.getResCode(), et.getSid(), et.getSubSid());
                        // For result 200, the old channel's ids are read before leaveChannelLogic,
                        // and the lifecycle sampling is ended for them. The old channel's state is
                        // torn down before the sub-channel change is announced.
                        if (et.getResCode() == 200) {
                            long topSid = getCurrentTopSid();
                            long subSid = getCurrentSubSid();
                            Logger.debugFormat(TAG, "->ChangeSubChannelEventArgs curChannelInfo sid=%d,subSid=%d", topSid, subSid);
                            Logger.infoFormat(TAG, "reportLeaveChannelCompletionRate topSid=%s, subSid=%s", topSid, subSid);
                            ((ChannelLifecycleSampling) StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class))
                                    .onEventEnd(1, topSid, subSid);
                            ((RoomMemoryStateSampling) StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class))
                                    .onEventEnd();
                            leaveChannelLogic(false);
                            // 切换子频道逻辑
                            notifySubChannelChanged(et);
                        } else {
                            // On failure, the fail event carries the requested ids from the
                            // response, not the current channel.
                            updateTemplateId(currentChannelInfo.templateid);
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.topASid = et.getASid();
                            channelInfo.topSid = et.getTopSid();
                            channelInfo.subSid = et.getSubSid();
                            EventBus.getDefault().post(new ChannelChangeFailEvent(channelInfo,
                                    new ErrorInfo(CoreError.Domain.Channel, et.getResCode(), "change sub channel error")));

                            // The result code is reported as a string under the same key and
                            // number as the no-channel join failure.
                            StatisticsReporter.reportCode("join_channel_code_result", 0L, String.valueOf(et.getResCode()), 50517);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "changeSubChannel error"));


        // 用户聊天功能限制
        LiveChannelHolder.getChannel()
                .observeEvent(ChannelStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelStateEvent>() {
                    @Override
                    public void accept(ChannelStateEvent et) {
                        LogInjectManager.info("Inject_RoomCore$47", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "QueryUserForbiddenResEventArgs == null, so return");
                            return;
                        }
                        // Only the login user's state for the current channel is stored here. The
                        // chat-control event below is posted for every uid, using the sids the
                        // power info currently holds.
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid
                                && isLogin() && et.getUid() == LoginHelper.getCurrentUid()) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = et.getUid();
                            loginUserPowerInfo.disableText = et.isDisableText();
                            loginUserPowerInfo.disableVoice = et.isDisableVoice();
                            loginUserPowerInfo.inSpeakableList = et.isInSpeakableList();
                            currentChannelInfo.disableAllText = et.isDisableAllText();
                            currentChannelInfo.disableVisitorText = et.isDisableVisitorText();
                            Logger.debug(TAG, "onUserChatCtrl currentChannelLoginUserPowerInfo = " + loginUserPowerInfo);
                        }

                        EventBus.getDefault().post(new ChannelUserChatCtrlArgs(loginUserPowerInfo.topSid,
                                loginUserPowerInfo.subSid, et.getUid(), et.isDisableText(), et.isDisableVoice()));
                    }
                }, RxUtils.errorConsumer(TAG, "QueryUserForbiddenResEventArgs"));

        // 公屏聊天限制
        LiveChannelHolder.getChannel()
                .observeEvent(ForbitTextEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForbitTextEventArgs>() {
                    @Override
                    public void accept(ForbitTextEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$48", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "ForbitTextEventArgs == null, so return");
                            return;
                        }
                        // The uid stored is the login user's, because this notice applies to the
                        // whole sub channel.
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = LoginHelper.getCurrentUid();
                            // Type 1 lifts both the full and visitor text bans, and type 2 bans
                            // all text. Type 3 bans visitors only and posts no event. Other types
                            // change only the sids and uid stored above.
                            if (et.getType() == 1) {
                                currentChannelInfo.disableAllText = false;
                                currentChannelInfo.disableVisitorText = false;
                                EventBus.getDefault().post(new ChannelDisableAllTextArgs(loginUserPowerInfo.topSid,
                                        loginUserPowerInfo.subSid, loginUserPowerInfo.userId, false));
                            } else if (et.getType() == 2) {
                                currentChannelInfo.disableAllText = true;
                                EventBus.getDefault().post(new ChannelDisableAllTextArgs(loginUserPowerInfo.topSid,
                                        loginUserPowerInfo.subSid, loginUserPowerInfo.userId, true));
                            } else if (et.getType() == 3) {// 仅限制游客打字
                                currentChannelInfo.disableAllText = false;
                                currentChannelInfo.disableVisitorText = true;
                            }
                            Logger.debug(TAG, "ForbitTextEventArgs mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mAdmin =" + et.isAdmin()
                                    + " currentChannelInfo.disableAllText = " + currentChannelInfo.disableAllText);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ForbitTextEventArgs"));

        LiveChannelHolder.getChannel()
                .observeEvent(MicAudioEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MicAudioEvent>() {
                    @Override
                    public void accept(MicAudioEvent et) {
                        LogInjectManager.info("Inject_RoomCore$49", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "ChangeUsersInSpeakWhiteListEventArgs == null, so return");
                            return;
                        }
                        Logger.debugFormat(TAG, "ChangeUsersInSpeakWhiteListEventArgs uids = %s", et.getUids());
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid) {
                            // Every uid in the list is checked, and only the login user's entry
                            // changes the power info. Speakable means voice is not disabled.
                            for (int i = 0; i < et.getUids().size(); i++) {
                                if (isLogin() && LoginHelper.getCurrentUid() == ((Long) et.getUids().get(i)).longValue()) {
                                    loginUserPowerInfo.userId = LoginHelper.getCurrentUid();
                                    loginUserPowerInfo.topSid = et.getTopSid();
                                    loginUserPowerInfo.subSid = et.getSubSid();
                                    loginUserPowerInfo.disableVoice = !et.isSpeakable();
                                    Logger.debug(TAG, "onSetUserSpeakable mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mAdmin =" + et.isAdmin()
                                            + " currentChannelLoginUserPowerInfo = " + loginUserPowerInfo.disableVoice);
                                }
                            }
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ChangeUsersInSpeakWhiteListEventArgs"));


        LiveChannelHolder.getChannel()
                .observeEvent(SessUpdateUserPermEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SessUpdateUserPermEventArgs>() {
                    @Override
                    public void accept(SessUpdateUserPermEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$50", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "SessUpdateUserPermEventArgs == null, so return");
                            return;
                        }
                        // Permission updates are applied only for the login user, and only while
                        // that user is an admin of the current channel.
                        boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                        if (et.getUid() == LoginHelper.getCurrentUid() && isAdmin) {
                            boolean hasCanFreeVoice = et.hasPermission(33);
                            loginUserPowerInfo.isFreeVoice = hasCanFreeVoice;
                            boolean hasCanSetChannelRules = et.hasPermission(3);
                            loginUserPowerInfo.hasUpdateChannelInfo = hasCanSetChannelRules;

                            Logger.debug(TAG, "SessUpdateUserPermEventArgs onUpdateUserPerm free speak=" + hasCanFreeVoice
                                    + ",hasUpdateChannelInfo=" + hasCanSetChannelRules);
                            // The toast appears only when free-voice permission is lost while the
                            // channel mic is open.
                            if (!hasCanFreeVoice && isOpenSyriRel()) {
                                ToastUtil.show("您的自由发言权限，已被频道管理员收回");
                            }
                            EventBus.getDefault().post(new ChannelPowerInfoHolder(loginUserPowerInfo));
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "SessUpdateUserPermEventArgs"));


        LiveChannelHolder.getChannel()
                .observeEvent(PullPeopleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PullPeopleEventArgs>() {
                    @Override
                    public void accept(PullPeopleEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$51", "accept", et);
                        // Pulling into another sub channel drops everything tied to the old one:
                        // chat-control requests, the user cache, mic flags and chat subscriptions.
                        // The info is then requested again for the new sub channel.
                        stopSessUserChatCtrlReq();
                        channelUserInfoCache.clear();
                        currentChannelInfo.subSid = et.getSubSid();
                        currentChannelInfo.isControlMic = false;
                        currentChannelInfo.isDisableMic = false;
                        // Resetting the type to NULL_TYPE makes the next FetchSubChInfoEventArgs
                        // treat its values as a fresh baseline, so no mode or type change events
                        // fire for the pulled-into channel.
                        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
                        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;

                        ((IChannelChatApi) CoreApiManager.getInstance().getApi(IChannelChatApi.class)).disposeMessages();
                        ((IChannelChatApi) CoreApiManager.getInstance().getApi(IChannelChatApi.class)).unSubScribeMessage();
                        ChannelFlowApi.getInstance().post(new UserChannelEvent(LoginHelper.getCurrentUid(),
                                currentChannelInfo.topSid, currentChannelInfo.subSid));
                        refreshChannelInfo(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid);

                        Logger.debug(TAG, "[PullPeopleEventArgs Response] => [onTuoRen] topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
                        EventBus.getDefault().post(new ChannelTuoRenChangeEventArgs(currentChannelInfo));
                    }
                }, RxUtils.errorConsumer(TAG, "PullPeopleEventArgs error"));

        EventBus.getDefault().observeEvent(LeaveChannelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LeaveChannelEvent>() {
                    @Override
                    public void accept(LeaveChannelEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$52", "accept", eventArgs);
                        // Leaving is wired twice. This bus path acts only under the old leave
                        // logic, and the ChannelProcessor callback below acts only under the new
                        // one, so a single flag decides which path runs.
                        if (!isNewLeaveChannelLogic()) {
                            try {
                                com.garvato.core.channel.ChannelState channelState = ChannelApi.Factory.get().getChannelState();
                                Logger.debugFormat(TAG, "IChannelLinkClient_leaveCurrentChannel_EventArgs args = %s, channelState = %s"
                                        , eventArgs.getReason().toString(), channelState);
                                leaveChannelLogic(false);
                            } catch (Exception ex) {
                                Logger.errorWithThrowable(TAG, "leaveCurrentChannel onError", ex);
                            }
                        }
                    }
                });
        ChannelProcessor.INSTANCE.setIChannelProcessorCallBack(new LeaveChannelCallback() {
            @Override
            public void onLeaveCurrentChannelCall() {
                LogInjectManager.info("Inject_RoomCore$53", "onLeaveCurrentChannelCall");
                if (isNewLeaveChannelLogic()) {
                    Logger.debug(TAG, "onLeaveCurrentChannelCall");
                    // The callback may come from any thread, and leaveChannelLogic is always run
                    // on the main thread.
                    boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                    if (isMainThread) {
                        leaveChannelLogic(false);
                    } else {
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LogInjectManager.info("Inject_RoomCore$53$1", "run");
                                leaveChannelLogic(false);
                            }
                        });
                    }
                }
            }
        });


        // 请求加入频道时已在频道内
        EventBus.getDefault().observeEvent(MediaInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaInfoEvent>() {
                    @Override
                    public void accept(MediaInfoEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$54", "accept", eventArgs);
                        // This only acts while the state is In_Channel. It reports the same
                        // channel and clears the pending join request.
                        if (getChannelState() == ChannelState.In_Channel) {
                            EventBus.getDefault().post(new JoinSameChannelEvent(currentChannelInfo));
                            EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(getCurrentChannelInfo(), null));
                            resetChannelRequestJoinChannelArgs();
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "receiver onRequestJoinChannelExist error"));

        // 请求加入频道时未在任何频道
        EventBus.getDefault().observeEvent(ErrorResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ErrorResult>() {
                    @Override
                    public void accept(ErrorResult eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$55", "accept", eventArgs);
                        Logger.debug(TAG, "onRequestJoinChannelNoChannel_EventArgs: code: " + ((eventArgs != null && eventArgs.getError() != null) ? eventArgs.getError().code : 0));
                        // Code 3000 is used both in the error sent to listeners and in the
                        // reported result.
                        ErrorInfo errorInfo = new ErrorInfo(CoreError.Domain.Channel, 3000);
                        JoinChannelArgs event = new JoinChannelArgs(null, errorInfo);
                        // The failed join is kept so that callers asking later can read the same
                        // result.
                        joinChannelArgs = event; // 缓存这个，让外边可以获取缓存
                        EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(null, errorInfo));
                        EventBus.getDefault().post(event);

                        StatisticsReporter.reportCode("join_channel_code_result", 0L, String.valueOf(3000), 50517);
                        StatisticsReporter.getInstance().endTask("join_channel_result_task", 0, true);
                    }
                }, RxUtils.errorConsumer(TAG, "onRequestJoinChannelNoChannel error"));
        EventBus.getDefault().observeEvent(AnonymousLoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnonymousLoginEvent>() {
                    @Override
                    public void accept(AnonymousLoginEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$56", "accept", eventArgs);
                        // 匿名登录后，仍在频道内时重新加入频道
                        if (eventArgs.isAnonymous() && autoJoinEnabled && getChannelState() != ChannelState.No_Channel) {
                            Logger.debug(TAG, "重新加入频道 as onLoginAccountOnAnonymous");
                            rejoinChannelAfterLogin();
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "onLoginAccountOnAnonymous error"));
        EventBus.getDefault().observeEvent(LoginSucceedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginSucceedEvent>() {
                    @Override
                    public void accept(LoginSucceedEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$57", "accept", eventArgs);
                        handleLoginSuccess(eventArgs);
                    }
                }, RxUtils.errorConsumer(TAG, "IAuthClient_onLoginSucceed_EventArgs error"));
        EventBus.getDefault().observeEvent(SvcEvent.SvcApLoginTimeout.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SvcEvent.SvcApLoginTimeout>() {
                    @Override
                    public void accept(SvcEvent.SvcApLoginTimeout eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$58", "accept", eventArgs);
                        Logger.debug(TAG, "on receive SvcEvent.SvcApLoginTimeout");
                        // A login timeout marks the admin list as loaded, so nothing waits for it
                        // any longer.
                        adminListLoaded = true;
                    }
                }, RxUtils.errorConsumer(TAG, "SvcEvent.SvcApLoginTimeout error"));
    }

}
