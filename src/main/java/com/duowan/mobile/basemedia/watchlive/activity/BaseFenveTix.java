/*
 * Resolves a live room's channel into a PluginScene and applies it to a ComponentRoot, while
 * tracking a simple lifecycle state code for its host activity. A single mutable TemplateParam
 * holds sid, ssid, live type, template id and function; every update path (new intent,
 * channel-type bus event, plugin activation) writes into it and then goes through
 * updateChannelInfo(TemplateParam). With a template id, the scene is looked up at once; without
 * one, the prepare scene is shown, the template is fetched over HTTP, and then the real scene is
 * chosen. changeScene is the only writer of currentScene, and findScene may hand back a
 * placeholder while the template plugin activates, rerunning the update once activation succeeds.
 * onCreate binds bus events and onDestroy unbinds them, cancels pending work and clears the root.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.extinfo.ChannelTypeChangeArgs;

import app.live.event.TemplateHolder;
import app.live.exitdialog.ExitDialogRegistry;

import liveapi.ApiHolder;

import ServiceLocator2.ServiceLocator;
import ServiceLocator2.AudioMicApi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.config.ConfigValueHolder;
import com.duowan.mobile.basemedia.api.template.OutsideInTemplateControl;
import com.duowan.mobile.basemedia.api.template.SceneFactory;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.BaseViewScene;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.TemplateSelector;
import com.duowan.mobile.basemedia.watchlive.template.PluginScene;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigManager;
import com.duowan.mobile.basemedia.watchlive.template.TemplateSceneUtil;
import com.duowan.mobile.basemedia.watchlive.template.protocol.ChannelTplInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.zalvanix.statistics.Statistics;
import com.yy.mobile.EventBus;
import com.yy.mobile.basemedia.basemediadeversityapi.api.FuncDegradeApi;
import com.yy.mobile.http.BaseNetData;
import com.yy.mobile.http.HttpDownloader;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.CacheController;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils;
import com.yy.mobile.util.AppCodeUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.EntNoConnectionError;
import com.garvato.core.ent.EntTimeoutError;
import com.garvato.core.ent.MaxRetryReachError;
import com.yy.mobile.util.DeviceUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function0;

import tv.athena.live.streambase.api.IYLKLive;

@DontProguardClass
public class BaseFenveTix extends EmptyEventCompat implements IFenveTix {
    private static final String TAG = "BaseFenveTix";

    /**
     * Holds the subscriptions started by onNewIntent, the channel-type bus event and plugin
     * activation. onDestroy disposes it, and in RxJava a disposed composite disposes any later add
     * at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private EventBinder mEventBinder;
    /**
     * Written only inside changeScene. It stays null until the first scene change is subscribed.
     */
    private PluginScene currentScene;
    private Bundle savedInstanceState;
    private ComponentRoot mCurrentRoot;
    private Activity activity;
    /**
     * Lifecycle code: 1 after onCreate, 4 after onStart, 5 after onResume, 0 after onDestroy.
     * onPause and onStop leave it unchanged.
     */
    private int mState;
    /**
     * Shared, mutable channel state. Each updateChannelInfo overload writes into this object
     * before resolving a scene, so a later call sees the values an earlier call left here.
     */
    private TemplateParam param;
    /**
     * Pending activation of a template plugin. findScene disposes the previous one first, so only
     * the most recent lookup can trigger onPluginAchieved or the failure dialog.
     */
    private Disposable activePluginReq;

    private DialogBuilder mDialogManager;
    private DialogBuilder dialogManagerTemplateLoad;

    /**
     * The param is built from the bundle given here. The bundle later passed to onCreate is only
     * stored for getSavedInstanceState and does not feed the param.
     */
    public BaseFenveTix(ComponentRoot root, Bundle savedInstanceState) {
        this.mCurrentRoot = root;
        param = new ChannelBaseParam(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate1 " + this);
        // Binding here lets onCurrentChannelTypeChange receive ChannelTypeChangeArgs for as long
        // as the instance lives, until onDestroy unbinds.
        onEventBind();
        mState = 1;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    @Override
    public void autoSwapToNextChannel() {

    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public PluginScene getCurrentScene() {
        return currentScene;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart");
        mState = 4;
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume called");
        mState = 5;
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause called");
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop called");
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        onEventUnBind();
        // Cancelling the pending activation keeps a late result from calling onPluginAchieved or
        // showing a dialog after teardown.
        RxUtils.dispose(activePluginReq);
        if(mCurrentRoot != null) {
            mCurrentRoot.clear();
        }
        mState = 0;

        // Dispose cancels the running channel updates so they cannot apply scenes to the cleared
        // root.
        compositeDisposable.dispose();
        compositeDisposable.clear();

        // Puts the outside-in template config status back to true with an empty string when that
        // component is registered. When it is absent, nothing is reset.
        if (ComponentProvider.getComponent(OutsideInTemplateControl.class) != null) {
            ((OutsideInTemplateControl) ComponentProvider.getComponent(OutsideInTemplateControl.class))
                    .changeTemplateOutsideInConfigStatus(true, "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public AbstractComponentContainer getCurrentTemplate() {
        return mCurrentRoot.getContainer();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean firstOnBackPressed() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Extras are merged into param only when present. Without extras the update still runs,
        // using whatever param already holds.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            param.updateInfo(bundle);
        }
        // The resolved scene is applied to the root. Errors are logged by RxUtils.errorConsumer
        // rather than thrown.
        compositeDisposable.add(updateChannelInfo(param)
                .subscribe(new Consumer<PluginScene>() {
                    @Override
                    public void accept(PluginScene pluginScene) throws Exception {
                        applySceneToRoot(pluginScene);
                    }
                }, RxUtils.errorConsumer(TAG, "update channel info")));
    }

    /**
     * Writes the current param into the given bundle and returns it. onPluginAchieved uses this to
     * replay the same channel state.
     */
    private Bundle saveInfoToBundle(Bundle bundle) {
        return param.saveInfoToBundle(bundle);
    }

    /**
     * The function is recorded on param before applyTo runs, so the scene reads the new function
     * from param. Only the (String, int) overload passes a nonzero templateReloadCode; the others
     * pass 0.
     */
    private void applySceneToRoot(PluginScene scene, String function, int templateReloadCode) {
        Logger.debug(TAG, "applySceneToRoot: scene=%s, functionName=%s, transit=%s", scene, function, templateReloadCode);
        param.updateFunction(function);
        scene.applyTo(mCurrentRoot, param, templateReloadCode);
    }

    @Override
    public void applySceneToRoot(PluginScene scene) {
        // Reuses the function already in param, so only the scene changes.
        applySceneToRoot(scene, param.getFunction(), 0);
    }

    @Override
    public void applySceneToRoot(PluginScene scene, String function) {
        applySceneToRoot(scene, function, 0);
    }

    @Override
    public void applySceneToRoot(String function) {
        // Reapplies currentScene under a new function. A scene must already have been set through
        // changeScene.
        applySceneToRoot(currentScene, function, 0);
    }

    @Override
    public void applySceneToRoot(String function, int type) {
        applySceneToRoot(currentScene, function, type);
    }

    /**
     * Picks a room mode on the live kit from the scene name. GENERAL, PC, DREAMER and ZENSATRA
     * give 6, and LIVECHAT gives 1. Any other name gives 0, unless function degradation is open,
     * in which case the room mode is not set at all.
     */
    private void handleGarneDexDelayConfig(PluginScene scene) {

        Logger.debug(TAG, "handleGarneDexDelayConfig scene=%s", scene);
        if (isLowDelayLive(scene)) {
            IYLKLive ylkLive = ApiHolder.INSTANCE.getLiveKitChannelComponentApi().getYLKLive();
            ylkLive.setRoomMode(6);
        } else if(isYo1v1(scene)) {
            IYLKLive ylkLive = ApiHolder.INSTANCE.getLiveKitChannelComponentApi().getYLKLive();
            ylkLive.setRoomMode(1);
        } else {
            FuncDegradeApi mFuncDegradeApi = ComponentProvider.getComponent(FuncDegradeApi.class);
            if (mFuncDegradeApi.funcDegradeOpen()) {
                Logger.info(TAG, "vssopt, no need to init thudner at enter channel");
                return;
            }

            IYLKLive ylkLive = ApiHolder.INSTANCE.getLiveKitChannelComponentApi().getYLKLive();
            ylkLive.setRoomMode(0);
        }
    }

    /**
     * The comparison is exact and case-sensitive on scene.name(). A scene named "general" in lower
     * case falls through to the default branch.
     */
    private boolean isLowDelayLive(PluginScene scene) {
        String sceneName = scene.name();
        return "GENERAL".equals(sceneName)
                || "PC".equals(sceneName)
                || "DREAMER".equals(sceneName)
                || "ZENSATRA".equals(sceneName);
    }

    private boolean isYo1v1(PluginScene scene) {
        String sceneName = scene.name();
        return "LIVECHAT".equals(sceneName);
    }
    @NonNull
    private PluginScene findScene(String templateId, long sid, long ssid) {
        String sceneName = getChannelSceneName(templateId, sid, ssid);
        final PluginScene scene = TemplateSceneUtil.getScene(sceneName);
        // Runs at call time, not at subscription, so any earlier activation is cancelled even if
        // the returned Flowable is never subscribed.
        RxUtils.dispose(activePluginReq);
        if (!scene.checkTemplatePluginActived()) {
            final PluginScene tempScene = ((SceneFactory) ServiceLocator.getService(SceneFactory.class)).getPlaceholderViewScene();
            Logger.info(TAG, "findScene: not checkTemplatePluginActived sceneName :" + sceneName);
            activePluginReq = scene.activePlugin() // 等待模板插件激活
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isSuccess) {
                            if (isSuccess) {
                                onPluginAchieved();
                            } else {
                                showTemplateLoadFailDialog(scene.getAlias());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "findScene active plugin fail:", throwable);
                            showTemplateLoadFailDialog(scene.getAlias());
                        }
                    });

            return tempScene;
        } else {
            return scene;
        }
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(String templateId, final long sid, final long ssid, int liveType) {
        param.updateTemplateId(templateId);
        param.updateSidAndSSid(sid, ssid);
        param.updateLiveType(liveType);
        return updateChannelInfo(param);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(String templateId, final long sid, final long ssid) {
        // The live type is left as it was in param.
        param.updateSidAndSSid(sid, ssid);
        param.updateTemplateId(templateId);
        return updateChannelInfo(param);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(Bundle bundle) {
        // Merges the bundle into param, then resolves from the merged state.
        param.updateInfo(bundle);
        return updateChannelInfo(param);
    }

    /**
     * Trace: with a config whose plugin is "x" and a selector present, the name is
     * selector.filterTemplate("x"); with no selector it is "x". With no config or an empty plugin,
     * a present selector gives getDefaultTemplateV2(""), and with no selector the name stays
     * "general".
     */
    public String getChannelSceneName(String templateId, long sid, long ssid) {
        PluginConfigInfo.BasePluginConfigInfo info = PluginConfigManager.getInstance().getPlugin(templateId, sid, ssid);
        Logger.info(TAG, "getChannelSceneName->templateId:" + templateId + ", sid:" + sid + ",ssid:" + ssid + ",info:" + info);
        String sceneName = "general";
        TemplateSelector selector = ComponentProvider.getComponent(TemplateSelector.class);
        if (info != null && !TextUtils.isEmpty(info.plugin)) {
            if (selector != null) {
                sceneName = selector.filterTemplate(info.plugin);
            } else {
                sceneName = info.plugin;
            }
        } else {
            if (selector != null) {
                sceneName = selector.getDefaultTemplateV2("");
            }
        }
        return sceneName;
    }

    @Override
    public void attach(Activity proxyActivity) {
        Logger.info(TAG, "attach called with: proxyActivity = [" + proxyActivity + "]");
        // Used for the validity check in updateChannelInfo and for dialogs. It is null until
        // attach is called.
        activity = proxyActivity;
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(final TemplateParam param) {

        final long sid = param.getSid();
        final long ssid = param.getSsid();
        final int liveType = param.getLiveType();
        final String templateId = param.getTemplateId();

        // Only an attached but invalid activity short-circuits, emitting PREPARE without touching
        // currentScene. With no activity attached, resolution goes ahead.
        if (activity != null && !ActivityUtils.isValid(activity)) {
            Logger.warn(TAG, "activity is not valid, find scene do nothing");
            return Flowable.just(BaseViewScene.PREPARE);
        }

        if (TextUtils.isEmpty(templateId)) {
            Logger.info(TAG, "templateId is null then requestChannelInfo liveType = " + liveType + " sid = " + sid + " ssid = " + ssid);
            return dealEmptyTemplateId(sid, ssid, liveType);
        } else {
            // findScene runs eagerly here, so plugin activation may start before anyone
            // subscribes. The scene switch and the side effects below run only on subscription.
            PluginScene scene = findScene(templateId, sid, ssid);
            Logger.info(TAG, "templateId is " + templateId + " then find scene = " + scene);
            return changeScene(scene)
                    .doOnNext(new Consumer<PluginScene>() {
                        @Override
                        public void accept(PluginScene pluginScene) {
                            // The room mode and the statistics report run each time a scene is
                            // emitted, after changeScene has stored it.
                            handleGarneDexDelayConfig(pluginScene);
                            Statistics.getInstance().report();
                        }
                    });
        }
    }

    private Flowable<PluginScene> dealEmptyTemplateId(final long sid, final long ssid, final int liveType) {
        // Steps: switch to the prepare scene, apply it to the root at once and set its room mode,
        // then fetch the channel template over HTTP and continue on the main thread.
        return changeScene(((SceneFactory) ServiceLocator.getService(SceneFactory.class)).getPrepareViewScene()) // 此时可能没有准备，于是只能提供等待态
                .concatMap(new Function<PluginScene, Flowable<BaseNetData<ChannelTplInfo>>>() {
                    @Override
                    public Flowable<BaseNetData<ChannelTplInfo>> apply(PluginScene pluginScene) {
                        applySceneToRoot(pluginScene);
                        handleGarneDexDelayConfig(pluginScene);
                        return requestChannelTplInfo(sid, ssid)
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Flowable<BaseNetData<ChannelTplInfo>>>() {
                    @Override
                    public Flowable<BaseNetData<ChannelTplInfo>> apply(Throwable throwable) {
                        // No-connection, timeout and max-retry errors become an empty BaseNetData,
                        // so the chain goes on with tpl 0. Any other error, including one from the
                        // earlier steps, is passed downstream.
                        if ((throwable instanceof EntNoConnectionError)
                                || (throwable instanceof EntTimeoutError)
                                || (throwable instanceof MaxRetryReachError)) {
                            BaseNetData<ChannelTplInfo> data = new BaseNetData<>();
                            Logger.info(TAG, "requestChannelType timeout or noconnection liveType =" + liveType);
                            return Flowable.just(data);
                        }
                        return Flowable.error(throwable);
                    }
                })
                .concatMap(new Function<BaseNetData, Flowable<PluginScene>>() {
                               @Override
                               public Flowable<PluginScene> apply(BaseNetData baseNetData) {
                                   // Stays 0 when the response carries no data, which includes the
                                   // network-error fallback above.
                                   int tpl = 0;
                                   if (baseNetData.getData() != null) {
                                       tpl = ((ChannelTplInfo) baseNetData.getData()).tpl;
                                   }
                                   // The template id already on the current channel wins over the
                                   // response. Only when it is empty is the response used: for
                                   // example, tpl 5 becomes "5" and is saved back to ChannelApi,
                                   // while a missing response gives "0".
                                   String channelTemplateId = ChannelApi.Factory.get().getCurrentChannelInfo().templateid;
                                   Logger.debug(TAG, "requestChannelType receive start channelTemplateId = %s responseTpl = %d", channelTemplateId, tpl);

                                   if (TextUtils.isEmpty(channelTemplateId)) {
                                       channelTemplateId = String.valueOf(tpl);
                                       ChannelApi.Factory.get().setTemplateId(channelTemplateId);
                                       Logger.info(TAG, "requestChannelType receive over  channelTemplateId = " + channelTemplateId);
                                   }
                                   // Writes into the field param, so later calls and getTemplateId
                                   // see the resolved id.
                                   param.updateTemplateId(channelTemplateId);
                                   final PluginScene scene = findScene(param.getTemplateId(),
                                           param.getSid(), param.getSsid());
                                   // 通过channelTplInfo拿到响应模板后，切换到对应模板
                                   return changeScene(scene)
                                           .doOnNext(new Consumer<PluginScene>() {
                                               @Override
                                               public void accept(PluginScene pluginScene) {
                                                   handleGarneDexDelayConfig(pluginScene);
                                                   Statistics.getInstance().report();
                                               }
                                           });
                               }
                           }
                );
    }

    /**
     * Deferred: nothing runs until subscription. Only when the new scene differs by reference does
     * it reset the mix-stream flag and, if leaving the prepare scene, reset the function to
     * "default" and post TemplateHolder. It then stores the scene and caches its lower-case name.
     * The current scene is always emitted once, followed by completion; the same scene is
     * re-emitted with no side effects.
     */
    private Flowable<PluginScene> changeScene(final PluginScene scene) {
        return Flowable.create(new FlowableOnSubscribe<PluginScene>() {
            @Override
            public void subscribe(FlowableEmitter<PluginScene> emitter) {
                boolean isSceneUpdated = false;
                if (currentScene != scene) {
                    Logger.info(TAG, "changeScene current scene:" + currentScene + " new scene:" + scene);
                    if (scene != null) {
                        scene.resetMixStreamFlag();
                    }
                    final SceneFactory sf = (SceneFactory) ServiceLocator.getService(SceneFactory.class);
                    // 当前为PrepareView场景
                    if (sf.isPrepareViewScene(currentScene)) {
                        // 替换模板之前回置到default
                        param.updateFunction("default");
                        EventBus.getDefault().post(new TemplateHolder(scene));
                    }
                    currentScene = scene;
                    isSceneUpdated = true;
                }

                if (isSceneUpdated) {
                    ConfigValueHolder.setCachedValue(currentScene.name().toLowerCase());
                }
                emitter.onNext(currentScene);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    private Flowable<BaseNetData<ChannelTplInfo>> requestChannelTplInfo(long sid, long ssid) {
        // Common device parameters plus appCode, and sid and ssid as decimal strings. The single
        // HTTP response is adapted to a Flowable so it can join the concatMap chain.
        final RequestParams params = DeviceUtils.getCommonRequestParams();
        params.add("appCode", AppCodeUtils.getAppCode());
        params.add("sid", String.valueOf(sid));
        params.add("ssid", String.valueOf(ssid));
        params.setCacheController(new CacheController());

        return HttpDownloader.getInstance().request(AudioMicApi.GET,
                params, ChannelTplInfo.class).toFlowable();
    }

    /**
     * An empty alias shows nothing. A registered plugin-error listener takes the message with two
     * no-op callbacks. Otherwise an activity is needed, and a new dialog is built only when no
     * template-load dialog is already showing, so repeated failures do not stack dialogs.
     */
    private void showTemplateLoadFailDialog(final String pluginName) {
        if(TextUtils.isEmpty(pluginName)){
            return;
        }

        final String msg = "抱歉，进入 "+ pluginName+" 失败，请检查网络并重试";

        if(ExitDialogRegistry.INSTANCE.getPluginActErrorListener() != null){
            ExitDialogRegistry.INSTANCE.getPluginActErrorListener().onShowPluginActError(msg, new Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    return kotlin.Unit.INSTANCE;
                }
            }, new Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    return kotlin.Unit.INSTANCE;
                }
            });
        } else {
            if (getActivity() == null) {
                return;
            }

            if (dialogManagerTemplateLoad == null
                    || dialogManagerTemplateLoad.dialog == null
                    || !dialogManagerTemplateLoad.dialog.isShowing()) {

                dialogManagerTemplateLoad = new DialogBuilder(getActivity());
                dialogManagerTemplateLoad.show(new DialogConfig(msg, "", 0,
                        false, false, false, null));
            }
        }

    }

    @Override
    public long getSid() {
        return param.getSid();
    }

    @Override
    public long getSSid() {
        return param.getSsid();
    }

    @Override
    public long getAnchorUid() {
        return param.getAnchorUid();
    }

    @Override
    public String getTemplateId() {
        return param.getTemplateId();
    }

    @Override
    public TemplateParam getChannelBaseParam() {
        return param;
    }

    @BusEvent
    public void onCurrentChannelTypeChange(ChannelTypeChangeArgs args) {
        // Reloads using the bus event's template id and top/sub sid. The live type stays as param
        // already holds it, and the resulting scene is applied to the root.
        final ChannelInfo info = args.getChannelInfo();
        Logger.info(TAG, "onCurrentChannelTypeChange called with: busEventArgs info = " + info);
        compositeDisposable.add(updateChannelInfo(info.templateid, info.topSid, info.subSid).subscribe(new Consumer<PluginScene>() {
            @Override
            public void accept(PluginScene pluginScene) throws Exception {
                applySceneToRoot(pluginScene);
            }
        }, RxUtils.errorConsumer(TAG, "channel type change")));
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean interceptFinish() {
        return false;
    }

    @Override
    public DialogBuilder getDialogManager() {
        // Created once, with whatever activity is attached at the first call, and reused after
        // that.
        if (mDialogManager == null) {
            mDialogManager = new DialogBuilder(getActivity());
        }
        return mDialogManager;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = new ChannelTypeChangeEventProxy();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    @Override
    public void onAllUIComponentDone() {
        Logger.debug(TAG, "onAllUIComponentDone: %s", this.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Replays the current param through a fresh bundle. updateInfo writes the same values back,
     * and findScene now finds the plugin active and returns the real scene, which is then applied
     * to the root.
     */
    private void onPluginAchieved() {
        Logger.info(TAG, "onPluginAchieved");
        compositeDisposable.add(updateChannelInfo(saveInfoToBundle(new Bundle())).subscribe(
                new Consumer<PluginScene>() {
                    @Override
                    public void accept(PluginScene pluginScene) throws Exception {
                        applySceneToRoot(pluginScene);
                    }
                }
        ));
    }

    @Override
    public ComponentRoot getRoot() {
        return mCurrentRoot;
    }
}
