/*
 * Shows a full-screen, bottom-anchored chat input dialog for a channel room. The user can type
 * text with mention spans, switch to an emoticon panel, tap fast-input labels, or open the
 * broadcast and game-card entry points. onViewCreated finds the views, wires the listeners, loads
 * fast-input labels after a delay, and fills the input from the fragment arguments. A subclass
 * supplies the presenter that sends the messages. Two global-layout listeners on rootView track
 * the keyboard: one measures its height and posts KeyboardState events, and the other closes the
 * dialog once the keyboard is gone. isImeShowing and isEmoticonShowing record which panel is up,
 * and bus events bound through eventBinder clear, update or dismiss the dialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat;

import app.channel.admin.KeyboardState;
import app.channel.admin.SuccessState;

import app.channel.room.RoomController;
import app.channel.room.NorreLorState;

import app.gamecard.state.SendDormeBexEvent;

import app.room.layout.RoomViewIdResolver;

import app.ixridor.GalraTraApi;

import quadelio.diff.GameTypeChange;

import minigame.chat.EmptyMarker;

import registry.EventRegistry;

import seltadex.core.SeltaDexApi;

import dialog.DialogManager;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.duowan.mobile.dispatcher.model.RoomType;
import com.yy.android.bubbleview.BubbleLinearLayout;
import com.yy.android.bubbleview.BubbleStyle;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.http.HttpServiceFactory;
import com.yy.core.auth.LoginChecker;
import com.yy.core.channel.event.ChannelComponentShowChatInputEventArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.SkillCardShareBean;
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService;
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.ScreenChatExtInfo;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions.OnClickFastLabelEventArgs;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.BaseChatEmotionPresenter;
import com.yy.mobile.plugin.fennero.ui.game.GameCardSendPagerUtils;
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils;
import com.yy.mobile.richtext.DreamerRichTextManager;
import com.yy.mobile.ui.emotion.EmotionApi;
import com.yy.mobile.ui.emotion.EmotionItemClickListener;
import com.yy.mobile.ui.emotion.EmotionViewManager;
import com.yy.mobile.ui.emotion.bean.EmojiItem;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi;
import com.yy.peiwan.baseui.DreamerBasePopupComponent;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.FragmentUtils2;
import com.yy.peiwan.util.StatusBarUtil;
import com.yy.peiwan.util.StringUtils3;
import com.yy.peiwan.widget.FastInputLabelView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.util.EmptyUtils;
import tv.athena.util.pref.PreferenceUtil;

/**
 * Subclasses must implement initContentViews and set presenter. While presenter is null,
 * sendMessageWrapper sends nothing.
 */
public abstract class BaseChannelChatEmotionComponent extends DreamerBasePopupComponent implements View.OnClickListener {
    public static final String LOG_TAG = "BaseChannelChatEmotionComponent";
    /**
     * Preference key for the one-time hint bubble over the broadcast button. It defaults to true
     * and is written false once the bubble has been shown.
     */
    public static final String SHOW_BROADCAST_BUBBLE_KEY = "isShowBroadcastBubble";
    /**
     * Argument key for a serializable ChannelComponentShowChatInputEventArgs whose text and
     * mention data prefill the input in onViewCreated.
     */
    public static final String SHOW_INPUT_EVENT_KEY = "KEY_SHOW_INPUT_EVENT";
    /**
     * Boolean argument key. When true, the emoticon panel opens right after the view is laid out.
     */
    public static final String SHOW_EMOTION_KEY = "KEY_SHOW_EMOTION";
    /**
     * Argument key for a parcelable list of AtUser. Each entry is appended to the input as a
     * mention span.
     */
    public static final String AT_USERS_KEY = "KEY_AT_USERS";
    /**
     * Used for text sends in sendMessageWrapper and for emoticon sends in sendDynamicEmotion. It
     * is unbound in onDestroyView.
     */
    protected BaseChatEmotionPresenter presenter;
    private com.yy.android.bubbleview.AutoDismissBubblePopup broadcastBubble;
    @Nullable
    private View rootView;
    /**
     * True only between showEmoticonView actually making the panel visible and hideEmoticonView
     * hiding it. emojiClickListener reads it to decide which way to toggle.
     */
    private boolean isEmoticonShowing = false;
    /**
     * Set before the keyboard is requested and cleared before it is hidden. showInputMethod and
     * hideInputMethod return early on it, so each request is made only once per state change.
     */
    private boolean isImeShowing = false;
    private View emojiContainer;
    private EmotionViewManager emotionViewManager;
    private EditText inputEditText;
    private ImageView emojiButton;
    private TextView sendButton;
    private View outView;
    private ImageView broadcastButton;
    private ImageView gameCardButton;
    private boolean showEmotionOnStart;
    private FastInputLabelView fastInputView;
    /**
     * Captured on the first computeKeyboardHeight call only, while it is still 0. diffHeight is
     * fixed at that same moment and is never updated afterwards.
     */
    private int baseVisibleHeight = 0;
    /**
     * Gap between the root view height and the visible frame at first measurement.
     * showEmoticonView subtracts it when the device has no navigation bar.
     */
    private int diffHeight;
    /**
     * Derived from screen height minus visible frame minus navigation bar. It sizes the emoticon
     * panel and is reported in KeyboardState when the dialog closes.
     */
    private int keyboardHeight;
    /**
     * Added in onResume and removed in onPause. On every layout pass it recomputes keyboardHeight
     * and reports how far the keyboard pushes content up.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    computeKeyboardHeight();
                    if (outView != null) {
                        Rect r = new Rect();
                        outView.getGlobalVisibleRect(r);   //获得可见区域高度
                        Logger.info(LOG_TAG, "post ChannelChatEmotionStateChangeEventArgs");
                        int screenHeight = DisplayHelper.getInstance().getScreenHeight();    //获得屏幕高度
                        // If the visible upper area is more than 70% of the screen, the keyboard
                        // is treated as closed and nothing is posted. For example, with a 2000 px
                        // screen, a height of 1500 exceeds 1400, so the method returns.
                        if (r.height() > screenHeight * 0.7f) {
                            return;
                        }

                        int bottomContainerHeight = 0;
                        int bottomContainerId = RoomViewIdResolver.INSTANCE.getBottomContainerId();
                        if (getActivity() != null) {
                            View bottomContainerView = getActivity().findViewById(bottomContainerId);
                            if (bottomContainerView != null) {
                                bottomContainerHeight = bottomContainerView.getHeight();
                                Logger.info(LOG_TAG, "mOutView height: " + r.height() + ",bottomContainerHeight: " + bottomContainerHeight);
                            }
                        }
                        // The offset excludes the bottom container. For example, a 2000 px screen
                        // with an 1100 px upper area and a 120 px container posts 780. It stays
                        // 2000 − 1100 = 900 when there is no activity or no container view.
                        EventBus.getDefault().post(new KeyboardState(true, screenHeight - r.height() - bottomContainerHeight));
                    }
                }
            };
    private boolean isKeyboardListenerAdded = false;
    private EventBinder eventBinder;
    /**
     * Passed to applyRichText on every non-empty text change, so only emoticon codes are turned
     * into rich text.
     */
    private List<DreamerRichTextManager.Feature> richTextFeatures = new ArrayList<DreamerRichTextManager.Feature>() {{
        add(DreamerRichTextManager.Feature.EMOTICON);
    }};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dreamer_voice_channel_emotion_dialog);

        // Runs once per created dialog but is throttled across instances; see the method comment.
        reportGetChannelShareImgUrl();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full-screen, no title, bottom gravity and ADJUST_RESIZE, so the window shrinks when the
        // keyboard opens. Both layout listeners depend on that shrink to detect the keyboard.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.updateDialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_emotion_chat_input, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are looked up first because initContentViews, initListener and the init methods
        // below all dereference them.
        rootView.findViewById(R.id.content_view).setVisibility(View.VISIBLE);

        inputEditText = rootView.findViewById(R.id.input_edt);
        emojiButton = rootView.findViewById(R.id.emoji_iv_pc_basic);
        sendButton = rootView.findViewById(R.id.send_btn);
        outView = rootView.findViewById(R.id.upper_view);
        emojiContainer = rootView.findViewById(R.id.frame_container);
        fastInputView = rootView.findViewById(R.id.mFastInputView);

        initContentViews();
        initListener();

        initData();

        initBroadcastButton();

        initGameCardView();

        // Read before chooseEditInput. The keyboard is opened first, and the posted click below
        // then switches to the emoticon panel.
        if (getArguments() != null) {
            this.showEmotionOnStart = getArguments().getBoolean(SHOW_EMOTION_KEY, false);
        }

        chooseEditInput();

        //判断是否有推荐词
        if (getArguments() != null && getArguments().containsKey(SHOW_INPUT_EVENT_KEY)) {
            // A non-empty mention list is rendered through supportShowText. Otherwise one
            // AtInputSpan covers the range atStart to atEnd, carrying the action type and URI.
            // Nothing is applied when the show text is empty.
            ChannelComponentShowChatInputEventArgs eventArgs = (ChannelComponentShowChatInputEventArgs) getArguments()
                    .getSerializable(SHOW_INPUT_EVENT_KEY);
            if (!StringUtils2.isEmpty(eventArgs.getShowText())) {
                if (!StringUtils2.isEmpty(eventArgs.getMentionUserList())) {
                    AtUserSpanKt.supportShowText(inputEditText, eventArgs.getShowText(), eventArgs.getMentionUserList());
                } else {
                    new AtInputSpan(eventArgs.getShowText(),
                            eventArgs.getAtStart(),
                            eventArgs.getAtEnd(),
                            ResUtils.getColor(R.color.channel_input_at_span_color),
                            eventArgs.getAtActionType(),
                            eventArgs.getAtActionUri()).applyTo(inputEditText);
                }
            }
        }

        // Appended after any prefilled text, in list order. An empty or missing list adds nothing.
        if (getArguments() != null && getArguments().containsKey(AT_USERS_KEY)) {
            ArrayList<AtUser> atList = getArguments().getParcelableArrayList(AT_USERS_KEY);
            if (!StringUtils2.isEmpty(atList)) {
                for (AtUser p : atList) {
                    inputEditText.getText().append(AtUserSpanKt.getAtUserSpan(getContext(), p));
                }
            }
        }

        // Posting defers the click until after the current layout. performClick goes through
        // emojiClickListener, which creates emotionViewManager on first use.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (showEmotionOnStart && emojiButton != null) {
                    emojiButton.performClick();
                }
            }
        });
    }

    private void initData() {
        // After 150 ms, fast-input labels are read from the RoomController cache. When the service
        // is missing or the list is null or empty, the label view is left unfilled.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> config = null;
                RoomController roomController = ServiceLocator.get(RoomController.class);
                if (roomController != null) {
                    config = roomController.getFastInputConfigFromCache();
                }
                if (!EmptyUtils.isEmpty(config)) {
                    fastInputView.setFirstNeedMargin(false);
                    fastInputView.setUpData(config);
                }
            }
        }, 150L);
    }

    /**
     * The icon switches to the keyboard image even if the panel is already visible. Sizing and the
     * flag change only when the panel was hidden.
     */
    private void showEmoticonView() {
        emojiButton.setImageResource(R.drawable.ico_keyboard);
        if (emotionViewManager != null && emotionViewManager.getVisibility() != View.VISIBLE) {
            emotionViewManager.setVisibility(View.VISIBLE);
            FragmentActivity fragmentActivity = getActivity();
            // The panel is resized only when a real keyboard height above MIN_KEYBOARD_HEIGHT has
            // been measured. Without a navigation bar, diffHeight is subtracted. For example,
            // keyboardHeight 900 with diffHeight 80 gives 820.
            if (keyboardHeight > MIN_KEYBOARD_HEIGHT && fragmentActivity != null) {
                Logger.infoFormat(LOG_TAG, "showEmoticonView diffHeight:%d", diffHeight);
                int navigationBarHeight = StringUtils3.getNavigationBarHeight(fragmentActivity);
                int adjustLayoutHeight = keyboardHeight;
                if(navigationBarHeight <= 0){
                    //无虚拟按钮时相差高度
                    adjustLayoutHeight = keyboardHeight - diffHeight;
                }
                Logger.infoFormat(LOG_TAG, "showEmoticonView adjustLayout:%d", adjustLayoutHeight);
                emotionViewManager.adjustLayout(adjustLayoutHeight);
            }
            isEmoticonShowing = true;
        }
    }

    /**
     * Always restores the emoji icon. The flag is cleared only if the panel was visible.
     */
    private void hideEmoticonView() {
        emojiButton.setImageResource(R.drawable.selector_emoji_pc_basic);
        if (emotionViewManager != null && emotionViewManager.getVisibility() == View.VISIBLE) {
            emotionViewManager.setVisibility(View.GONE);
            isEmoticonShowing = false;
        }
    }

    /**
     * Returns without creating the manager when there is no context. The show and hide methods
     * then skip the panel, because they check for null.
     */
    private void initEmoticonsView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        emotionViewManager = new EmotionViewManager(
                1,
                context,
                getChildFragmentManager(),
                getLifecycle(),
                emojiContainer,
                inputEditText,
                false,
                null,
                new EmotionItemClickListener() {
                    @Override
                    public void onClickItem(EmojiItem item) {
                        Logger.debug(LOG_TAG, "onClickItem " + item.getName());
                        // The mute check runs before the availability check. The toast wording
                        // depends on the room template.
                        if (ServiceLocator.get(ChannelInfoProvider.class).isSelfDisableText()) {
                            Logger.warn(LOG_TAG, "handleSendMessage-> network isSelfDisableText=true");
                            ToastUtil.show(ServiceLocator.get(ITemplateManager.class).isElvoDex() || ServiceLocator.get(ITemplateManager.class).isSyroVioRoom() ? "你已被管理员禁止发言" : "你已被管理员禁言");
                            return;
                        }
                        // An item the user cannot use only shows a toast and sends nothing.
                        if (!item.getCanUse()) {
                            toast("表情暂不可用");
                            return;
                        }
                        sendDynamicEmotion(item);
                    }
                });
    }

    private void initBroadcastButton() {
        broadcastButton = rootView.findViewById(R.id.broadcast_iv);

        broadcastButton.setOnClickListener(broadcastClickListener);
        // Visible only for the three listed room types, and only when both the channel flag and
        // the send permission allow it. Otherwise the button keeps its layout visibility.
        if ((ServiceLocator.get(ITemplateManager.class).getRoomType() == RoomType.ROOM_BASE || ServiceLocator.get(ITemplateManager.class).getRoomType() == RoomType.ROOM_VOICE || ServiceLocator.get(ITemplateManager.class).getRoomType() == RoomType.ROOM_LOVE) && ServiceLocator.get(ChannelInfoProvider.class).isEnabledShowBroadcastButton() && ServiceLocator.get(GalraTraApi.class).canSendVallaRex()) {
            Logger.debug(LOG_TAG, "showBroadcastButton");
            broadcastButton.setVisibility(View.VISIBLE);

            WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60132355",
                    true, null);

            // The bubble appears at most once per install preference. It shows 500 ms after
            // layout, points down at the button with a 5 dp arrow, and dismisses itself after 5 s.
            // The flag is written false only once a context was available and the bubble was
            // actually shown.
            if (PreferenceUtil.getDefault().getBoolean(SHOW_BROADCAST_BUBBLE_KEY, true)) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(LOG_TAG, "showBroadcastButton Bubble");
                        Context context = getContext();
                        if (context != null) {
                            final View bubbleView = LayoutInflater.from(context)
                                    .inflate(R.layout.channel_view_bubble_broadcast, null);
                            BubbleLinearLayout bubbleLayout = (BubbleLinearLayout) bubbleView.findViewById(R.id.mBubbleLayout);
                            broadcastBubble = new com.yy.android.bubbleview.AutoDismissBubblePopup(bubbleView, bubbleLayout);
                            broadcastBubble.setCancelOnTouch(true);
                            broadcastBubble.setCancelOnTouchOutside(true);
                            broadcastBubble.setFocusable(false);
                            broadcastBubble.setDismissDelay(5000L);
                            broadcastBubble
                                    .showArrowTo(broadcastButton, BubbleStyle.ArrowDirection.Down,
                                            DensityUtil.dip2px(context, 5f));
                            broadcastBubble.setAnimationStyle(-1);

                            PreferenceUtil.getDefault().putBoolean(SHOW_BROADCAST_BUBBLE_KEY, false);
                        }
                    }
                }, 500);
            }
        }
    }

    private void initGameCardView() {
        gameCardButton = rootView.findViewById(R.id.game_card_iv);
        // Shown only for the two template room types, and only when the game-card view is enabled.
        if ((ServiceLocator.get(ITemplateManager.class).isElvoDex() || ServiceLocator.get(ITemplateManager.class).isSyroVioRoom()) && DartsApi.getDartsNullable(GalraTraApi.class).isShowGameCardView()) {
            gameCardButton.setVisibility(View.VISIBLE);
            WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60132352", true, null);

            // Seeds the button with the service's current send state. Later changes arrive through
            // the onSendDormeBex bus handler.
            onSendDormeBex(ServiceLocator.get(GamePluginService.class).getSendDormeBex());
            WellatoReporter.INSTANCE.reportEvent10731("0001", null);
        }
    }

    private void initListener() {
        // The span manager gets the edit text and a host, so it can reach the activity, the child
        // fragment manager and the keyboard listener controls of this dialog.
        atUserSpanManager.setInputEditText(inputEditText);
        atUserSpanManager.setDelegate(new SoftKeyboardHost() {
            @Override
            public Activity provideActivity() {
                return getActivity();
            }

            @Override
            public FragmentManager provideFragmentManager() {
                return getChildFragmentManager();
            }

            @Override
            public void removeKeyboardHeightListener(boolean removeForced) {
                removeKeyboardHeightListener2(removeForced);
            }

            @Override
            public void startSoftKeyboardStateListener() {
                startSoftKeyboardStateListener2();
            }
        });
        outView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(emojiClickListener);
        inputEditText.setOnTouchListener(inputTouchListener);
        inputEditText.setOnKeyListener(inputKeyListener);

        // A fast label is sent at once with loc "fastkey", bypassing the edit text, and then the
        // dialog closes. When not logged in, only the login dialog appears.
        fastInputView.setOnLabelClickListener(new FastInputLabelView.OnLabelClickListener() {
            @Override
            public void onLabelClick(String text) {
                Logger.info(LOG_TAG, "onLabelClick text=" + text);
                if (isLoggedIn()) {
                    //发送消息
                    sendMessageDirect(new OnClickFastLabelEventArgs(text, "fastkey"));//快捷输入btn
                    WellatoReporter.INSTANCE.reportEvent10702("0029", LoginHelper.getUserId(), null);
                    hideInputMethod();
                    dismissAllowingStateLoss();
                } else {
                    showLoginDialog();
                }
            }
        });
        // Guarded by an 800 ms fast-click window. Space counts are taken on the untrimmed text, so
        // mention offsets can be moved onto the trimmed message. It returns true, so the editor
        // action is always consumed.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.debug(LOG_TAG, "onEditorAction, actionId=" + actionId);
                String inputText = inputEditText.getText().toString().trim();
                if (!FragmentUtils2.isFastClick(800L)) {
                    if (isLoggedIn()) {
                        if (!TextUtils.isEmpty(inputText)) {
                            sendMessageWrapper(new OnClickFastLabelEventArgs(inputText, getManualKey()),
                                    countLeadingSpaces(inputEditText.getText().toString()),
                                    countTrailingSpaces(inputEditText.getText().toString())
                            );
                        }
                    } else {
                        showLoginDialog();
                    }
                    WellatoReporter.INSTANCE.reportSidEvent("0005", null);
                }
                return true;
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                atUserSpanManager.beforeTextChanged(text, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int count, int after) {
                atUserSpanManager.onTextChanged(text, start, count, after);

                // The span manager always sees the change first. The button update is skipped once
                // the fragment is detached.
                if (!isAdded() || getContext() == null) {
                    return;
                }

                // Any non-empty text enables the send button at full alpha and re-attaches this
                // class as its listener. Empty text dims it to 0.4 and makes it unclickable.
                if (text.length() > 0) {
                    sendButton.setAlpha(1f);
                    sendButton.setClickable(true);
                    sendButton.setOnClickListener(BaseChannelChatEmotionComponent.this);
                    DreamerRichTextManager.getInstance().applyRichText(getActivity(), text, richTextFeatures);
                } else {
                    sendButton.setAlpha(0.4f);
                    sendButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                atUserSpanManager.afterTextChanged(s);
            }
        });
    }

    private void sendMessageWrapper(OnClickFastLabelEventArgs msg, int startEmptyTextLength, int endEmptyTextLength) {
        String wrapperMsg = msg.getText();
        String wrapperLoc = msg.getLoc();

        // Only messages typed by hand (loc "manual") post EmptyMarker. Fast labels do not.
        if (getManualKey().equals(msg.getLoc())) {
            EventBus.getDefault().post(new EmptyMarker());
        }

        if (presenter != null) {
            Logger.debug(LOG_TAG, "sendMessageWrapper text:" + wrapperMsg + "|=>startEmptyTextLength:" + startEmptyTextLength);
            ScreenChatExtInfo atInfo = new ScreenChatExtInfo();
            if (getManualKey().equals(msg.getLoc())) {
                AtInputSpan atInputSpan = null;
                // Only the first AtInputSpan found is reported. Mention users are gathered
                // separately below.
                AtInputSpan[] atInputSpanArr = inputEditText.getText().getSpans(0, inputEditText.getText().length(), AtInputSpan.class);
                if (!StringUtils2.isEmptyArray(atInputSpanArr)) {
                    atInputSpan = atInputSpanArr[0];
                }
                if (atInputSpan != null) {
                    int atStart = inputEditText.getText().getSpanStart(atInputSpan) - startEmptyTextLength;
                    int atEnd = Math.min(inputEditText.getText().getSpanEnd(atInputSpan) - startEmptyTextLength,
                            wrapperMsg.length());
                    Logger.debug(LOG_TAG, "AtInputSpan start:" + atStart + " end:" + atEnd);
                    atInfo.setAtStart(atStart);
                    atInfo.setAtEnd(atEnd);
                    atInfo.setAtActionType(atInputSpan.getAtActionType());
                    atInfo.setAtActionUri(atInputSpan.getAtActionUri());
                }
                atInfo.setYoMentionUserList(AtUserSpanManager.Companion.getYoMentionUserList(inputEditText, wrapperMsg, startEmptyTextLength, endEmptyTextLength));
            }

            DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
            // The platform is the host name plus "_android", or an empty string when no
            // DialogManager is available.
            atInfo.setPlatform(dialogManager != null ? dialogManager.getHostName() + "_android" : "");
            atInfo.setVersion(VersionUtil.getVersion(getContext()));
            // On success the text is cleared, the dialog stays open, and the loc is reported to
            // GalraTraApi when that service exists. On failure the text is cleared, the keyboard
            // is hidden and the dialog is dismissed. Both paths return true.
            presenter.handleSendMessage(wrapperMsg, atInfo, new Function1<Boolean, Boolean>() {
                @Override
                public Boolean invoke(Boolean success) {
                    if (success) {
                        inputEditText.setText("");

                        GalraTraApi galraTraApi = ServiceLocator.get(GalraTraApi.class);
                        if (galraTraApi != null) {
                            galraTraApi.sendMsg(wrapperLoc);
                        }

                    } else {
                        inputEditText.setText("");
                        hideInputMethod();
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Also a bus handler, so label clicks posted elsewhere reach the presenter. The offsets are 0
     * because the text does not come from the edit field.
     */
    @BusEvent
    public void sendMessageDirect(OnClickFastLabelEventArgs args) {
        sendMessageWrapper(args, 0, 0);
    }

    @NonNull
    private static String getManualKey() {
        return "manual";
    }

    /**
     * Returns the activity's support fragment manager when attached, and the parent fragment
     * manager otherwise.
     */
    private FragmentManager getFixFragmentManager() {
        if (getActivity() != null) {
            return requireActivity().getSupportFragmentManager();
        }
        return getParentFragmentManager();
    }

    /**
     * Clears the input only when the reported state is a success.
     */
    @BusEvent(scheduler = 2)
    public void onChannelSendMessageEvent(SuccessState successState) {
        Logger.debug(LOG_TAG, "onChannelSendMessageEvent " + successState);
        if (successState.isSuccess()) {
            inputEditText.setText("");
        }
    }

    /**
     * Counts only ' ' characters from the end. For example, "hi  " gives 2, an all-space "   "
     * gives 3, and null or empty gives 0.
     */
    private int countTrailingSpaces(String text) {
        if (EmptyUtils.isEmpty(text)) {
            return 0;
        }
        int count = 0;
        int pos = text.length() - 1;
        char[] chars = text.toCharArray();
        while (pos >= 0) {
            if (chars[pos] == ' ') {
                count++;
                pos--;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Counts only ' ' characters from the start and stops at the first other character. For
     * example, "  a" gives 2.
     */
    private int countLeadingSpaces(String text) {
        if (EmptyUtils.isEmpty(text)) {
            return 0;
        }
        int count = 0;
        char[] chars = text.toCharArray();

        for (char c : chars) {
            if (c == ' ') {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Any game type change hides the keyboard and closes the dialog.
     */
    @BusEvent(scheduler = 2)
    public void onRoomGameTypeChange(GameTypeChange args) {
        Logger.info(LOG_TAG, "onRoomGameTypeChangeEventArgs newGameType=" + args.getNewGameType());

        hideInputMethod();
        dismissAllowingStateLoss();
    }

    /**
     * A null event is ignored. An enabled state restores full alpha and the real click listener.
     * Otherwise the button is dimmed to 0.15 and a click only shows a toast.
     */
    @BusEvent(scheduler = 2)
    public void onSendDormeBex(SendDormeBexEvent event) {
        Logger.info(LOG_TAG, "SendDormeBexEvent" + event);
        if (event == null) {
            return;
        }
        if (event.component1()) {
            gameCardButton.setAlpha(1f);
            gameCardButton.setOnClickListener(gameCardClickListener);
        } else {
            gameCardButton.setAlpha(0.15f);
            gameCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("发送太快啦，请等待一会后重试");
                }
            });
        }
    }

    /**
     * Being kicked closes the input regardless of the reason.
     */
    @BusEvent(scheduler = 2)
    public void onMultiKickNotify(RoomClientOnMultiKickNotifyArgs args) {
        Logger.debug(LOG_TAG, "onMultiKickNotify reason=" + args.getReason());
        hideInputMethod();
        dismissAllowingStateLoss();
    }

    /**
     * Created with the instance, so it already exists when initListener wires it in onViewCreated.
     */
    private final AtUserSpanManager atUserSpanManager = new AtUserSpanManager();

    /**
     * The window stops resizing, and the close-on-keyboard-hidden listener is removed before the
     * keyboard is hidden. Otherwise hiding the keyboard would reach cancelEditInput and dismiss
     * the dialog instead of showing the panel.
     */
    private void chooseEmojiInput() {
        if (!isReady()) {
            return;
        }
        if (!checkNetToast()) {
            return;
        }
        setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        stopSoftKeyboardStateListener();
        hideInputMethod();
        showEmoticonView();
    }

    /**
     * isImeShowing is reset so showInputMethod does not return early. The resize mode returns
     * first, so the keyboard shrinks the window again. Any exception is only logged.
     */
    private void chooseEditInput() {
        Logger.info(LOG_TAG, "chooseEditInput");
        if (!isReady()) {
            return;
        }
        try {
            hideEmoticonView();
            setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            isImeShowing = false;
            showInputMethod();
            if (checkActivityValid()) {
                // The delayed check task attaches keyboardLayoutListener only after 600 ms, once
                // the keyboard has had time to open.
                startSoftKeyboardStateListener2();
            }
        } catch (Exception e) {
            Logger.error("TAG", "error:", e);
        }
    }

    /**
     * Does nothing while the dialog or its window is null.
     */
    private void setSoftInputMode2(int flags) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(flags);
            }
        }
    }

    /**
     * Heights at or below this are not treated as a keyboard when sizing the emoticon panel.
     */
    public static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * For example, a 2340 px root with a 1400 px visible frame and a 130 px navigation bar gives a
     * keyboardHeight of 810. Without rootView, the rect is empty and both heights stay 0.
     */
    private void computeKeyboardHeight() {
        Rect r = new Rect();
        if (rootView != null) {
            rootView.getWindowVisibleDisplayFrame(r);
        }
        int displayHeight = r.bottom - r.top;
        int screenHeight = 0;
        if (rootView != null) {
            screenHeight = rootView.getRootView().getHeight();
        }
        if (baseVisibleHeight == 0) {
            baseVisibleHeight = displayHeight;
            diffHeight = (screenHeight - displayHeight);
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            int navigationBarHeight = StringUtils3.getNavigationBarHeight(fragmentActivity);
            keyboardHeight = screenHeight - displayHeight - navigationBarHeight;
            Logger.debugFormat(LOG_TAG, "computeKeyboardHeight screenHeight:%d, "
                    + "displayHeight:%d, navigationBarHeight:%d, keyboardHeight:%d,diffHeight:%d", screenHeight, displayHeight,
                    navigationBarHeight, keyboardHeight, diffHeight);
        } else {
            Logger.info(LOG_TAG, "computeKeyboardHeight nothing, context is null");
        }
    }


    /**
     * Always cancels the pending check and removes the close listener first. The keyboard is
     * requested only when the flag says it is not already showing.
     */
    public void showInputMethod() {
        Logger.info(LOG_TAG, "showImm");
        stopSoftKeyboardStateListener();
        if (isImeShowing) {
            return;
        }
        isImeShowing = true;
        inputEditText.requestFocus();
        KeyboardUtils.showSoftInput(getActivity(), inputEditText);
    }

    /**
     * Does nothing when the flag is already false, so repeated calls hide the keyboard only once.
     */
    public void hideInputMethod() {
        Logger.info(LOG_TAG, "hideImm");
        if (!isImeShowing) {
            return;
        }
        isImeShowing = false;

        KeyboardUtils.hideSoftInput(getActivity(), inputEditText);
    }

    /**
     * Tab 3 items go through a request whose returned data is merged into the item before sending,
     * and the send is skipped when that data is null. Other items are sent at once, then reported
     * fire-and-forget on the io scheduler. Both paths wrap the item's JSON under "zw_emoji".
     */
    public void sendDynamicEmotion(EmojiItem emojiItem) {
        if (emojiItem.getTabId() == 3) {
            addDisposable(SmartFlyper.instance().create(SeltaDexApi.class).sendSeltaDex((int) emojiItem.getId())
                    .subscribe(new Consumer<SendEmotionBean>() {
                        @Override
                        public void accept(SendEmotionBean sendEmotionBean) {
                            Logger.debug(LOG_TAG, "sendSeltaDex " + sendEmotionBean);

                            if (sendEmotionBean.getData() != null) {
                                sendEmotionBean.getData().toEmojiItem(emojiItem);

                                try {
                                    JSONObject extendInfo = new JSONObject();
                                    extendInfo.put("zw_emoji", new JSONObject(JsonParser.toJson(emojiItem)));
                                    presenter.sendMessage(emojiItem.getName(), extendInfo.toString());
                                } catch (JSONException e) {
                                    Logger.error(LOG_TAG, "send seat emoji json error " + e);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            toast("发送失败请稍后再试");
                        }
                    }));
            return;
        }

        try {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("zw_emoji", new JSONObject(JsonParser.toJson(emojiItem)));
            presenter.sendMessage(emojiItem.getName(), extendInfo.toString());

            // Both ids stay 0 when ChannelInfoProvider is unavailable.
            long topCid = 0L;
            long subCid = 0;

            ChannelInfoProvider channelInfoProvider = ServiceLocator.get(ChannelInfoProvider.class);
            if (channelInfoProvider != null) {
                topCid = channelInfoProvider.getCurrentTopSid();
                subCid = channelInfoProvider.getCurrentSubSid();
            }
            HttpServiceFactory.getInstance().createService(ChannelUrlProvider.appUrl(), EmotionApi.class)
                    .reportEmoji(emojiItem.getTabId(), emojiItem.getId(), topCid, subCid)
                    .subscribeOn(Schedulers.io())
                    .subscribe();

        } catch (Exception e) {
            Logger.error(LOG_TAG, "json error " + e);
        }
    }

    /**
     * The emoticon view is built on first use. The button then toggles between the emoticon panel
     * and the keyboard, based on isEmoticonShowing.
     */
    private View.OnClickListener emojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == emojiButton) {
                if (emotionViewManager == null) {
                    initEmoticonsView();
                }
                if (isEmoticonShowing) {
                    chooseEditInput();
                } else {
                    chooseEmojiInput();
                }
            }
        }
    };

    /**
     * On finger-up while the keyboard is marked hidden, the input switches back to the keyboard.
     * It returns false so the EditText still handles the touch itself.
     */
    private View.OnTouchListener inputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isImeShowing) {
                    chooseEditInput();
                }
            }
            return false;
        }
    };

    /**
     * Back on key-down closes the dialog and consumes the event. Delete is handled by
     * EventRegistry, whose result decides whether the key is consumed.
     */
    private View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                return EventRegistry.INSTANCE.handleDelete(((EditText) v).getText());
            }
            return false;
        }
    };

    protected abstract void initContentViews();

    /**
     * Cancels the pending check and removes keyboardLayoutListener, but only while rootView exists
     * and the activity is valid.
     */
    protected void stopSoftKeyboardStateListener() {
        Logger.info(LOG_TAG, "stopSoftKeyboardStateListener");
        if (rootView != null && checkActivityValid()) {
            removeKeyboardHeightListener2(false);
            getHandler().removeCallbacks(softKeyboardCheckTask);
        }
    }

    /**
     * Always cancels the pending check task. The listener is removed when forced or when the flag
     * is set; onDestroyView forces it.
     */
    protected void removeKeyboardHeightListener2(boolean removeForced) {
        Logger.info(LOG_TAG, "removeKeyboardHeightListener，" + isKeyboardListenerAdded);
        getHandler().removeCallbacks(softKeyboardCheckTask);
        if (rootView != null) {
            if (removeForced || isKeyboardListenerAdded) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
                }
                isKeyboardListenerAdded = false;
            }
        }
    }

    /**
     * Each call queues another check after 600 ms.
     */
    protected void startSoftKeyboardStateListener2() {
        getHandler().postDelayed(softKeyboardCheckTask, 600);
    }

    /**
     * isKeyboardListenerAdded is also set by softKeyboardCheckTask. This listener is added on each
     * resume and removed again in onPause.
     */
    private void addKeyboardHeightListener() {
        if (rootView != null) {
            Logger.info(LOG_TAG, "addOnGlobalLayoutListener");
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            isKeyboardListenerAdded = true;
        }
    }

    /**
     * On Lollipop and later, the dialog window draws a transparent status bar. The method always
     * returns true.
     */
    protected boolean handleStatusBar(final Dialog dialog, final View view, final int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return true;
    }

    /**
     * Hides both input panels and the keyboard, stops listening, and then dismisses.
     */
    private void cancelEditInput() {
        Logger.info(LOG_TAG, "cancelEditinput");
        hideEmoticonView();
        stopSoftKeyboardStateListener();
        hideInputMethod();
        dismissAllowingStateLoss();
    }

    /**
     * Runs 600 ms after a switch to the keyboard. Each run adds keyboardLayoutListener again.
     */
    private Runnable softKeyboardCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!checkActivityValid()) {
                return;
            }
            Logger.info(LOG_TAG, "mCheckSoftKeyboardTask run");
            isKeyboardListenerAdded = true;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    };

    // Closes the input once the soft keyboard has been hidden
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!checkActivityValid() || getContext() == null) {
                        return;
                    }
                    Logger.info(LOG_TAG, "onGlobalLayout");
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
                    int bottomBarHeight = StringUtils3.getBottomBarHeight(getContext());
                    if (rootView != null) {
                        // The hidden height is the part of the root view not covered by this
                        // content. For example, an 80 px status bar plus a 130 px bottom bar gives
                        // 210. A hidden height of 210 or less means the keyboard is gone, while
                        // 840 means it is open.
                        int hiddenHeight = rootView.getRootView().getHeight() - rootView.getHeight();
                        if (hiddenHeight <= statusBarHeight + bottomBarHeight) {
                            cancelEditInput();
                        }
                    }
                }
            };

    /**
     * Unlike the state-loss variant, this also releases the span manager. The 200 ms delayed post
     * on the main thread reports the last keyboardHeight with a closed state.
     */
    @Override
    public void dismiss() {
        outView.setBackgroundColor(ColorUtil.getColor(R.color.transparent));
        atUserSpanManager.release();
        super.dismiss();
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        EventBus.getDefault().post(new KeyboardState(false, keyboardHeight));
                    }
                });
    }

    /**
     * Every dismissing path in this class goes through here. It clears the outside-area background
     * and posts the closed KeyboardState after 200 ms.
     */
    @Override
    public void dismissAllowingStateLoss() {
        outView.setBackgroundColor(ColorUtil.getColor(R.color.transparent));
        super.dismissAllowingStateLoss();
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        EventBus.getDefault().post(new KeyboardState(false, keyboardHeight));
                    }
                });
    }

    /**
     * Unbinds the presenter, destroys the emoticon view if one was built, and force-removes
     * keyboardLayoutListener along with any pending check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onEventUnBind();
        }
        if (emotionViewManager != null) {
            emotionViewManager.onDestroy();
        }
        removeKeyboardHeightListener2(true);
    }

    /**
     * The proxy is created once and reused on later binds.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new ChannelChatEmotionEventProxy();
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
     * Reports the click and routes to the broadcast page through the navigation service when
     * available. It then closes the input even if no service was found.
     */
    private View.OnClickListener broadcastClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击后
            Logger.debug(LOG_TAG, "handleNavString: ${item.url}");
            String reportId = "60132339";
            WellatoReporter.INSTANCE.reportEventWithOptionalCommon(reportId, true, null);

            DreamerNavigationUtilApi naviUtilService = ServiceLocator.get(DreamerNavigationUtilApi.class);
            if (naviUtilService != null) {
                naviUtilService.handleNavString(getActivity(), "zhuiwan://channel/sendBroadcast", null);
            }

            hideInputMethod();
            dismissAllowingStateLoss();
        }
    };

    /**
     * The page opens inside the login check callback, and only when a context exists. The keyboard
     * is hidden and the dialog dismissed straight after the check is started, without waiting for
     * it.
     */
    private View.OnClickListener gameCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginChecker.checkLogin(()-> {
                WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60132335", true, null);
                WellatoReporter.INSTANCE.reportEvent10731("0002", null);
                if (getContext() != null) {
                    GameCardSendPagerUtils.INSTANCE.showChannelSendGameCardPager(getContext());
                }
                return null;
            }, "10731_0002");

            hideInputMethod();
            dismissAllowingStateLoss();
        }
    };

    /**
     * Pairs with onPause, so globalLayoutListener is attached only while the dialog is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        addKeyboardHeightListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rootView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    /**
     * Tapping the upper area closes the dialog. Send uses an 800 ms fast-click guard keyed by the
     * view id and ignores text that is empty after trimming.
     */
    @Override
    public void onClick(View v) {
        if (v == outView) {
            hideInputMethod();
            dismissAllowingStateLoss();
        } else if (v == sendButton && !FragmentUtils2.isFastClick(v.getId(), 800L)) {
            if (isLoggedIn()) {
                String inputText = inputEditText.getText().toString().trim();
                if (!EmptyUtils.isEmpty(inputText)) {
                    sendMessageWrapper(new OnClickFastLabelEventArgs(inputText, getManualKey()),
                            countLeadingSpaces(inputEditText.getText().toString()),
                            countTrailingSpaces(inputEditText.getText().toString()));
                }
            } else {
                showLoginDialog();
            }
            WellatoReporter.INSTANCE.reportSidEvent("0005", null);
        }
    }

    /**
     * Any configuration change reports the keyboard as closed, with the last measured height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(LOG_TAG, "onConfigurationChanged:" + newConfig.orientation);
        EventBus.getDefault().post(new KeyboardState(false, keyboardHeight));
    }

    /**
     * Queries the share logo at most once per 10 s across instances through the shared
     * NorreLorState. The timestamp is set before the request, so a failed request still starts
     * the 10 s wait.
     */
    private void reportGetChannelShareImgUrl() {
        long currentTime = System.currentTimeMillis();
        NorreLorState norreLorState = ServiceLocator.get(NorreLorState.class);
        if (currentTime - norreLorState.getShareLogoLastTime() >= 10000) {
            norreLorState.setShareLogoLastTime(currentTime);
            addDisposable(SmartFlyper.instance().create(app.channel.room.GalraTraApi.class).queryShareLogo()
                    .subscribe(new Consumer<SkillCardShareBean>() {
                        @Override
                        public void accept(SkillCardShareBean skillCardShareBean) {
                            Logger.debug(LOG_TAG, "queryShareLogo: " + skillCardShareBean);
                            // The shared logo is stored only when the response carries data.
                            // Errors go to the default RxJava error consumer.
                            if (skillCardShareBean.getData() != null) {
                                NorreLorState norreLorState = ServiceLocator.get(NorreLorState.class);
                                if (norreLorState != null) {
                                    norreLorState.setShareLogo(skillCardShareBean.getData().getShareLogo());
                                }
                            }
                        }
                    }, Functions.ERROR_CONSUMER));
        }
    }
}
