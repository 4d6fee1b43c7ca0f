/*
 * Shows a floating overlay panel for the anchor side of a live stream: publish results, expected
 * versus sent video parameters, network, IP and audio details, plus debug buttons for memory,
 * native dumps and feedback. Channel bus events drive it. Joining a channel runs removeFromStage
 * then addToStage, which on the main thread asks for overlay permission; once granted, and if
 * shouldShow still holds, it binds events, registers with the viewer and anchor APIs, and attaches
 * the window unless there is no channel. Leaving a channel runs removeFromStage. Stream callbacks
 * update TextViews through setTextViewString, which hops to the main thread through a lazily built
 * handler, and these fields stay null until createView has run.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import liveapi.ApiHolder;

import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import ServiceLocator2.ServiceLocator;

import audience.AudienceEventInfos;

import camera.CameraTakePhotoApi;

import helper.ActivityHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.slip.defaults.SlipDefaults;
import app.stream.listener.AudioMicListener;
import app.stream.model.MicState;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi;
import com.yy.dreamer.plugin.liveanchorapi.MicApi;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.ui.screencapture.ui.FloatingView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.abtest.IpV6AbTest;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.mobile.util.CommonUtilsKt;
import com.yy.mobile.util.dns.NetStackCheck;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.GlobleActivityManager;
import com.yy.sdk.crashreport.CrashHandler;
import com.yy.sdk.crashreport.NativeDumpHelper;
import com.yy.sdk.crashreport.util.MemFdInfoUtil;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.playstatus.IMiscEventHandler;
import tv.athena.live.api.stream.LiveConfigChangeListener;
import tv.athena.live.api.stream.PublisherEventHandlerEx;
import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.OnPublisherLag;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats;
import tv.athena.live.streamaudience.ILivePlayer;
import tv.athena.live.streamaudience.audience.streamline.LineInfo;

/**
 * 移动开播板 (流程管理面板 + 主播信息展示板)
 */
public class MelveTecVideoControlFlowComponent extends FloatingView implements PublisherEventHandlerEx, LiveConfigChangeListener, IMiscEventHandler {
    private static final  String TAG = "MelveTecVideoControlFlowComponent";

    // 流程管理面板视图
    private ViewGroup rootView;
    private TextView publishState;// 推流结果
    // 主播信息展示 begin
    private TextView widthHeightSrv;// 期望输出分辨率
    private TextView ipType;// 当前网络ip类型
    private TextView ipTypeAbtest;// IPV6 ABTest 实验值
    private TextView ipTypeActual;// thunder ip 类型
    private TextView widthHeightCur;// 实际输出分辨率
    private TextView bitRateSrv;// 期望输出码率
    private TextView bitRateCur;// 实际输出码率
    private TextView frameRateSrv;// 期望输出帧率
    private TextView frameRateCur;// 实际输出帧率
    private TextView encodeTypeSrv;// 期望编码类型
    private TextView encodeTypeCur;// 实际编码类型
    private TextView channelInfo;// 频道信息
    private TextView beautyLevel;// 美颜等级
    private TextView mainThreadPriority;// 主线程优先级
    private TextView volumeChange;// 音量
    private TextView getVssMemory;// 虚拟内存
    private TextView increaseVssMemory;// 增加虚拟内存
    private TextView feedBack;// 反馈
    private TextView dynamicBitRate; // 动码
    private TextView netWork; // 网络状态：丢包率 and rtt
    private TextView audioType; // 音频压缩格式
    /**
     * Main-looper handler built lazily by getHandler; off-thread TextView writes and the delayed
     * addToStageInit are posted here.
     */
    private Handler handler;

    /**
     * Holds the IPv6 AB-test subscription made in initIpType. detach clears it, and clear (unlike
     * dispose) leaves the container usable for a later subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created once by onEventBind and kept after onEventUnBind, so the same proxy is rebound on
     * the next bind.
     */
    private EventBinder eventBinder;
    /**
     * Compared with Looper.myLooper() to decide whether a view can be written directly or the
     * write must be posted.
     */
    private Looper mainLooper = Looper.getMainLooper();

    /**
     * Static monitor shared by every caller of getInstance; the zero-length array serves only as
     * an object to lock on.
     */
    private static final byte[] lock = new byte[0];
    /**
     * A soft reference, so the runtime may reclaim the panel under memory pressure. getInstance
     * then builds a fresh one whose view fields start out null.
     */
    private static SoftReference<MelveTecVideoControlFlowComponent> instanceRef;
    /**
     * The mic volume listener this panel has registered with MicApi, or null. initVolumeChange
     * swaps it and unInitVolumeChange clears it, so this object keeps at most one registered.
     */
    private AudioMicListener volumeChangeHandler;

    /**
     * Double-checked lookup: the unlocked read skips the lock while an instance is alive, and the
     * second read inside the lock keeps two threads from each building a panel. The panel is built
     * on the application context, not an activity.
     */
    public static MelveTecVideoControlFlowComponent getInstance() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"getInstance"});

        MelveTecVideoControlFlowComponent instance = null == instanceRef ? null : instanceRef.get();
        if (null == instance) {

            synchronized (lock) {
                instance = null == instanceRef ? null : instanceRef.get();
                if (null == instance) {
                    instance = new MelveTecVideoControlFlowComponent(AppContextHolder.get().getContext());
                    instanceRef = new SoftReference<>(instance);
                }
            }
        }

        return instance;
    }

    public MelveTecVideoControlFlowComponent(Context context) {
        super(context);
    }



    public static boolean shouldShow() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"shouldShow"});

        // Both the join handler and the permission-granted callback consult this, so the panel's
        // visibility decision lives in ChannelMediaVideoInfoViewUtil.
        return ChannelMediaVideoInfoViewUtil.shouldShowAnchorInfoPanel();
    }

    /**
     * 生成对应的 LayoutParam
     * @return
     */
    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"configParams"});

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window type depends on the API level. At 26 and above it is
        // TYPE_APPLICATION_OVERLAY. At level 25 (greater than N but below O) it is TYPE_PHONE. At
        // 24 and below it is TYPE_TOAST, so for example level 24 gets TYPE_TOAST.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (version > Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not touch-modal means touches outside the panel go to the windows behind it. Not
        // focusable means the panel never takes key input from the app underneath.
        params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Each term is halved with integer division before subtracting. For example, inputs 801,
        // 600 and 101 give max(801, 600)/2 = 400, then 400 - 101/2 = 400 - 50 = 350 pixels from
        // the top.
        params.y = Math.max(SlipDefaults.slipRange, SlipDefaults.slipDirection)/2 - SlipDefaults.slipDelay/2;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        return params;
    }

    private void addListeners() {
        // Registers for three sources: misc play-status events, publisher events and live-config
        // changes. removeListeners undoes exactly these three. It runs only from the
        // permission-granted path in addToStageInit.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"addListeners"});

        ApiHolder.INSTANCE.getViewerComponentApi().getVideoPlayStatusEventHandler().addMiscEventHandler(this);
        ServiceLocator.getService(LiveAnchorApi.class).addPublisherEventHandler(this);
        ServiceLocator.getService(LiveAnchorApi.class).addLiveConfigChangeListener(this);
    }

    /**
     * 显示悬浮窗
     */
    @Override
    public void attach() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"attach"});

        // Only adds logging before FloatingView's attach; addToStageInit calls it only after
        // permission is granted and a channel exists.
        Logger.info(TAG, "attach: ");
        super.attach();
    }

    /**
     * 创建视图
     * @param context
     * @return
     */
    @Override
    public View createView(Context context) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"inflate", context});

        Logger.info(TAG, "inflate");
        // Inflated with no parent, so the root gets no layout params from a container; window
        // placement comes from createLayoutParams.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_mobile_live_video_control_new, null);
        publishState = rootView.findViewById(R.id.publish_state);
        // Order matters. initViews must fill the TextView fields before initIpType subscribes,
        // because a BehaviorSubject emits its latest value at once on subscribe. A null
        // ipTypeAbtest would make setTextViewString drop that first value.
        setHideClickListener();
        // 主播信息相关
        initViews();
        initIpType();
        return rootView;
    }

    private void setHideClickListener() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setHideClickListener"});

        // The detail area starts hidden, and the hide_text label both toggles it and serves as the
        // drag handle passed to setDragTriggerView.
        final View hideView = rootView.findViewById(R.id.mobile_live_video_tv_new);
        View hideText = rootView.findViewById(R.id.hide_text);
        setDragTriggerView(hideText);
        hideView.setVisibility(View.GONE);
        hideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$14", new Object[]{"onClick", view});

                // Each tap flips between VISIBLE and GONE; any other visibility, such as
                // INVISIBLE, is treated as hidden and becomes VISIBLE.
                hideView.setVisibility(hideView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 当加入频道时通知
     * @param event
     */
    @BusEvent(sync = true)
    public void onJoinChannelProgress(JoinChannelEvent event) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onJoinChannelProgress", event});

        Logger.info(TAG, "onJoinChannelProgress");
        // Removing before adding means a second join event does not register the listeners twice
        // or attach over an existing window.
        if (shouldShow()) {// 如果是主播
            Logger.info(TAG, "onJoinChannelProgress: shouldShow");
            removeFromStage();
            addToStage();
        } else {
            Logger.info(TAG, "onJoinChannelProgress: not shouldShow");
            // When shouldShow is false, the panel is also taken down on join, so a role change
            // between channels hides it.
            removeFromStage();
        }
    }

    private void removeListeners() {
        // Mirrors addListeners call for call. It runs on every removeFromStage, including when
        // addListeners was never reached.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"removeListeners"});

        ApiHolder.INSTANCE.getViewerComponentApi().getVideoPlayStatusEventHandler().removeMiscEventHandler(this);
        ServiceLocator.getService(LiveAnchorApi.class).removePublisherEventHandler(this);
        ServiceLocator.getService(LiveAnchorApi.class).removeLiveConfigChangeListener(this);
    }

    /**
     * 隐藏移动开播板
     */
    public void removeFromStage() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"removeFromStage"});

        Logger.info(TAG,"removeFromStage ~~~");
        // Listeners come off before detach, so stream callbacks stop before the Rx subscription
        // and mic listener are released.
        removeListeners();
        detach();
    }

    /**
     * 显示移动开播板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addToStage() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"addToStage"});

        Logger.info(TAG,"addToStage ~~~");

        try {
            // addToStageInit must run on the main thread. From any other thread it is posted to
            // the main-looper handler 2000 ms later instead of running now.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                addToStageInit();
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$3", new Object[]{"run"});

                        addToStageInit();
                    }
                }, 2000);
            }

        } catch (Throwable e) {
            // Any Throwable from the check or the posting is logged and swallowed, so a caller on
            // the bus thread is never interrupted by it.
            Logger.error(TAG,"addToStage error = " + e);
        }
    }

    private void addToStageInit() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"addToStageInit"});

        Logger.info(TAG,"addToStageInit: ");
        // The permission request uses the application context, so it does not depend on which
        // activity is in front.
        AndPermission.with(AppContextHolder.get().getContext())
                .overlay()
                .rationale(new Rationale<Void>() {
                    public void showRationale(Context context, Void data, RequestExecutor executor) {
                        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$6", new Object[]{"showRationale", context, data, executor});

                        // Continues the request immediately instead of showing an explanation
                        // first.
                        executor.execute();
                    }
                })
                .onGranted(new Action<Void>() {
                    public void onAction(Void data) {
                        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$5", new Object[]{"onAction", data});

                        Logger.info(TAG, "got overlay permission");
                        // shouldShow is checked again because the role can change while the
                        // permission prompt is open.
                        if (shouldShow()) {// 如果是主播

                            // Event binding and API listeners are set up even when there is no
                            // channel yet; only the window itself waits for a channel.
                            onEventBind();
                            addListeners();

                            // 当前状态
                            ChannelState channelState = ChannelApi.Factory.get().getChannelState();
                            Logger.info(TAG,"addToStageInit: shouldShow is true， channelState = " + channelState);

                            // 如果没有加入频道, 则不显示面板
                            if (channelState != ChannelState.No_Channel) {
                                attach();
                            }
                        }
                    }
                })
                .onDenied(new Action<Void>() {
                    public void onAction(Void data) {
                        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$4", new Object[]{"onAction", data});

                        // The denial toast appears only while the app is in the foreground, so a
                        // background denial stays silent.
                        if(AppContextHolder.get().isForeground()) {
                            com.yy.peiwan.baseui.widget.toast.ToastUtil.show("开播面板：没有悬浮窗权限，请手动打开悬浮窗权限");
                        }
                    }
                })
                .start();
    }

    @BusEvent(sync = true)
    public void onLeaveChannel(LeaveChannelEvent event) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"leaveCurrentChannel", event});

        Logger.info(TAG, "leaveCurrentChannel");
        // Leaving takes down listeners and the window whatever the current role is.
        removeFromStage();
    }

    /**
     * @param streamType 流类型
     * @param resCode  结果码
     * @param resMsg  结果信息
     */
    @SuppressLint("DefaultLocale")
    public void onPublishFailed(int streamType, int resCode, String resMsg) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishFailed", streamType, resCode, resMsg});

        // Maps the stream type code to a label: 1 Audio, 2 Video, 3 Group, 5 BcAudio, -1 Unknown,
        // and anything else such as 0 or 4 becomes Empty.
        String streamTypeStr ;
        switch (streamType) {
            case 1:
                streamTypeStr = "Audio";
                break;
            case 2:
                streamTypeStr = "Video";
                break;
            case 3:
                streamTypeStr = "Group";
                break;
            case 5:
                streamTypeStr = "BcAudio";
                break;
            case -1:
                streamTypeStr = "Unknown";
                break;
            default:
                streamTypeStr = "Empty";
                break;
        }

        // Uses the default-locale String.format. For example, (2, 500, "timeout") shows "publish
        // state：fail! streamType:Video, code:500, message:timeout".
        String text = String.format("publish state：fail! streamType:%s, code:%d, message:%s", streamTypeStr, resCode, resMsg);
        setTextViewString(publishState, text);
    }

    /**
     * 推流音频参数
     * @param thunderProfile thunder 音频配置
     * @param audioParams 音频类型
     */
    public void onPublishAudioParams(int thunderProfile, String audioParams) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishAudioParams", thunderProfile, audioParams});

        Logger.info(TAG, "onPublishAudioParams = " + audioParams + ",thunderProfile=" + thunderProfile);
        // Writes two lines into one view: the audio parameter string and the numeric thunder
        // profile.
        setTextViewString(audioType, "音频类型(opus): " + audioParams + "\n thunder_audio_config: " + thunderProfile);
    }

    /**
     *
     * @param state  开播状态
     */
    public void onPublishSuccess(int state) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishSuccess", state});

        // Only state 2 updates the panel; any other state leaves both the publish text and the
        // channel line untouched.
        if (state == 2) {
            String text = "publish state：success!";
            setTextViewString(publishState, text);
            // 频道信息
            long uid = LoginHelper.getUid();
            // The result is dereferenced directly, so this path needs getCurrentChannelInfo to
            // return a non-null object once state 2 is reported.
            ChannelInfo currentChannelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
            StringBuilder stringBuilder = new StringBuilder("当前 uid:");
            stringBuilder.append(uid).append(", ").append("sid:");
            stringBuilder.append(currentChannelInfo.topSid).append(",");
            stringBuilder.append("ssid:").append(currentChannelInfo.subSid);
            setTextViewString(channelInfo, stringBuilder.toString());
        }
    }

    /**
     * thunder 回调的配置信息
     */
    public void onLocalVideoStats(YLKLocalVideoStats stat) {
        // A single stats callback fills six rows and refreshes the priority row. The configured
        // values go to the "Srv" views, the sent and encoded values to the "Cur" views, and
        // targetBitRate to the suggestion row.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onLocalVideoStats", stat});

        // width, height, bitrate, frameRate
        // 期望的分辨率
        int configWidth = stat.configWidth;
        int configHeight = stat.configHeight;
        setWidthHeightSrv(configWidth, configHeight);
        // 期望的码率
        int configBitRate = stat.configBitRate;
        setBitRateSrv(configBitRate);
        // 期望的帧率
        int configFrameRate = stat.configFrameRate;
        setFrameRateSrv(configFrameRate);

        // 当前 bitRate
        setBitRateCur(stat.sentBitrate);
        // 当前的 frameRate
        setFrameRateCur(stat.sentFrameRate);
        // 当前的分辨率
        setWidthHeightCur(stat.encodedFrameWidth, stat.encodedFrameHeight);

        // 建议的动态bit rate
        setSuggestBitRate(stat.targetBitRate);
        // 当前主线程优先级
        setMainThreadPriority();
    }

    // bit rate
    private void setSuggestBitRate(int targetBitRate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setSuggestBitRate", targetBitRate});

        // The number is printed as given with a K suffix, so 1200 shows "suggest bitrate:1200K".
        String text = String.format(Locale.getDefault(), "suggest bitrate:%dK", targetBitRate);
        setTextViewString(dynamicBitRate, text);
    }

    // 设置主线程优先级
    private void setMainThreadPriority() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setMainThreadPriority"});

        // This log reports the priority of the calling thread, which may not be the main thread.
        // The displayed value below is always read on the main thread.
        Logger.debug(TAG,"setMainThreadPriority: %d", Thread.currentThread().getPriority());
        if (mainLooper == Looper.myLooper()) {
            String text = String.format(Locale.getDefault(),  "main thread priority:%d", Thread.currentThread().getPriority());
            setTextViewString(mainThreadPriority, text);
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$15", new Object[]{"run"});

                    // Reads the priority inside the posted runnable, so it is the main thread's
                    // priority, not the callback thread's.
                    String text = String.format(Locale.getDefault(),  "main thread priority:%d", Thread.currentThread().getPriority());
                    setTextViewString(mainThreadPriority, text);
                }
            });
        }

    }

    /**
     * thunder 推流时编码格式的回调
     * @param type
     */
    public void onVideoEncodeType(VideoEncoderType type) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoEncodeType", type});

        setEncodeTypeCur(type);
    }

    /**
     * 设置当前编码格式
     * @param type
     */
    private void setEncodeTypeCur(VideoEncoderType type) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setEncodeTypeCur", type});

        // A null type shows the literal "null"; otherwise the enum's toString is printed.
        String text = String.format(Locale.getDefault(), "encodeType:%s", type == null ? "null" : type);
        setTextViewString(encodeTypeCur, text);
    }

    /**
     * 直播配置更新时的回调
     * @param liveConfig
     */
    public void onLiveConfigUpdate(@Nullable LiveConfig liveConfig) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onLiveConfigUpdate", liveConfig});

        // 编码格式
        VideoEncoderType videoEncoderType = ServiceLocator.getService(LiveAnchorApi.class).getVideoEncoderType();
        // The liveConfig argument is ignored. The expected encoder type is read back from
        // LiveAnchorApi, so even a null config refreshes the row.
        setEncodeTypeSrv(videoEncoderType);
    }

    public void onVideoDownloadPackageLossRate(int outPtsRate, int rtt) {
        // Only logs; the panel's loss and rtt row comes from onVideoUploadPackageLossRate.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoDownloadPackageLossRate", outPtsRate, rtt});
    }

    // region Miscellaneous events

    /**
     * @param uploadLossRate 上行丢包率
     * @param rtt rtt
     */
    public void onVideoUploadRateEvent(int uploadLossRate, int rtt) {
        // Only logs; it does not feed the network row.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoUploadRateEvent", uploadLossRate, rtt});
    }

    public void onPublishLagNotify(OnPublisherLag onPublisherLag) {
        // This and each handler after it up to onStopPublish only log, so none of them changes the
        // panel.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishLagNotify", onPublisherLag});

    }

    /**
     * SEI 发送失败
     * @param type SEI 类型
     */
    public void onSeiSendFail(int type) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onSeiSendFail", type});

    }


    public void onSwitchQualityFail() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onSwitchQualityFail"});

    }

    /**
     * 音频采集错误
     * @param callUid
     * @param errorCode
     */
    public void onAudioCaptureErrorEvent(long callUid, int errorCode) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onAudioCaptureErrorEvent", callUid, errorCode});

    }


    public void onConnectionStatus(int status) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onConnectionStatus", status});

    }

    public void onStartPublish(int ret) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onStartPublish", ret});

    }

    public void onStopPublish(int ret) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onStopPublish", ret});

    }

    /**
     * thunder 上报的主播 ip 类型
     */
    public void onAnchorSysIpInfo(@Nullable AudienceEventInfos.AnchorSysIpInfo ipInfo) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onAnchorSysIpInfo", ipInfo});

        // A null report leaves the previous thunder IP text in place.
        if (ipInfo == null) {
            return;
        }
        String ipTypeInfo;
        // Code 1 shows ipv4 and 2 shows ipv6; any other code is appended to 未知, so 0 shows "未知0".
        if (ipInfo.ipType == 1) {
            ipTypeInfo = "ipv4";
        } else if (ipInfo.ipType == 2) {
            ipTypeInfo = "ipv6";
        } else {
            ipTypeInfo = "未知" + ipInfo.ipType;
        }
        setTextViewString(ipTypeActual, "thunder ip 类型: " + ipTypeInfo);
    }

    public void onCdnIpInfo(@Nullable ILivePlayer player, @Nullable AudienceEventInfos.CdnIpInfo eventInfo) {
        // Every callback from here to onFirstLocalAudioFrameSent only logs, except
        // onVideoUploadPackageLossRate.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onCdnIpInfo", player, eventInfo});
    }

    public void onCdnPlayerLineDebugInfo(@Nullable ILivePlayer player, @Nullable AudienceEventInfos.CdnPlayerLineInfo lineInfo) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onCdnPlayerLineDebugInfo", player, lineInfo});
    }

    public void onCdnPlayerLineInfo(@androidx.annotation.Nullable ILivePlayer player,
            @androidx.annotation.Nullable AudienceEventInfos.CdnPlayerLineInfo lineInfo) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onCdnPlayerLineInfo", player, lineInfo});
    }

    public void onPCdnDebugInfo(@androidx.annotation.Nullable AudienceEventInfos.PCdnDebugInfo debugInfo) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPCdnDebugInfo", debugInfo});
    }


    public void onQueryLineInfo(@androidx.annotation.Nullable ILivePlayer player, @androidx.annotation.Nullable LineInfo lineInfo) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onQueryLineInfo", player, lineInfo});
    }

    public void onVideoUploadPackageLossRate(int uploadLossRate, int rtt) {
        // This is the only misc callback here that writes to the panel; it fills the network row.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoUploadPackageLossRate", uploadLossRate, rtt});
        // num , rtt
        setUploadTxPacketLossRateCur(uploadLossRate, rtt);
    }

    public void onVideoEncodeResolution(int width, int height) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoEncodeResolution", width, height});
    }

    public void onPublishSdkAuthResult(int result) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishSdkAuthResult", result});
    }

    public void onVideoPackBitrate(int bitrateType, int bitrate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onVideoPackBitrate", bitrateType, bitrate});
    }

    public void onFirstLocalVideoFrameSent(int width) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onFirstLocalVideoFrameSent", width});
    }

    public void onPublishAuthFailed(boolean in, int code, int subCode) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onPublishAuthFailed", in, code, subCode});
    }

    public void onFirstLocalAudioFrameSent(int state) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onFirstLocalAudioFrameSent", state});
    }
    // endregion

    private void setTextViewString(TextView textView, final String text) {

        // Every panel update funnels through here. Calls are safe from any thread, and a view that
        // is still null is skipped silently.
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setTextViewString", textView, text});

        // The field is null before createView has run, or when the layout lacks the id; the update
        // is then dropped rather than queued.
        if (textView == null) {
            return;
        }
        // On the main thread the text is set in place, so the update shows before the caller
        // returns.
        if (mainLooper == Looper.myLooper()) {
            textView.setText(text);
        } else {
            // From other threads the write is posted, so updates apply in posting order but after
            // the callback returns.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$16", new Object[]{"run"});

                    textView.setText(text);
                }
            });
        }
    }

    // bit rate
    private void setBitRateCur(int sentBitrate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setBitRateCur", sentBitrate});

        // For example, 850 shows "bitrate:850K".
        String text = String.format(Locale.getDefault(), "bitrate:%dK", sentBitrate);
        setTextViewString(bitRateCur, text);
    }

    // 帧率
    private void setFrameRateCur(int sentFrameRate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setFrameRateCur", sentFrameRate});
        // For example, 15 shows "frameRate:15".
        String text = String.format(Locale.getDefault(),  "frameRate:%d", sentFrameRate);
        setTextViewString(frameRateCur, text);
    }

    // 宽和高
    private void setWidthHeightCur(int encodedFrameWidth, int encodedFrameHeight) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setWidthHeightCur", encodedFrameWidth, encodedFrameHeight});
        // For example, encoded 720 by 1280 shows "width*height:720*1280".
        String text = String.format(Locale.getDefault(),  "width*height:%d*%d", encodedFrameWidth, encodedFrameHeight);
        setTextViewString(widthHeightCur, text);
    }

    // 宽和高
    private void setWidthHeightSrv(int width, int height) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setWidthHeightSrv", width, height});

        // Same layout as the current-resolution row, so expected and actual values line up for
        // comparison.
        String text = String.format(Locale.getDefault(),   "width*height:%d*%d", width, height);
        setTextViewString(widthHeightSrv, text);
    }
    // 码率
    private void setBitRateSrv(int bitRate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setBitRateSrv", bitRate});

        // Same "K" suffix as the sent bitrate row, so the two compare directly.
        String text = String.format(Locale.getDefault(),   "bitrate:%dK", bitRate);
        setTextViewString(bitRateSrv, text);
    }
    // 帧率
    private void setFrameRateSrv(int frameRate) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setFrameRateSrv", frameRate});

        String text = String.format(Locale.getDefault(),  "frameRate:%d", frameRate);
        setTextViewString(frameRateSrv, text);
    }

    // 编码格式
    private void setEncodeTypeSrv(VideoEncoderType type) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setEncodeTypeSrv", type});

        // A null encoder type from LiveAnchorApi shows "null", as in the current-type row.
        String text = String.format(Locale.getDefault(), "encodeType:%s", type == null ? "null" : type);
        setTextViewString(encodeTypeSrv, text);
    }

    // 拿到网络状态 丢包率 and rtt
    private void setUploadTxPacketLossRateCur(int lossRate, int rtt) {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"setUploadTxPacketLossRateCur", lossRate, rtt});
        // Plain concatenation. For example, loss 3 and rtt 45 shows "丢包率:3%,  rtt:45ms".
        String text = "丢包率:" + lossRate + "%,  rtt:" + rtt + "ms";
        setTextViewString(netWork, text);
    }

    private void initIpType() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"initIpType"});

        // The network-stack listener writes the current IP type whenever NetStackCheck reports a
        // change; it is not added to disposables, so detach does not touch it.
        NetStackCheck.NetUpdateListener.register(new NetStackCheck.NetUpdateListener() {
            public void netUpdate(CommonUtilsKt.IP ipType) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$1", new Object[]{"netUpdate", ipType});

                setTextViewString(MelveTecVideoControlFlowComponent.this.ipType, "当前网络ip类型：" + ipType);
            }
        });
        // A BehaviorSubject replays its latest value on subscribe, so the AB-test row fills at
        // once if a value already exists.
        Disposable subscribe = IpV6AbTest.getInstance().getAbValueBehaviorSubject().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer abValue) throws Exception {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$2", new Object[]{"accept", abValue});

                String ipTypeInfo = "未命中";

                // Null and -1 both show 未命中; 1 maps to the ipv6 group, 2 to the ipv4 group, and
                // any other value such as 3 shows 未知.
                if (abValue != null && abValue != -1) {
                    if (abValue == 1) {
                        ipTypeInfo = "命中实验组(ipv6)";
                    } else if (abValue == 2) {
                        ipTypeInfo = "命中对照组(ipv4)";
                    } else {
                        ipTypeInfo = "未知";
                    }
                }
                setTextViewString(ipTypeAbtest, "IPV6 ABTest 实验值：" + ipTypeInfo);
            }
        });
        // Tracked so that detach disposes this subscription.
        disposables.add(subscribe);
    }

    private void initViews() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"initViews"});

        // 主播信息展示
        channelInfo = rootView.findViewById(R.id.tv_channel_info);
        // These lookups assume the layout has each id. The views that receive click listeners
        // below are dereferenced directly, while the display-only ones are guarded later by
        // setTextViewString.
        beautyLevel = rootView.findViewById(R.id.tv_beauty_level);
        widthHeightSrv = rootView.findViewById(R.id.tv_width_height_srv);
        widthHeightCur = rootView.findViewById(R.id.tv_width_height_cur);
        bitRateSrv  = rootView.findViewById(R.id.tv_bitrate_srv);
        bitRateCur  = rootView.findViewById(R.id.tv_bitrate_cur);
        frameRateSrv  = rootView.findViewById(R.id.tv_frame_rate_srv);
        frameRateCur  = rootView.findViewById(R.id.tv_frame_rate_cur);
        encodeTypeSrv = rootView.findViewById(R.id.tv_encode_type_srv);
        encodeTypeCur = rootView.findViewById(R.id.tv_encode_type_cur);
        netWork = rootView.findViewById(R.id.tv_net_work);
        audioType = rootView.findViewById(R.id.tv_audio_type);
        feedBack = rootView.findViewById(R.id.feed_back);
        dynamicBitRate = rootView.findViewById(R.id.tv_dynamic_bit_rate);
        ipType = rootView.findViewById(R.id.tv_ip_type);
        ipTypeAbtest = rootView.findViewById(R.id.tv_ip_type_abtest);
        ipTypeActual = rootView.findViewById(R.id.tv_ip_type_actual);
        mainThreadPriority = rootView.findViewById(R.id.tv_main_thread_priority);
        volumeChange =  rootView.findViewById(R.id.tv_volumn_change);
        getVssMemory = rootView.findViewById(R.id.tv_get_vss_memory);
        // 增加虚拟内存的按钮用于测试
        increaseVssMemory = rootView.findViewById(R.id.tv_increase_vss_memory);
        // Reads the process virtual memory size once per tap, then logs it and shows it as a
        // toast.
        getVssMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$7", new Object[]{"onClick", view});

                long vssSize = MemFdInfoUtil.getVssSize();
                Logger.info(TAG, "getVssSize:" + vssSize);
                ToastUtil.show("当前虚拟内存：" + vssSize);
            }
        });

        increaseVssMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$8", new Object[]{"onClick", view});

                // Each tap starts one more thread; repeated taps add up.
                increaseVssMemory();
            }
        });

        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$9", new Object[]{"onClick", view});

                // The feedback dialog opens only when the current activity resolves to a
                // FragmentActivity; otherwise the tap does nothing.
                Activity currentActivity = GlobleActivityManager.INSTANCE.getCurrentActivity();
                FragmentActivity fragmentActivity = ActivityHelper.ActivityResolver.toFragmentActivity(currentActivity);
                if (fragmentActivity != null) {
                    ServiceLocator.getService(CameraTakePhotoApi.class).showHalfFeedbackDialog(fragmentActivity, null, "直播间");
                }
            }
        });

        TextView nativeMemDump = rootView.findViewById(R.id.native_mem_dump);

        nativeMemDump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$10", new Object[]{"onClick", v});

                // Logs thread info, starts a native memory dump and records maps info. The toast
                // uses duration 0.
                Logger.info(TAG, "show threads ==== " + MemFdInfoUtil.getThreadsInfo());
                NativeDumpHelper.dump();
                CrashHandler.recordMapsInfo();
                com.yy.peiwan.baseui.widget.toast.ToastUtil.showWithDuration("正在Dump native内存", 0);
            }
        });

        volumeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$11", new Object[]{"onClick", view});

                // A tap re-registers the volume listener, swapping out the previous one rather
                // than stacking a second.
                initVolumeChange();
            }
        });
        // Registers the volume listener as soon as the view is built, so the volume row is live
        // without a tap.
        initVolumeChange();
    }

    private void initVolumeChange() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"initVolumeChange"});

        // Keeps the old listener so it can be unregistered after the replacement is built.
        AudioMicListener previousHandler = volumeChangeHandler;
        volumeChangeHandler = new AudioMicListener() {
            @Override
            public void onAudioCaptureVolume(final int maxVolume, int index, final int volume) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onAudioCaptureVolume", maxVolume, index, volume});

                // Volume callbacks may arrive off the main thread, so setText is posted to the
                // view's own queue.
                volumeChange.post(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13$1", new Object[]{"run"});

                        // Only the max and current volumes are shown; index is ignored. For
                        // example, 100 and 37 show "音量: total: 100, current: 37".
                        volumeChange.setText(String.format("音量: total: %d, current: %d", maxVolume, volume));
                    }
                });
            }

            // This and the remaining overrides only log; volume is the sole capture event shown.
            public void onAudioCaptureStatus(int i) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onAudioCaptureStatus", i});

            }

            public void onMicState(int i) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onMicState", i});

            }

            @Override
            public void onMicState(MicState micState) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onMicState", micState});

            }

            @Override
            public void onAudioMicCaptureDataInfo(AudioMicCaptureDataInfo info) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onAudioMicCaptureDataInfo", info});

            }

            @Override
            public void onMusicDetectResult(boolean b) {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$13", new Object[]{"onMusicDetectResult", b});

            }
        };

        // Capture volume display is switched on every time, including on re-registration from a
        // tap.
        ServiceLocator.getService(MicApi.class).enableCaptureVolumeDisplay(true);
        // 先注销上一次注册的监听，避免重复注册
        if (previousHandler != null) {
            // Unregistering the old listener before registering the new one keeps MicApi from
            // sending volume updates to two listeners from this panel.
            ServiceLocator.getService(MicApi.class).unRegisterMicEventHandler(previousHandler);
        }
        ServiceLocator.getService(MicApi.class).registerMicEventHandler(volumeChangeHandler);

    }

    private void unInitVolumeChange() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"unInitVolumeChange"});

        // Turns off volume display and unregisters; nulling the field means a later
        // initVolumeChange has no stale listener to unregister.
        ServiceLocator.getService(MicApi.class).enableCaptureVolumeDisplay(false);
        if (volumeChangeHandler != null) {
            ServiceLocator.getService(MicApi.class).unRegisterMicEventHandler(volumeChangeHandler);
            volumeChangeHandler = null;
        }
    }

    private void increaseVssMemory() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"increaseVssMemory"});

        // 分配 64MB 大小的线程栈
        Thread thread = new Thread(null, new Runnable() {
            @Override
            public void run() {
                LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent$12", new Object[]{"run"});

                while (true) {}
            }
        }, "Test-VssThread", 64 * 1024 * 1024);
        thread.start();
        ToastUtil.show("增加虚拟内存 64M");
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onEventBind"});

        // The proxy is built on the first bind only; later binds reuse it with this panel as the
        // target.
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new ChannelMediaPanelEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"onEventUnBind"});

        super.onEventUnBind();
        // Unbinds but keeps the proxy, so onEventBind can rebind the same object.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void detach() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"detach"});

        Logger.info(TAG, "detach: ");
        // The window comes off first; then the Rx subscription and the mic volume listener are
        // released. The API listeners are removed separately in removeListeners.
        super.detach();
        disposables.clear();// 释放
        unInitVolumeChange();
    }

    private Handler getHandler() {
        LogInjectManager.info("Inject_MelveTecVideoControlFlowComponent", new Object[]{"getHandler"});

        // Built once and bound to the main looper, so posts from any thread run on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
