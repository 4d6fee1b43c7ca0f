/*
 * Shows a floating quick-input guide in channel chat: a row of tappable phrase labels, an optional
 * game-card button and a close button, inflated into a guide container inside the given view.
 * initView must run first, because it stores the context and owner, attaches the guide hidden,
 * wires the labels, loads cached phrases and starts collecting the GuideViewModel flows. Each
 * guideFlow value re-attaches and shows the guide above the room's bottom container, then closes
 * it after the configured duration if it is still visible. A global layout listener on the
 * ll_container view recomputes the label area's maximum width when that view's width changes, and
 * bus events refresh the labels and the game card's send state. destroy unbinds events, closes the
 * guide and removes every listener.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import dialog.DialogManager
import ServiceLocator2.ServiceLocator
import com.yy.mobile.dreamer.util.GradientDrawableBuilder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.LifecycleHelper
import login.LoginDialogProvider
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomFastInputUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.emotions.FastInputConfigCenter
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.api.FastInputGuideShowArgs
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.ScreenChatExtInfo
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.BaseChatEmotionPresenter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.ChatEmotionPresenter
import com.yy.mobile.plugin.fennero.ui.components.extra.presenter.PendantLayoutCalculator
import com.yy.mobile.plugin.fennero.ui.components.genieeffectlibrary.AnimSurface
import com.yy.mobile.plugin.fennero.ui.components.genieeffectlibrary.endGenieEffects
import com.yy.mobile.plugin.fennero.ui.game.GameCardSendPagerUtils
import com.yy.mobile.richtext.wrap.RichTextView
import helper.ActivityHelper
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.MainHandler
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.widget.FastInputLabelView
import com.yy.peiwan.widget.MaxMeasureFrameLayout
import app.channel.room.RoomController
import app.gamecard.state.SendDormeBexEvent
import app.room.layout.RoomViewIdResolver
import app.ixridor.GalraTraApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import com.yy.mobile.util.StringUtils2

/**
 * Owns the guide's views, its listeners and the event binding; one instance serves one
 * initView/destroy cycle, and callers reach bus events only between onEventBind and onEventUnBind.
 */
class FastInputManager : EventCompat {
    companion object {
        const val TAG = "FastInputManager"
    }

    /**
     * Null until initView; initGameCardView dereferences it with !!, so it must be set before the
     * game card is styled.
     */
    private var context: Context? = null

    private var gameCardView: View? = null

    private var fastInputLabelView: FastInputLabelView? = null
    
    private var closeView: View? = null

    private var rootView: View? = null
    private val handler = MainHandler()
    private var guideViewModel: GuideViewModel? = null
    private var animSurface: AnimSurface? = null
    private var guideContainer: ViewGroup? = null

    var chatEmotionPresenter: BaseChatEmotionPresenter? = null

    private var owner: Fragment? = null

    private var containerView: View? = null
    /**
     * Last width seen for ll_container; null means no width has been recorded, so the next layout
     * pass always recomputes the maximum width.
     */
    private var containerWidth: Int? = null
    private var maxMeasureLayout: MaxMeasureFrameLayout? = null

    /**
     * Runs on every layout pass but recomputes only on the first pass or a width change: 0 then
     * 300 triggers an update, and a later 300 does not.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val currentContainerWidth = containerView?.width ?: 0
        if (containerWidth == null || currentContainerWidth != containerWidth) {
            updateFastInputMaxWidth()
        }
        containerWidth = currentContainerWidth
    }

    /**
     * Keeps the layout listener tied to the window's tree observer; removing before adding stops a
     * re-attach from registering it twice.
     */
    private val containerAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            v?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * The report call runs before the double-click guard, so it fires even when a second close
     * within 1000 ms is ignored. The animated path posts the hidden event from
     * CloseAnimatorListener, while the plain path removes the view and posts the event at once.
     */
    private fun closeFastView(anim: Boolean = true) {
        WellatoReporter.reportEventWithOptionalCommon("60136498", false)
        if (FragmentUtils2.isFastDoubleClick(1000)) return

        if (anim && FastInputConfigCenter.getConfig().enableAnim()) {
            // The surface is created once and reused, so its listener is attached only on first
            // use.
            if (animSurface == null) {
                animSurface = AnimSurface(context).also {
                    it.setListenerAdapter(CloseAnimatorListener())
                }
            }
            // Target point for the shrink effect near the screen's bottom-left: at density 3 on a
            // 2400 px tall screen this is x 120, y 2400 - 60 = 2340.
            val toRect = intArrayOf(
                ImageLoader.dp(40).toInt(),
                DisplayHelper.getInstance().getScreenHeight() - ImageLoader.dp(20).toInt(),
            )
            endGenieEffects(animSurface, guideContainer, rootView, toRect, 500,false)
        } else {
            rootView?.let { it.removeFromParent() }
            EventBus.getInstance().post(FastInputGuideShowArgs(false))
        }
    }

    /**
     * Posts the hidden event on both cancel and end, so listeners learn the guide is gone however
     * the animation stops.
     */
    class CloseAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator?) {
            EventBus.getInstance().post(FastInputGuideShowArgs(false))
        }

        override fun onAnimationEnd(animation: Animator?) {
            EventBus.getInstance().post(FastInputGuideShowArgs(false))
        }

    }

    /**
     * The report and the game-card pager run only inside the login check, but closeFastView runs
     * on every tap, so the guide closes even when login is required.
     */
    private val gameCardClickListener: View.OnClickListener = View.OnClickListener {
        LoginChecker.checkLogin({
            WellatoReporter.reportEventWithOptionalCommon("60132335", true, null)

            WellatoReporter.reportEvent10731("0002", null)
            context?.let { GameCardSendPagerUtils.showChannelSendGameCardPager(it) }

        }, "10731_0002")
        closeFastView()
    }

    /**
     * Fills the labels from the room's cached config so phrases appear before any
     * RoomFastInputUpdateEventArgs arrives; an empty cache leaves the labels as they are.
     */
    private fun initData() {
        val cachedData =
            ServiceLocator.getService(RoomController::class.java)?.getFastInputConfigFromCache()
        Logger.info(TAG, "initData ${cachedData?.size}")
        if (!StringUtils2.isEmpty(cachedData)) {
            fastInputLabelView?.setUpData(cachedData!!)
        }
    }

    /**
     * Called from initView and again on each guideFlow value. When the template or GalraTraApi
     * checks fail, the card's visibility is left untouched.
     */
    private fun initGameCardView() {
        gameCardView = rootView?.findViewById(R.id.game_card_ll)
        // The game card is shown only in PC rooms or PC chat rooms, and only when GalraTraApi
        // asks for it.
        if (ServiceLocator.getService(ITemplateManager::class.java)?.isElvoDex() == true || ServiceLocator.getService(
                ITemplateManager::class.java
            )?.isSyroVioRoom() == true
        ) {
            val showGameCard = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isShowGameCardView()
            if (showGameCard == true) {
                // The card's text is shown only for the UGCLorleNo template; otherwise it is GONE
                // and the card is narrower.
                val gameCardText = rootView?.findViewById<View>(R.id.game_card_tv)
                val templateName = ServiceLocator.getService(ITemplateManager::class.java)
                if (templateName?.isUGCLorleNo() == true) {
                    gameCardText?.visibility = View.VISIBLE
                } else {
                    gameCardText?.visibility = View.GONE
                }

                gameCardView?.visibility = View.VISIBLE
                gameCardView?.background =
                    GradientDrawableBuilder().setCornerRadius(ImageLoader.dp(12)).setStrokeWidth(
                            ImageLoader.dp(1)
                        ).setStrokeColors(
                            intArrayOf(
                                ContextCompat.getColor(
                                    context!!, R.color.channel_fast_input_border_start_color
                                ), ContextCompat.getColor(
                                    context!!, R.color.channel_fast_input_border_end_color
                                )
                            )
                        ).setColors(
                            intArrayOf(
                                ContextCompat.getColor(
                                    context!!, R.color.channel_fast_input_bg_start_color
                                ), ContextCompat.getColor(
                                    context!!, R.color.channel_fast_input_bg_end_color
                                )
                            )
                        ).build()

                WellatoReporter.reportEventWithOptionalCommon("60132352", true, null)
                // Applies the current send state at once, so alpha and click handling are correct
                // before any SendDormeBexEvent arrives.
                val sendDormeBexEvent =
                    ServiceLocator.getService(GamePluginService::class.java)?.getSendDormeBex()
                onSendDormeBexEvent(sendDormeBexEvent)

                WellatoReporter.reportEvent10731("0001", null)
            }
        }

        // Posted so the width is recomputed after the card has been laid out and its width is
        // known.
        gameCardView?.post {
            updateFastInputMaxWidth()
        }
    }

    /**
     * Needs owner from initView; without it no ViewModel is fetched and the guide is never shown
     * by guideFlow.
     */
    private fun initViewModel() {
        owner?.run {
            guideViewModel = LifecycleHelper.getViewModelProvider(this)
                .get(GuideViewModel::class.java)

            // Lets the ViewModel close the guide directly, without the animation.
            guideViewModel?.onCloseFastInput = {
                closeFastView(false)
            }

            lifecycleScope.launchWhenCreated {
                // collectLatest cancels the block for an older value, including its pending delay,
                // so each new guide value restarts the auto-close timer.
                guideViewModel?.guideFlow?.collectLatest { value ->
                    Logger.debug(TAG, "onViewCreated: collect fast input guide $value")
                    rootView?.run {
                        // A previous close removes the view from its parent, so it is re-added
                        // here before being shown again.
                        if (parent == null) {
                            guideContainer?.addView(this)
                        }
                    }
                    initGameCardView()

                    (rootView?.layoutParams as? FrameLayout.LayoutParams?)?.let {
                        // The bottom margin equals the bottom container's height so the guide sits
                        // just above it; when that view is not found the margin is 0.
                        val bottomContainerId = RoomViewIdResolver.getBottomContainerId()
                        val bottomContainerView = ActivityHelper.findActivity(this@FastInputManager.context)?.findViewById<View>(bottomContainerId)
                        it.bottomMargin = bottomContainerView?.height ?: 0
                        rootView?.layoutParams = it
                    }
                    rootView?.visibility = View.VISIBLE


                    EventBus.getInstance().post(FastInputGuideShowArgs(true))
                    WellatoReporter.reportEventWithOptionalCommon("60136458", false)
                    // 展示时长结束后仍可见则自动关闭
                    val showTime =
                        FastInputConfigCenter.getConfig().duration * 1000L
                    delay(showTime)
                    // isShown is false once the guide has been closed or hidden, so a guide the
                    // user already closed is not closed twice.
                    if (rootView?.isShown == true) {
                        closeFastView()
                    }
                }
            }
            lifecycleScope.launchWhenCreated {
                guideViewModel?.closeGuide?.collectLatest {
                    Logger.debug(TAG, "closeGuide fast input guide")
                    // An explicit close request skips the animation.
                    closeFastView(anim = false)
                }
            }
        }
    }

    /**
     * Order matters: events are bound first, context and owner are stored before initGameCardView
     * and initViewModel read them, and the guide is attached before its children are looked up.
     */
    fun initView(context: Context, owner: Fragment, container: ViewGroup) {
        Logger.debug(TAG, "initView")
        onEventBind()

        this.context = context
        this.owner = owner
        this.chatEmotionPresenter = ChatEmotionPresenter(context)

        container.findViewById<ViewGroup?>(R.id.drp_guide_layout)?.let {
            guideContainer = it
            // Inflated with the container so layout params are resolved, but not attached; the
            // next block detaches it from any old parent and adds it bottom-aligned with
            // wrap-content size.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_fast_input_guide, it, false)

            maxMeasureLayout = rootView?.findViewById<MaxMeasureFrameLayout>(R.id.max_layout)


            rootView?.let { view ->
                view.removeFromParent()
                guideContainer?.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).also { params ->
                    params.gravity = Gravity.BOTTOM
                })
            }
        }

        // Listeners are removed from the previous ll_container before it is replaced, so a
        // repeated initView leaves nothing on the old view.
        containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        containerView?.removeOnAttachStateChangeListener(containerAttachListener)
        containerView = container.findViewById(R.id.ll_container)

        // Records the current width, which is 0 before the first layout, so the first real width
        // triggers an update.
        containerWidth = containerView?.width ?: 0
        containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        containerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        containerView?.addOnAttachStateChangeListener(containerAttachListener)

        Logger.debug(TAG, "container is $container")

        // Without drp_guide_layout there is nothing to show; the width listeners stay registered
        // and destroy still removes them.
        if (rootView == null) {
            Logger.debug(TAG, "mRootView is null")
            return
        }

        // INVISIBLE rather than GONE keeps the guide measured and laid out, so the card width is
        // known before guideFlow makes it visible.
        rootView?.visibility = View.INVISIBLE


        initGameCardView()

        fastInputLabelView = rootView?.findViewById(R.id.mFastInputView)
        closeView = rootView?.findViewById(R.id.v_close)
        
        closeView?.setOnClickListener {
            closeFastView()
        }


        fastInputLabelView?.run {
            firstNeedMargin = false
            lastNeedMargin = false
            textViewCreator = { vg, position, text ->
                val res = BLTextView(vg.context)
                res.setTextSize(12f)
                res.isSingleLine = true
                res.includeFontPadding = false
                res.setPadding(ImageLoader.dp(8).toInt(), 0, ImageLoader.dp(8).toInt(), 0)
                val bg = DrawableCreator.Builder()
                    .setCornersRadius(ImageLoader.dp(12))
                    .setSolidColor(ContextCompat.getColor(context, R.color.c1_304fff))
                    .build()
                res.background = bg
                res.setTextColor(ContextCompat.getColor(context, R.color.c5_ccffffff))
                RichTextView(res, false).setText(text)
                res.gravity = Gravity.CENTER
                res
            }
            // A guest gets the login half dialog and the guide stays open; a logged-in user sends
            // the phrase, is reported, and the guide closes.
            onLabelClickListener = object : FastInputLabelView.OnLabelClickListener {
                override fun onLabelClick(text: String) {
                    Logger.info(TAG, "onLabelClick text=$text")
                    WellatoReporter.reportEventWithOptionalCommon("60136459", false)
                    if (!LoginHelper.isLogin()) {
                        ServiceLocator.getService(LoginDialogProvider::class.java)
                            ?.showLoginHalfDialog(TAG)
                        return
                    }
                    sendMessageWrapper(OnClickFastLabelEventArgs(text, "fastkey"))
                    WellatoReporter.reportEvent10702("0029", LoginHelper.getUserId(), null)
                    closeFastView()
                }

            }
        }

        initData()
        initViewModel()
    }

    /**
     * Replaces the labels with the pushed config data.
     */
    @BusEvent
    fun onFastInputUpdate(args: RoomFastInputUpdateEventArgs) {
        fastInputLabelView?.setUpData(args.info.data)
    }

    /**
     * Also called directly from initGameCardView with the current state; null leaves the card as
     * it is. When sending is blocked the card is dimmed to 0.15 alpha and a tap only shows a toast
     * instead of opening the pager.
     */
    @BusEvent(scheduler = 2)
    fun onSendDormeBexEvent(args: SendDormeBexEvent?) {
        if (args == null) return
        gameCardView?.run {
            if (args.canSend) {
                alpha = 1.0f
                setOnClickListener(
                    gameCardClickListener
                )
            } else {
                alpha = 0.15f
                setOnClickListener {
                    ToastUtil.show("发送太快啦，请等待一会后重试")
                }
            }
        }
    }

    /**
     * Does nothing until initView has created the presenter. The ext info carries the host name
     * plus "_android" and the app version; only when the send callback reports success is loc
     * passed to GalraTraApi, and the callback always returns true.
     */
    fun sendMessageWrapper(args: OnClickFastLabelEventArgs) {
        val text = args.text
        val loc = args.loc
        this.chatEmotionPresenter?.let { presenter ->
            Logger.debug(TAG, "sendMessageWrapper text: $text")
            val screenChatExtInfo = ScreenChatExtInfo()
            screenChatExtInfo.platform = (
                ServiceLocator.getService(DialogManager::class.java).getHostName() + "_android"
            )
            val appVersion2 = VersionUtil.getAppVersionName(context)
            screenChatExtInfo.version = appVersion2
            presenter.handleSendMessage(
                text, screenChatExtInfo,
            ) {
                if (it) {
                    ServiceLocator.getService(GalraTraApi::class.java)?.sendMsg(loc)
                }
                true
            }
        }
    }

    /**
     * A non-zero ll_container width is read as the extra component being shown. Example at density
     * 2 on a 1080 px screen with a 200 px extra component: bar 200 + 28 = 228, max 1080 - 228 - 60
     * = 792; with a visible 160 px card, 792 - (160 + 20) - 16 = 596.
     */
    private fun updateFastInputMaxWidth() {
        val isExtraShown = (containerView?.width ?: 0) > 0
        val activeBarWidth = if (isExtraShown) {
            PendantLayoutCalculator.getCurrentExtraComponentWidth() + ImageLoader.dp(14).toInt()
        } else {
            ImageLoader.dp(10).toInt()
        }
        var inputContainerMaxWidth =
            DisplayHelper.getInstance().getScreenWidth() - activeBarWidth - ImageLoader.dp(30).toInt()

        if (gameCardView?.visibility == View.VISIBLE){
            inputContainerMaxWidth -= (gameCardView?.width?:0) + ImageLoader.dp(10).toInt()
            inputContainerMaxWidth -= ImageLoader.dp(8).toInt()
        }
        maxMeasureLayout?.setMaxWidth(inputContainerMaxWidth)
        Logger.info(TAG, "updateFastInputMaxWidth activeBarWidth:$activeBarWidth, inputContainerMaxWidth: $inputContainerMaxWidth")

    }

    /**
     * Unbinding comes first so no bus event touches the views during teardown; the guide is
     * removed again afterwards because closeFastView can return early under its double-click
     * guard.
     */
    fun destroy() {
        Logger.info(TAG, "destroy")
        onEventUnBind()
        closeFastView(false)
        rootView?.let { it.removeFromParent() }
        containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        containerView?.removeOnAttachStateChangeListener(containerAttachListener)
    }

    override fun onEventBind() {
        (eventBinder ?: FastInputEventProxy().also { eventBinder = it }).bindEvent(this)
    }

    override fun onEventUnBind() {
        (eventBinder)?.unBindEvent()
        // Clears every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null)
    }



    /**
     * Set lazily by onEventBind; stays null if events were never bound, which makes onEventUnBind
     * a no-op for the binder.
     */
    private var eventBinder: EventBinder? = null
}
