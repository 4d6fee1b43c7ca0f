/*
 * Shows a floating debug panel with the current channel's state, user id, stream, codec, line and
 * quality, network IP type and IPv6 A/B value, plus two checkboxes that turn v4 or v6 resolution
 * off in DialogManager. One shared instance is reached through getInstance; join events go through
 * onJoinChannel, which detaches the panel and re-adds it via addToStage, and leaving the channel
 * detaches it. addToStageInit binds both event binders, registers the debug-info and quality
 * listeners, and attaches and fills the panel only when a channel is active. Every text update
 * goes through setTextViewText, which moves work onto the main looper and hides rows whose text is
 * empty.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import mediainfo.MediaInfoEvent;

import videomodel.VideoQualityInfo;
import videomodel.VideoDebugInfo;

import videodebug.VideoDebugInfoListener;

import videoquality.VideoQualityChangeListener;

import mediapanel.MediaPanelUpdateEvent;

import channelevent.JoinChannelProgressEvent;
import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import ServiceLocator2.ServiceLocator;

import app.slip.defaults.SlipDefaults;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.baseapi.smallplayer.v3.DialogManager;
import com.yy.mobile.bizmodel.login.AnonymousLoginProvider;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.DreamerRoomApi;
import com.yy.mobile.plugin.fennero.ui.screencapture.ui.FloatingView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.abtest.IpV6AbTest;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.videoinfo.AudienceVideoElraRen;
import com.yy.mobile.util.CommonUtilsKt;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.dns.NetStackCheck;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.ColorUtil;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * ChannelMediaVideoInfoView.java
 * <p>
 * 音视频质量监控悬浮窗
 * <p>
 */
public class ChannelMediaVideoInfoView extends FloatingView implements VideoDebugInfoListener, VideoQualityChangeListener {

    private static final String logTag = "ChannelMediaVideoInfoView";

    private View rootView;
    private View detailView;

    /**
     * Held softly, so the garbage collector may clear it under memory pressure; getInstance then
     * builds a fresh instance.
     */
    private static SoftReference<ChannelMediaVideoInfoView> instanceRef;

    /**
     * Monitor for the second, locked check in getInstance, so concurrent first callers create only
     * one instance.
     */
    private static final byte[] lock = new byte[0];

    private EventBinder eventBinder;

    /**
     * Bound to the main looper; carries text updates and the delayed addToStageInit posted from
     * other threads, and onDestroy drops whatever is still queued.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Second event subscriber, bound through MediaVideoInfoPanelEventProxy rather than the outer
     * binder; addObserver binds it and removeObserver unbinds it, so it listens only while the
     * panel is staged.
     */
    class EventObject extends EmptyEventCompat {

        private EventBinder binder;

        /**
         * Clears the result, leave and extra rows (empty text hides them), resets both DNS
         * checkboxes, then detaches the whole panel.
         */
        public void onLeaveCurrentChannel(LeaveChannelEvent event) {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"leaveCurrentChannel", event});
            setTextViewText(stateText, "channelState:" + ChannelApi.Factory.get().getChannelState());
            setTextViewText(resultText, "");
            setTextViewText(leaveInfoText, "");
            setTextViewText(extraInfoText, "");
            resetDnsTest();

            removeFromStage();
        }

        /**
         * Only refreshes the channel rows; the outer class's own onJoinChannelSuccess is the one
         * that re-stages the panel.
         */
        public void onJoinChannelSuccess(JoinChannelEvent event) {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"onJoinChannelSuccess", event});
            updateChannelInfo();
        }

        public void onPlayFailEvent(MediaPanelUpdateEvent mediaPlayEvent) {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"onPlayFailEvent", mediaPlayEvent});
            Logger.info(logTag, "onPlayFailEvent： " + mediaPlayEvent);
            resetDnsTest();
        }

        public void onRequestJoinChannelExist(MediaInfoEvent event) {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"onRequestJoinChannelExist", event});
            updateChannelInfo();
        }

        @Override
        public void onEventBind() {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"onEventBind"});
            super.onEventBind();
            // The proxy is created once and reused on every later bind of this object.
            if (binder == null) {
                binder = new MediaVideoInfoPanelEventProxy();
            }
            binder.bindEvent(this);
        }

        @Override
        public void onEventUnBind() {
            LogInjectManager.info("Inject_ChannelMediaVideoInfoView$EventObject", new Object[]{"onEventUnBind"});
            super.onEventUnBind();
            // Unbinding before any bind is a no-op, because the binder is still null then.
            if (binder != null) {
                binder.unBindEvent();
            }
        }
    }

    /**
     * Holds the IPv6 A/B subscriptions made in initIpType; detach clears them, and each
     * addObserver adds a new one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created and registered only on the first initIpType call; later calls reuse it, and nothing
     * in this class removes it.
     */
    private NetStackCheck.NetUpdateListener netUpdateListener;
    private EventObject eventObject = new EventObject();

    protected TextView stateText;
    protected TextView uidText;

    protected TextView channelInfoText;
    protected TextView templateText;
    protected TextView resultText;
    protected TextView frameRateText;
    protected TextView bitrateText;
    protected TextView leaveInfoText;
    protected TextView extraInfoText;
    protected TextView playInfoText;
    protected TextView debugInfoText;
    protected TextView streamNameText;
    protected TextView lineQualityText;
    protected TextView codecText;
    protected TextView ipTypeText;
    protected TextView abTestText;

    /**
     * Text size passed to setTextSize for every generated row.
     */
    private float textSize = 9;
    /**
     * ARGB colour string parsed by ColorUtil for the rows, checkboxes and checkbox row.
     */
    private String bgColor = "#e6D6D0D2";

    /**
     * Created in initRtShareDnsTest during createView, so they exist only after the view has been
     * built.
     */
    private CheckBox disableV4CheckBox;
    private CheckBox disableV6CheckBox;


    /**
     * Resets DialogManager, then unchecks both boxes; a box that was checked fires its change
     * listener, which also sends false for that family to DialogManager.
     */
    private void resetDnsTest() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"resetRtShareDnsTest"});
        DialogManager.getInstance().reset();
        disableV6CheckBox.setChecked(false);
        disableV4CheckBox.setChecked(false);
    }

    /**
     * Field initializers run after super(context) returns, so this captures whatever getContext
     * yields at that point; every generated row and checkbox is built with it.
     */
    private Context context2 = getContext();

    private ChannelMediaVideoInfoView(Context context) {
        super(context);
    }

    /**
     * Reads the channel once into cInfo and writes four rows: state, uid, the three-part channel
     * id as topASid/topSid/subSid, and template/business id.
     */
    private void updateChannelInfo() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"setChannelInfo"});

        ChannelInfo cInfo = ChannelApi.Factory.get().getCurrentChannelInfo();

        setTextViewText(stateText, "channelState:" + ChannelApi.Factory.get().getChannelState());
        // A uid of 0 falls back to the anonymous uid, but only when an AnonymousLoginProvider
        // service is registered; otherwise 0 is shown.
        long uid = LoginHelper.getUid();
        if (uid == 0 && ServiceLocator.getService(AnonymousLoginProvider.class) != null) {
            uid = ServiceLocator.getService(AnonymousLoginProvider.class).getAnoymousUid();
        }
        setTextViewText(uidText, "myUid:" + uid);

        setTextViewText(channelInfoText, "channelInfo:" + cInfo.topASid + "/" + cInfo.topSid + "/" + cInfo.subSid);
        setTextViewText(templateText, "channelTpl:" + ChannelApi.Factory.get().getTemplateId() + "/" +
                (ChannelApi.Factory.get().getBusinessId() == null ? "null" : ChannelApi.Factory.get().getBusinessId()));
    }

    /**
     * Refreshes only the state row.
     */
    private void updateMediaText() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"setMediaText"});

        setTextViewText(stateText, "channelState:" + ChannelApi.Factory.get().getChannelState());
    }

    /**
     * Builds one line from FirstFrameEvent's current video line and the display name of its
     * selected quality.
     */
    private void updateLineQualityInfo() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"updateLineQualityInfo"});
        String lineQualityInfo = "当前线路: " + FirstFrameEvent.getInstance().getCurrentVideoLine() + " 清晰度: " + FirstFrameEvent.getInstance().getSelectedVideoQuality().getDisplayName();
        setTextViewText(lineQualityText, lineQualityInfo);
    }

    /**
     * Calls removeObserver first, so repeated calls undo the registrations made here before adding
     * them again.
     */
    private void addObserver() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"addObserver"});

        removeObserver();
        eventObject.onEventBind();

        AudienceVideoElraRen.getInstance().addVideoDebugInfoUpdateListener(this);
        FirstFrameEvent.getInstance().addVideoQualityChangeListener(this);

        // Sets up the IP-type listener and subscribes again to the IPv6 A/B value.
        initIpType();
    }

    /**
     * Does nothing when shouldAudienceInfoShow is false. Otherwise event binding and observers are
     * set up even with no channel, but attach and the initial fill happen only when the state
     * differs from No_Channel.
     */
    private void addToStageInit() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"addToStageInit"});
        if (ChannelMediaVideoInfoViewUtil.shouldAudienceInfoShow()) {
            onEventBind();
            addObserver();


            if (ChannelApi.Factory.get().getChannelState() != ChannelState.No_Channel) {
                attach();
                updateChannelInfo();
                updateMediaText();
                updateLineQualityInfo();
                // Asks the room API, when registered, to push its debug info now, so
                // onVideoDebugInfoUpdate fills the rows without waiting for the next update.
                if (DartsApi.getDartsNullable(DreamerRoomApi.class) != null)
                    DartsApi.getDartsNullable(DreamerRoomApi.class).manualNotifyVideoDebugInfo();
            }
        }
    }

    /**
     * Adds s followed by a newline, and skips empty input, so absent debug sections leave no blank
     * line.
     */
    private void appendLine(String s, StringBuilder sb) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"appendLine", s, sb});
        if (!StringUtils2.isEmpty(s)) {
            sb.append(s).append("\n");
        }
    }

    /**
     * Double-checked lookup: an unlocked read first, then a recheck under lock before building a
     * new instance with the application context.
     */
    public static ChannelMediaVideoInfoView getInstance() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"getInstance"});
        ChannelMediaVideoInfoView instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            synchronized (lock) {
                instance = instanceRef == null ? null : instanceRef.get();
                if (instance == null) {
                    instance = new ChannelMediaVideoInfoView(AppContextHolder.getInstance().getContext());
                    instanceRef = new SoftReference<>(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a black-text checkbox on the panel background, drawn at 0.7 scale in both directions;
     * parent is not used.
     */
    private CheckBox initCheckBox(ViewGroup parent) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"initCheckBox", parent});
        CheckBox cb = new CheckBox(context2);
        cb.setTextColor(Color.BLACK);
        cb.setBackgroundColor(ColorUtil.parseColor(bgColor));

        cb.setScaleX(0.7F);
        cb.setScaleY(0.7F);

        return cb;
    }

    private void initIpType() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"initIPType"});
        if (netUpdateListener == null) {
            netUpdateListener = new NetStackCheck.NetUpdateListener() {
                // May be invoked from any thread; setTextViewText moves the update to the main
                // looper.
                public void netUpdate(CommonUtilsKt.IP ip) {
                    LogInjectManager.info("Inject_ChannelMediaVideoInfoView$2", new Object[]{"netUpdate", ip});
                    setTextViewText(ipTypeText, "当前网络ip类型：" + ip);
                }
            };
            NetStackCheck.NetUpdateListener.addListener(netUpdateListener);
        }

        // Maps the A/B value to a label: null or -1 means not hit, 1 the IPv6 experiment group, 2
        // the IPv4 control group, and any other value unknown. It is written to the log and the
        // A/B row.
        Disposable disposable = IpV6AbTest.getInstance().getAbValueBehaviorSubject().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer abValue) {
                LogInjectManager.info("Inject_ChannelMediaVideoInfoView$3", new Object[]{"accept", abValue});
                String abText;
                if (abValue == null || abValue == -1) {
                    abText = "未命中";
                } else if (abValue == 1) {
                    abText = "命中实验组(ipv6)";
                } else if (abValue == 2) {
                    abText = "命中对照组(ipv4)";
                } else {
                    abText = "未知";
                }
                Logger.info(logTag, "IPV6 ABTest 实验值：" + abText);

                setTextViewText(abTestText, "IPV6 ABTest 实验值：" + abText);
            }
        }, RxUtils.errorConsumer("getAbValueBehaviorSubject failed"));
        disposables.add(disposable);
    }

    /**
     * Puts both checkboxes side by side in a horizontal LinearLayout added to parent. Checking or
     * unchecking one sends that state straight to DialogManager's matching v4 or v6 switch.
     */
    private void initRtShareDnsTest(LinearLayout parent) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"initRtShareDnsTest", parent});
        disableV4CheckBox = initCheckBox(parent);
        disableV4CheckBox.setText("关闭v4解析");

        disableV6CheckBox = initCheckBox(parent);
        disableV6CheckBox.setText("关闭v6解析");


        LinearLayout hly = new LinearLayout(context2);
        parent.addView(hly);
        hly.setBackgroundColor(ColorUtil.parseColor(bgColor));
        hly.setOrientation(LinearLayout.HORIZONTAL);

        hly.addView(disableV4CheckBox);
        hly.addView(disableV6CheckBox);

        disableV4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogInjectManager.info("Inject_ChannelMediaVideoInfoView$4", new Object[]{"onCheckedChanged", buttonView, isChecked});
                DialogManager.getInstance().setV4Disabled(isChecked);
            }
        });

        disableV6CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogInjectManager.info("Inject_ChannelMediaVideoInfoView$5", new Object[]{"onCheckedChanged", buttonView, isChecked});
                DialogManager.getInstance().setV6Disabled(isChecked);
            }
        });
    }

    /**
     * The local rootView is the linearLayout child of the inflated layout. The order of these
     * calls is the order rows are added to it, so moving a line moves its row on screen.
     */
    private void initTestView() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"initTestView"});
        Logger.info(logTag, "initTestView ");

        LinearLayout rootView = this.rootView.findViewById(R.id.linearLayout);
        stateText = initTextView(rootView);
        uidText = initTextView(rootView);
        abTestText = initTextView(rootView);
        // Places the DNS checkbox row between the A/B row and the IP-type row.
        initRtShareDnsTest(rootView);
        ipTypeText = initTextView(rootView);
        streamNameText = initTextView(rootView);
        debugInfoText = initTextView(rootView);
        codecText = initTextView(rootView);
        lineQualityText = initTextView(rootView);
        channelInfoText = initTextView(rootView);
        templateText = initTextView(rootView);
        resultText = initTextView(rootView);
        bitrateText = initTextView(rootView);
        frameRateText = initTextView(rootView);
        leaveInfoText = initTextView(rootView);
        extraInfoText = initTextView(rootView);
        playInfoText = initTextView(rootView);
    }

    /**
     * Each row starts GONE and stays hidden until setTextViewText gives it non-empty text. The 4
     * dp left padding is converted to pixels for the context.
     */
    private TextView initTextView(ViewGroup parent) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"initTextView", parent});
        LinearLayout.LayoutParams rllParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(context2);
        textView.setPadding((int) DensityUtil.dpToPx(4, context2), 0, 0, 0);
        textView.setTextSize(textSize);
        textView.setBackgroundColor(ColorUtil.parseColor(bgColor));
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(rllParams);
        textView.setVisibility(View.GONE);
        textView.setLineSpacing(1, 1.5f);
        parent.addView(textView);
        return textView;
    }

    /**
     * When the panel may show, it is torn down and rebuilt, so a repeated join event does not
     * stack observers, and the result row is cleared. Otherwise the outer binder is unbound.
     */
    private void onJoinChannel() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onJoinChannel"});
        if (ChannelMediaVideoInfoViewUtil.shouldAudienceInfoShow()) {
            removeFromStage();
            addToStage();

            setTextViewText(stateText, "channelState:" + ChannelApi.Factory.get().getChannelState());
            setTextViewText(resultText, "");
        } else {
            onEventUnBind();
        }
    }

    /**
     * Unbinds the inner EventObject and removes this view from both listener sources, the reverse
     * of addObserver.
     */
    private void removeObserver() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"removeObserver"});

        eventObject.onEventUnBind();

        AudienceVideoElraRen.getInstance().removeVideoDebugInfoUpdateListener(this);
        FirstFrameEvent.getInstance().removeVideoQualityChangeListener(this);
    }

    /**
     * Drops every pending runnable, including queued text updates and a delayed addToStageInit.
     */
    private void onDestroy() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onDestroy"});
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attach() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"attach"});
        Logger.info(logTag, "attach ");
        super.attach();
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"configParams"});
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // API 26 and up use the overlay type; API 25 (above N but below O) uses TYPE_PHONE; API 24
        // and lower use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not touch-modal, so touches outside the panel reach the windows below; not focusable, so
        // the panel never takes key input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // Horizontal position is the left edge; the vertical offset is half the larger of the two
        // SlipDefaults values minus half the third, each halved with integer division.
        layoutParams.y = Math.max(SlipDefaults.slipRange, SlipDefaults.slipDirection) / 2 - SlipDefaults.slipDelay / 2;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * Removes listeners, flushes queued handler work and clears the A/B subscriptions before the
     * superclass detaches. The outer event binder and the net listener stay registered.
     */
    @Override
    public void detach() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"detach"});
        Logger.info(logTag, "detach ");
        removeObserver();
        onDestroy();
        disposables.clear();
        super.detach();
    }

    @Override
    public View createView(Context context) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"inflate", context});
        // The hide_text view is both the drag handle and a tap toggle. A tap flips detail_view
        // between VISIBLE and GONE, so a visible detail view becomes GONE and the next tap shows
        // it again.
        rootView = LayoutInflater.from(context).inflate(R.layout.test_media_video_floating, null);
        setDragTriggerView(rootView.findViewById(R.id.hide_text));
        detailView = rootView.findViewById(R.id.detail_view);
        rootView.findViewById(R.id.hide_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_ChannelMediaVideoInfoView$1", new Object[]{"onClick", v});
                if (detailView != null) detailView.setVisibility(detailView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Rows and checkboxes exist only after this runs inside createView.
        initTestView();
        return rootView;
    }

    /**
     * A null textView is ignored. Null or empty text hides the row, and other text shows it. Off
     * the main looper the same work is posted to mainHandler and applied later, in posting order.
     */
    public void setTextViewText(final TextView textView, final String text) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"setTextViewString", textView, text});
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (textView != null) {
                if (!TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_ChannelMediaVideoInfoView$7", new Object[]{"run"});
                    if (textView != null) {
                        if (!TextUtils.isEmpty(text)) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(text);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addToStage() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"addToStage"});
        Logger.info(logTag, "addToStage ~~~");
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                addToStageInit();
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_ChannelMediaVideoInfoView$6", new Object[]{"run"});
                        addToStageInit();
                    }
                }, 2000l);
            }
        } catch (Throwable t) {
            Logger.error(logTag, "addToStage error = " + t);
        }

    }


    /**
     * Marked as a synchronous bus event. Join progress and join success both rebuild the panel
     * through onJoinChannel.
     */
    @com.yy.android.sniper.annotation.inject.BusEvent(sync = true)
    public void onJoinChannelProgress(JoinChannelProgressEvent event) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onJoinChannelProgress", event});
        onJoinChannel();
    }

    @com.yy.android.sniper.annotation.inject.BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelEvent event) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onJoinChannelSuccess", event});
        onJoinChannel();
    }

    /**
     * Same as detach, plus a log line.
     */
    public void removeFromStage() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"removeFromStage"});
        Logger.info(logTag, "removeFromStage ~~~");
        detach();
    }

    /**
     * The VideoInfoEventProxy is created lazily once and bound to this outer object;
     * addToStageInit binds it each time it runs.
     */
    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onEventBind"});
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new VideoInfoEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onEventUnBind"});
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * The quality list passed in is not read; the row is rebuilt from FirstFrameEvent's current
     * selection.
     */
    @Override
    public void onUpdateAvaliableVideoQualities(List<VideoQualityInfo> videoQualities) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onUpdateAvaliableVideoQualities", videoQualities});
        updateLineQualityInfo();
    }

    /**
     * Only the first element is shown, and only when the list has at least one entry. The stream
     * name gets its own row; everything else goes into one multi-line debug row.
     */
    @Override
    public void onVideoDebugInfoUpdate(List<VideoDebugInfo> videoDebugInfos) {
        LogInjectManager.info("Inject_ChannelMediaVideoInfoView", new Object[]{"onVideoDebugInfoUpdate", videoDebugInfos});
        if (StringUtils2.size(videoDebugInfos) > 0) {
            VideoDebugInfo debugInfo = videoDebugInfos.get(0);

            setTextViewText(streamNameText, "流名称: " + debugInfo.streamName);

            StringBuilder sb = new StringBuilder();
            // These four sections are optional and are dropped when empty through appendLine.
            appendLine(debugInfo.videoLineInfo, sb);
            appendLine(debugInfo.audioInfo, sb);
            appendLine(debugInfo.transportInfo, sb);
            appendLine(debugInfo.networkInfo, sb);
            // The remaining fields are always written, even when empty. extraInfo is appended
            // without its own newline, so its text runs straight into the play-delay line unless
            // it ends in one.
            sb.append("码率列表: " + debugInfo.bitrateList + "\n")
                    .append("观众端选择码率: " + debugInfo.selectedBitrate + "\n")
                    .append("解码分辨率: " + debugInfo.decodeResolution + "\n")
                    .append("观众端解码码率: " + debugInfo.decodeBitrate + "\n")
                    .append("观众端解码帧率: " + debugInfo.decodeFrameRate + "\n")
                    .append("观众端解码类型: " + debugInfo.decodeType + "\n")
                    .append("主播端编码类型: " + debugInfo.encodeType + "\n")
                    .append(debugInfo.extraInfo)
                    .append("视频播放速度：").append(debugInfo.playDelayMs).append("ms\n")
                    .append("多人连麦信息：").append(debugInfo.multiLineInfo).append("\n")
                    .append("播放状态: " + debugInfo.playState)
                    .append("\n")
                    .append(debugInfo.debugTail)
                    .append("\n");

            setTextViewText(debugInfoText, sb.toString());
        }
    }
}
