/*
 * Lazily builds one manager that sets up the live SDK and hands its IYYLiveComponentApi to
 * registered listeners. init registers the SDK configs and service environment. createLiveRoom
 * then loads components on the shared room, keeps the live and room-info APIs, and notifies
 * listeners once the live API exists. After that, PelteTroApi gets the app and scene ids, and an
 * auth token callback is bound. Login events, observed on the main thread, keep the room's uid
 * current, and liveApi, once set, is never replaced.
 */
package com.yy.dreamer.plugin.liveanchorapi.anchor;

import scene.SceneConfig;

import loginevent.LoginStateChangedEvent;
import loginevent.LoginSuccessEvent;

import liveapi.ApiHolder;

import ServiceLocator2.ServiceLocator;

import android.annotation.SuppressLint;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.common.util.AppContextHolder;
import com.yy.core.consts.Env;
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi;
import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.dreamer.plugin.liveanchorapi.bridge.CameraSwitchBridge;
import com.yy.dreamer.plugin.liveanchorapi.bridge.YCloudMicManagerImpl;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.sdkwrapper.VoiceSdkWrapper;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.udbauth.AuthSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IGarviTraRoom;
import tv.athena.live.api.IBaseStartLiveComponentApi;
import tv.athena.live.api.ILinkMicComponentApi;
import tv.athena.live.api.ILinkMicComponentApiV2;
import tv.athena.live.api.IRoomInfoComponentApi;
import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.common.BaseConfig;
import tv.athena.live.config.AnchorKitConfig;
import tv.athena.live.config.ServiceConfig;
import tv.athena.live.player.vodplayer.VodPlayerSetting;
import tv.athena.live.request.env.YYServiceEnv;
import tv.athena.live.streambase.api.AuthTokenCallBack;

/**
 * 直播模块相关初始化管理
 *
 */
public class StartLiveModuleManager implements EventCompat {
    public static final int ANCHOR_TYPE = 1;
    private static final String TAG = "StartLiveModuleManager";

    /**
     * Fetched from ApiHolder when the singleton is built; createLiveRoom and both login handlers
     * act on it.
     */
    private IGarviTraRoom liveRoom = ApiHolder.INSTANCE.getRoom();                   // 直播SDK IGarviTraRoom

    private IRoomInfoComponentApi roomInfoApi;                                      // 直播SDK 房间信息 接口

    private IYYLiveComponentApi liveApi;                                            // yy直播 标准接口

    /**
     * A HashSet, so a listener added twice is called once and the call order is not fixed. A
     * listener added after the live API exists is not called until refreshLiveApi runs.
     */
    private Set<OnLiveApiCreateListener> listeners = new HashSet<>();               // 直播SDK 回调 列表

    /**
     * Guards the null check and assignment of liveApi and roomInfoApi, so concurrent callers
     * create the components once.
     */
    private final Object lock = new Object();

    /**
     * INSTANCE is built on the first getInstance call, and class initialization makes that happen
     * once across threads.
     */
    private static class Holder {
        private static final StartLiveModuleManager INSTANCE = new StartLiveModuleManager();
    }

    public static StartLiveModuleManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The subscriptions made here are not kept, and their error consumers are empty, so stream
     * errors are dropped without logging.
     */
    @SuppressLint("CheckResult")
    private StartLiveModuleManager() {
        onEventBind();
        // 登录回调
        EventBus.getDefault().observe(LoginSuccessEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginSuccessEvent>() {
                    @Override
                    public void accept(LoginSuccessEvent loginSuccessEvent) {
                        onLoginSuccess(loginSuccessEvent);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                    }
                });

        // 登录状态变化
        EventBus.getDefault().observe(LoginStateChangedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onLoginStateChanged((LoginStateChangedEvent) o);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                    }
                });
    }

    /**
     * Only the Logined state acts, and only a positive uid from LoginHelper is pushed to the room.
     */
    private void onLoginStateChanged(LoginStateChangedEvent loginStateChangedEvent) {
        // 已经登录
        if (loginStateChangedEvent.state == LoginStateType.Logined) {
            long uid = LoginHelper.getUid();
            Logger.info(TAG, "onLoginStateChanged updateUid called, uid = " + uid);
            if (uid > 0) {
                liveRoom.updateUid(uid);
            }
        }
    }

    private void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        Logger.info(TAG, "onLoginSuccess updateUid called, uid = " + loginSuccessEvent.uid);
        // Unlike the state-change path, the event's uid is passed on without a positivity check.
        liveRoom.updateUid(loginSuccessEvent.uid);
    }

    private void setAuthTokenCallback(final @Nullable AuthTokenCallBack authTokenCallBack) {
        Logger.info(TAG, "setAuthTokenCallback called, authTokenCallBack = " + authTokenCallBack);

        NullableWrapper.of(liveApi).ifNotNull(api -> bindAuthToken(authTokenCallBack, api));
    }

    private static void bindAuthToken(AuthTokenCallBack authTokenCallBack, IYYLiveComponentApi liveApi) {
        liveApi.setAuthTokenCallback(authTokenCallBack);
    }

    //------------------------------------------------ liveapi 接口 start -----------------------------------------------------------//

    /**
     * liveapi 添加回调接口
     *
     * @param listener 回调监听者
     */
    public void addListener(OnLiveApiCreateListener listener) {
        // 添加liveapi 回调接口
        listeners.add(listener);
    }

    /**
     * liveapi SDK 初始化
     */
    public void init(final SceneConfig sceneConfig) {
        ServiceLocator.get().register(new BaseConfig[]{new AnchorKitConfig()});

        ServiceConfig serviceConfig = new ServiceConfig();
        // Release builds are always production. A debuggable build is production only when Env's
        // service setting is Product; for example, a debug build set to Test gets
        // YYServiceEnv.TEST.
        final boolean productEnv = !AppContextHolder.get().isDebuggable() || Env.instance().getSvcSetting() == Env.SvcSetting.Product;
        YYServiceEnv env = null;
        if (AppContextHolder.get().isDebuggable()) {    //只在测试包上提供切换能力
            Logger.info(TAG, "initAnchorSDK, debuggable = true, isProductEnv = " + productEnv);
            env = productEnv ? YYServiceEnv.PRODUCT : YYServiceEnv.TEST;
        } else {
            Logger.info(TAG, "initAnchorSDK, not debuggable, isProductEnv = true");
            env = YYServiceEnv.PRODUCT;
        }
        serviceConfig.setServiceEnv(env);
        ServiceLocator.get().register(new BaseConfig[]{serviceConfig});
        // SDK配置完成后，创建liveApi
        createLiveRoom();


        // Receives the same productEnv used for the service environment, after createLiveRoom has
        // run.
        DartsApi.getDarts(PelteTroApi.class).notNull(new CompatOptional.Function<PelteTroApi>() {
            @Override
            public void apply(PelteTroApi pelteTroApi) {
                // 初始化Env配置
                pelteTroApi.initAppIdAndSceneId(productEnv, sceneConfig);
            }
        });

        // A missing preference gives option 0.
        int p2pOption = PrefHelper.getPrefs().getInt("PREF_LOCAL_P2P_OPTION", 0);
        VodPlayerSetting.INSTANCE.setLocalP2pOption(p2pOption);

        VoiceSdkWrapper.getInstance().setMicManager(new YCloudMicManagerImpl());
        VoiceSdkWrapper.getInstance().setCameraSwitchBridge(new CameraSwitchBridge());
        // Bound after createLiveRoom, so a live API created there can receive it; the token is
        // read from AuthSDK each time the callback is asked.
        setAuthTokenCallback(new AuthTokenCallBack() {
            @Nullable
            @Override
            public String getAuthWebToken() {
                return AuthSDK.getWebToken();
            }
        });
    }

    /**
     * liveApi 更新通知
     */
    public void refreshLiveApi() {
        // 通知liveApi Refresh
        notifyLiveApiCreate();
    }

    /**
     * Does nothing once liveApi is set. If the component lookup yields null, a later call,
     * including one from notifyLiveApiCreate, tries again. The uid is pushed before the APIs are
     * read.
     */
    public void createLiveRoom() {
        Logger.info(TAG, "createLiveRoom called");
        synchronized (lock) {
            if (liveApi == null) {
                ComponentConfig config = new ComponentConfig.Builder()
                        .addComponent(IBaseStartLiveComponentApi.class)
                        .addComponent(ILinkMicComponentApi.class)
                        .addComponent(ILinkMicComponentApiV2.class)
                        .addComponent(IRoomInfoComponentApi.class)
                        .addComponent(IYYLiveComponentApi.class)
                        .build();
                liveRoom.lazyLoadComponents(config);
                long uid = LoginHelper.getUid();
                Logger.info(TAG, "createLiveRoom uid = " + uid);
                if (uid > 0) {
                    liveRoom.updateUid(uid);
                }

                this.liveApi = liveRoom.getLiveRoomComponentApi(IYYLiveComponentApi.class);
                this.roomInfoApi = liveRoom.getLiveRoomComponentApi(IRoomInfoComponentApi.class);

                Logger.info(TAG, "createLiveRoom called, mLiveRoom =" + liveRoom
                        + ", mLiveApi = " + liveApi + ", mRoomInfoApi=" + roomInfoApi);
                if (liveApi != null) {
                    // Called while still holding lock; Java monitors are reentrant, so the
                    // synchronized block in notifyLiveApiCreate does not block here.
                    notifyLiveApiCreate();
                }
            }
        }
    }

    /**
     * Either re-sends the existing live API to every listener or, when it is null, delegates to
     * createLiveRoom. That method notifies by itself only if creation succeeds, so the two methods
     * cannot loop. When called through refreshLiveApi, listeners run after the lock is released.
     */
    private void notifyLiveApiCreate() {
        synchronized (lock) {
            if (liveApi == null) {
                Logger.info(TAG, "notifyLiveApiCreate called, mLiveApi = null , so createLiveRoom");
                this.createLiveRoom();
                return;
            }
        }
        Logger.info(TAG, "notifyLiveApiCreate called, mLiveApi =" + liveApi);
        for (OnLiveApiCreateListener listener : listeners) {
            listener.onLiveApiCreate(liveApi);
        }
    }

    //------------------------------------------------ liveapi 接口 end ------------------------------------------------------------//

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }
}
