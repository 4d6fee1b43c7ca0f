package com.yy.mobile.plugin.fennero.core.room;

import channelevent.MultiKickOffEvent;

import audio.AudioDeviceApi;

import app.channel.room.GalraTraApi;

import joinchannel.JoinChannelArgs;

import service.ServiceLocator;

import userinfo.UserInfoService;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.fennero.core.TemplateManager;
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore;
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi;
import com.yy.mobile.plugin.fennero.core.room.other.DreamerRoomUnlocker;
import com.yy.mobile.plugin.fennero.core.room.other.KickUserManager;
import com.yy.mobile.plugin.fennero.core.utils.LongArrayUtils;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.ArrayHelper;
import com.yy.mobile.util.ClickGuardConfig;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.FragmentUtils2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Deprecated room core. It keeps per-channel state (version, top channel info, join args, kick-off
 * event) and forwards room requests to the session, the request API and the audio device service.
 */
@Deprecated
@SuppressLint("CheckResult")
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {

    private static final String TAG = "FenneRo-RoomCore";

    private Disposable requestDisposable = null;
    // current channel version
    private long channelVersion;
    private MultiKickOffEvent multiKickOffEvent;
    private DreamerRoomUnlocker channelResetHelper;
    private ChannelInfo topChannelInfo;

    protected MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    private CompositeDisposable disposables = new CompositeDisposable();

    private int fromTabId = 0;
    private KickUserManager channelHelper;

    // 已发起过查询的uid
    private List<Long> pendingSidList = new ArrayList<>();

    private EventBinder eventBinder;
    private JoinChannelArgs joinChannelArgs; // 记住自己的频道登录args

    @Override
    public void leaveChannel() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannel"});
        Logger.info(TAG,
                "leaveChannel call currentChannelState=" + getCurrentChannelState());
        // Leaving while not in a channel does nothing.
        if (getCurrentChannelState() != ChannelState.No_Channel) {
            Logger.info(TAG, "leaveChannel   mCurrentVersion =" + channelVersion);
            doLeaveChannel();
            // Clearing the helper after use makes onLeaveChannel run once per channel.
            if (channelResetHelper != null) {
                channelResetHelper.onLeaveChannel();
                channelResetHelper = null;
            }

            // The gift effect cache is cleared only when leaving a love-room template.
            if (TemplateManager.getInstance().isLoveRoom()) {
                ServiceLocator.getService(IGiftEffectCacheCore.class).clearCacheIfNeed();
            }
        }
    }

    @Override
    public void micLeaveReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"micLeaveReq"});
        SessionHolder.SessionProvider.getInstance().changeMicUser(getCurrentTopSid(), false);
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onEventBind"});
        // The binder is created once and reused, so repeated bind/unbind cycles share one proxy.
        if (eventBinder == null)
            eventBinder = new RoomLifecycleEventProxy();
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onEventUnBind"});
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void openSyriRel(final Activity activity, final ChannelOpenMicType type, final boolean publish,
                               @Nullable final IRoomCore.OpenMicCallback callback) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"openSyriRel", activity, type, publish, callback});
        // A click within the guard window skips the permission request entirely. The callback
        // still receives 1 before returning.
        if (ClickGuardConfig.Companion.isEnabled() && FragmentUtils2.isFastClick(999999L, 2000L)) {
            ToastUtil.show("点击太快了哦");
            if (callback != null)
                callback.onResult(1);
            return;
        }

        // Without an activity, the permission request falls back to the application context.
        Logger.info(TAG, "req permission start");
        (activity != null ? AndPermission.with(activity)
                : AndPermission.with(BasicConfig.getInstance().getAppContext())).runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogInjectManager.info("Inject_RoomCore$3", new Object[]{"onAction", data});
                        Logger.info(TAG, "req permission  onGranted data=" + data);
                        // publish chooses group audio publishing; otherwise the mic is only
                        // opened.
                        if (publish) {
                            ServiceLocator.getService(AudioDeviceApi.class)
                                    .startPublishAudioToGroup(type);
                        } else {
                            ServiceLocator.getService(AudioDeviceApi.class)
                                    .openMicPublish(type);
                        }
                        if (callback != null) {
                            callback.onResult(1);
                        }

                        // The report subscription is held in disposables. Its result is not read.
                        disposables.add(SmartFlyper.getInstance()
                                .create(GalraTraApi.class)
                                .reportOpenMicMsg()
                                .subscribe());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogInjectManager.info("Inject_RoomCore$2", new Object[]{"onAction", data});
                        Logger.error(TAG, "req permission  onDenied data=" + data);
                        // On denial the same arguments are passed on, so a later grant opens the
                        // mic the same way.
                        requestPermissionAgain(activity, type, publish, callback);
                    }
                })
                .start();
    }

    /**
     * Queries of up to 60 uids go out at once. Larger arrays are split into batches of 60, one
     * batch every 250 ms.
     */
    @Override
    public void queryUserStruct(final long topSid, final long[] uids, final String tag) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"queryUserStruct", topSid, uids, tag});
        if (uids == null || LongArrayUtils.isEmpty(uids)) {
            return;
        }
        Logger.info(TAG, "queryUserStruct request start uids.size" + uids.length);
        // Small path. A uid already in pendingSidList is not counted again. If every uid is
        // already pending, no request is sent. Entries are only ever added to this list in this
        // class.
        if (uids.length <= 60) { // 单次最多请求60个uid
            // 去重：跳过已请求过的uid
            List<Long> needRequestUids = new ArrayList<>();
            for (long uid : uids) {
                // 如果自身缓存里面没有这个uid就直接请求
                if (!pendingSidList.contains(uid)) {
                    needRequestUids.add(uid);
                }
            }
            if (needRequestUids.size() > 0) {
                // Mark the new uids as pending before the request goes out, so a repeated call
                // with the same uids sends nothing.
                pendingSidList.addAll(needRequestUids);
                long[] needUids = new long[needRequestUids.size()];
                for (int i = 0; i < needRequestUids.size(); i++) {
                    needUids[i] = needRequestUids.get(i);
                }
                Logger.info(TAG, "queryUserStruct request size < " +
                        "60, so request now，" + " length:" + needUids.length);
                ServiceLocator.getService(ChannelRequestApi.class)
                        .queryUserStruct(topSid, uids, tag);
            }
        } else {
            // 如果超过60个，则分批次请求
            int timeInterval = 250;
            // A new large query cancels any batch sequence still running from an earlier one. Only
            // one batched query is active at a time. The large path does not use pendingSidList.
            releaseDisposable(requestDisposable);
            int multiple = 60; // 做常量用
            // The first tick fires at once (delay 0) and each later tick comes 250 ms after it.
            // Batches are handled on the main thread.
            requestDisposable = Flowable.interval(0, timeInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long millisecond) {
                            LogInjectManager.info("Inject_RoomCore$61", new Object[]{"accept", millisecond});
                            // A failing batch is only logged. The interval keeps running, so the
                            // batches after it are still sent.
                            try {
                                // The emitted value is the tick count 0, 1, 2, and not a time.
                                // With 150 uids, tick 0 sends [0,60) and tick 1 sends [60,120).
                                // Tick 2 gets endIndex 180 >= 150, so it sends [120,150) and
                                // stops.
                                int beginIndex = (int) (millisecond * multiple);
                                int endIndex = (int) (multiple * (millisecond + 1));
                                Logger.infoFormat(TAG, "queryUserStruct send request beginIndex = %d," +
                                        " endIndex = %d, index = %d", beginIndex, endIndex,
                                        millisecond);

                                // With exactly 120 uids, tick 1 gets endIndex 120 >= 120, so
                                // [60,120) is the last batch and no empty batch follows.
                                if (endIndex >= uids.length) {// 最后一批
                                    // Dispose before sending, so the interval stops even if this
                                    // last request throws.
                                    releaseDisposable(requestDisposable);
                                    ServiceLocator.getService(ChannelRequestApi.class)
                                            .queryUserStruct(topSid,
                                                    ArrayHelper.subArray(uids, beginIndex,
                                                            uids.length), tag);
                                } else {
                                    ServiceLocator.getService(ChannelRequestApi.class)
                                            .queryUserStruct(topSid,
                                                    ArrayHelper.subArray(uids, beginIndex, endIndex), tag);
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "queryUserStruct req error");
                            }
                        }
                    }, RxUtils.errorConsumer(TAG));
        }
    }


    @Override
    public void reqChangeChannelPassword(long topSid, long subSid, String oldPassword) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqChangeChannelPassword", topSid, subSid, oldPassword});
        ServiceLocator.getService(ChannelRequestApi.class).reqChangeChannelPassword(topSid,
                subSid, oldPassword);
    }

    @Override
    public void reqManagerUserInfoList(List<Long> uids) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"reqManagerUserInfoList", uids});
        // The user info service may be absent. In that case the preload is skipped without error.
        UserInfoService userInfoService = DartsApi.getDartsNullable(UserInfoService.class);
        if (userInfoService != null) {
            userInfoService.preloadUserInfo(uids);
        }
    }

    @Override
    public void reqPrivateChat(long toUid, long templateId, String channelPageId, String openFrom) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqPrivateChat", toUid, templateId, channelPageId, openFrom});
        Logger.debug(TAG, "reqPrivateChat toUid=" + toUid + " ,topSid=" + templateId + " ,text=" + channelPageId);
        SessionHolder.SessionProvider.getInstance().reqPrivateChat(toUid, templateId, channelPageId, openFrom);
    }

    @Override
    public void requestChannelOnlineNum(long topSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestChannelOnlineNum", topSid});
        Logger.info(TAG, "requestChannelOnlineNum topSid: " + topSid);
        SessionHolder.SessionProvider.getInstance().requestOnlineCount(topSid);
    }

    @Override
    public void requestChannelOnlineUserList(int pageStart, int pageNum, String userType) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"requestChannelOnlineUserList", pageStart, pageNum, userType});
        // The current ids are converted to strings in the form the five-argument overload takes.
        requestChannelOnlineUserList(pageStart, pageNum, getCurrentSubSid() + "", getCurrentTopSid() + "", userType);
    }

    @Override
    public void requestChannelOnlineUserList(int pageStart, int pageNum, String sid, String ssid,
                                             String userType) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"requestChannelOnlineUserList", pageStart, pageNum, sid, ssid, userType});
        ServiceLocator.getService(ChannelRequestApi.class)
                .requestSubChannelUserStructByPos(pageStart, pageNum, sid, ssid, userType);
    }

    @Override
    public void resetChannelRequestJoinChannelArgs() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetChannelRequestJoinChannelArgs"});
        Logger.info(TAG, "resetChannelRequestJoinChannelArgs");
        // Clears the remembered join args. The next join has to supply new ones.
        joinChannelArgs = null;
    }

    @Override
    public void resetFenneRoMultiKickOffEvent() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetFenneRoMultiKickOffEvent"});
        Logger.info(TAG, "resetFenneRoMultiKickOffEvent");
        // Clears the stored kick-off event, so an old event is not handled again.
        multiKickOffEvent = null;
    }

    @Override
    public void setFromTabId(int tabid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setFromTabId", tabid});
        this.fromTabId = tabid;
    }

    @Override
    public void setManagerNew(final long sid, final long ssid, final long uid,
                              final int op, final String channelPageId) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"setManagerNew", sid, ssid, uid, op, channelPageId});
        ServiceLocator.getService(ChannelRequestApi.class)
                .changeUserRole(sid, ssid, uid, op,
                        200, true,
                        channelPageId);
    }

    @Override
    public void setTopChannelInfo(ChannelInfo topChannelInfo) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setTopChannelInfo", topChannelInfo});
        this.topChannelInfo = topChannelInfo;
    }

    @Override
    public void updateCurrentChannelVersion(long version) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateCurrentChannelVersion", version});
        this.channelVersion = version;
    }

    @Override
    public boolean waitForLogin() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"waitForLogin"});
        return channelHelper.waitForLogin();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics erase the cast, so a checked exception passes through undeclared. The return
        // type lets callers write "throw rethrow(e)" so the compiler sees that the branch ends.
        throw (T) thrown;
    }

}
