/*
 * Shows a follow prompt inside a room screen. It inflates the guide layout into a container and
 * sizes the guide to the screen width minus the space a sibling container needs. It also reacts to
 * three flows from a view model tied to the owner fragment. initView must run first: it sets click
 * handlers and width listeners, then calls initViewModel, whose collectors show the guide, refresh
 * its title, avatar and buttons, and close it. Each time the guide is shown, a coroutine timer
 * starts that closes it after the configured number of seconds; the close button, the input action
 * and the close flow can end it sooner. destroy removes the listeners, cancels pending jobs and
 * disposes pending user-info requests.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import helper.ActivityHelper
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.channel.room.RoomController
import channel.ui.event.ReservedEventArgs2
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.auth.LoginChecker
import com.yy.core.user.api.UserLevel
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.LifecycleHelper as ToastUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.api.RoomFocusGuideShowArgs
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.mobile.plugin.fennero.ui.components.extra.presenter.PendantLayoutCalculator
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.widget.ZWAvatarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import userinfo.UserInfoService

/**
 * 关注引导
 */
class
/**
 * View references are nullable fields read through safe calls, so most methods do nothing rather
 * than fail when initView found no guide container. The two Job fields let each new timer cancel
 * the one it replaces instead of running alongside it.
 */
CommonRoomFocusGuideManager : EventCompat {
    companion object {
        private const val TAG = "CommonRoomFocusGuideManager"

        private const val defaultBgUrl = "https://cdn.example/focus_guide_bg_a.png"
        private const val specialBgUrl = "https://cdn.example/focus_guide_bg_b.png"
    }

    private var ownerFragment: Fragment? = null
    private var context: Context? = null
    private var rootView: View? = null
    private var viewModel: RoomFocusGuideViewModel? = null
    private var guideContainer: ViewGroup? = null
    private var extraContainerView: View? = null
    // Sibling width from the last layout pass; comparing against it limits recomputation to real
    // changes, e.g. 0 to 120 px triggers an update, 120 to 120 does not.
    private var extraLastWidth: Int? = null
    private var rightButton: TextView? = null

    private var delayHideJob: Job? = null
    private var autoUpdateJob: Job? = null
    private val disposables = CompositeDisposable()
    //监听同级容器元素的宽度变化，用于更新引导组件的宽度
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val width = extraContainerView?.width ?: 0
        if (width != extraLastWidth) {
            Logger.info(TAG, "extraGlobalListener extraWidth=$width, extraLastWidth=$extraLastWidth")
            updateGuideMaxWidth()
        }
        // Stored after the comparison so the next layout pass compares against this pass's width.
        extraLastWidth = width
    }

    // A view's ViewTreeObserver can change when the view is attached to a window, so the layout
    // listener is moved to the current observer on attach and taken off on detach; removing before
    // adding keeps it from being registered twice.
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            v?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }


    // If R.id.drp_guide_layout is not found, rootView stays null and the method returns after
    // setting up the width listeners, so no click handlers or view model are set up.
    fun initView(context: Context, owner: Fragment, container: ViewGroup) {
        onEventBind()
        this.context = context
        ownerFragment = owner
        //引导view加在该容器中
        container.findViewById<ViewGroup>(R.id.drp_guide_layout)?.let {
            guideContainer = it
            // Inflated with attachToRoot false so the container's layout params apply while the
            // view is added explicitly below.
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_common_room_focus_guide,
                it,
                false
            )
            rootView = view

            // isForceDarkAllowed needs API level Q or above; turning it off keeps the system
            // from auto-darkening the guide.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rootView?.isForceDarkAllowed = false
            }

            rootView?.let { _rootView ->
                guideContainer?.addView(_rootView)
            }
        }
        //同级容器元素，用于监听宽度变化
        extraContainerView = container.findViewById(R.id.ll_container)
        // Starting baseline, so the first layout pass only recomputes if the sibling's width
        // differs from its width now.
        extraLastWidth = extraContainerView?.width ?: 0
        // Remove-then-add keeps a repeated initView call from registering the listener twice.
        extraContainerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        extraContainerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        //手动监听，防止重复添加
        extraContainerView?.removeOnAttachStateChangeListener(attachListener)
        extraContainerView?.addOnAttachStateChangeListener(attachListener)

        updateGuideMaxWidth()

        Logger.info(TAG, "container is $container")
        val localRootView = rootView
        if (localRootView == null) {
            Logger.info(TAG, "mRootView is null")
            return
        }
        // INVISIBLE keeps the guide in layout, so its width can be set before the guide flow first
        // emits and makes it visible.
        localRootView.visibility = View.INVISIBLE
        localRootView.findViewById<View>(R.id.iv_button_close)?.setOnClickListener {
            closeGuideView()

            GuideHideEvent().send()
        }

        localRootView.findViewById<View>(R.id.focus_room_guide_button_left)?.setOnClickListener {
            showInput()
        }

        // Kept in a field because updateButtonStyle rewrites this text on each refresh.
        rightButton = localRootView.findViewById(R.id.tv_focus_room_guide_button_right) as TextView?

        localRootView.findViewById<View>(R.id.focus_room_guide_button_right)?.setOnClickListener {
            handleRightButtonClick()
        }

        //背景特殊处理
        localRootView.findViewById<ImageView>(R.id.bl_focus_room_guide_bg)?.let {
            // Two host names get the second background image; every other host gets the first.
            val bgUrl = if (ApiConfig.getInstance().hostName() == "tieba" ||
                ApiConfig.getInstance().hostName() == "haokan"
            ) {
                specialBgUrl
            } else {
                defaultBgUrl
            }
            ImageLoader.loadImage(it, bgUrl)
        }

        // Runs last so the view model's collectors find rootView, guideContainer and rightButton
        // already set.
        initViewModel()
    }

    //每隔500ms更新一次引导组件宽度
    private fun autoUpdateSize() {
        // Cancels the previous cycle, resizes, then schedules itself again in 500 ms inside
        // viewModelScope, so the loop continues until autoUpdateJob is cancelled or that scope
        // ends.
        autoUpdateJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }

        updateGuideMaxWidth()
        autoUpdateJob = viewModel?.viewModelScope?.launch {
            delay(500)
            autoUpdateSize()
        }
    }

    // Stops both timers, hides the guide and detaches it from the container; the guide-flow
    // collector re-adds it when its parent is null. Listeners receive
    // RoomFocusGuideShowArgs(false).
    private fun closeGuideView() {
        autoUpdateJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        delayHideJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        rootView?.let {
            it.visibility = View.GONE
            guideContainer?.removeView(it)
        }
        viewModel?.isGuideShow = false
        EventBus.getDefault().post(RoomFocusGuideShowArgs(false))
    }

    /**
     * 展示后经过一段时间隐藏该组件
     */
    internal fun delayHide(delay: Int = RoomFocusGuideConfigCenter.config.duration) {
        // The delay is in seconds: a value of 5 becomes 5000 ms. Any earlier timer is cancelled
        // first, so only the latest call can close the guide.
        Logger.info(TAG, "delayHide start")
        delayHideJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        delayHideJob = viewModel?.viewModelScope?.launch {
            delay(delay * 1000L)
            Logger.info(TAG, "delayHide called1")
            // Closes only if the guide is still visible when the timer fires.
            if (rootView?.visibility == View.VISIBLE) {
                Logger.info(TAG, "delayHide called2")
                closeGuideView()
            }
        }
    }

    /**
     * 右侧按钮文案：
     * isLoveRoom且不是房管时为立即订阅，其他情况都是立即关注
     */
    private fun getRightButtonText(): String {
        // The label depends on the room-type checks of ITemplateManager. When that service is
        // unavailable, the fallback label is returned.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.let {
            when {
                it.isElvoDex() || it.isSyroVioRoom() -> {
                    if (it.isZensaTra() || it.isMiniGameRoom() || it.isKtvRoom()) {
                        "立即关注"
                    } else {
                        "立即关注"
                    }
                }
                it.isLoveRoom() -> {
                    // Missing room details count as false here, which picks the second label.
                    val isSub = DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomMgr ?: false

                    if (isSub) {
                        "立即关注"
                    } else {
                        "立即订阅"
                    }
                }
                else -> "立即关注"
            }
        } ?: "立即关注"
    }

    private fun initData() {
        //Hi xxx
        val tvFocusTitle = rootView?.findViewById<TextView>(R.id.tv_focus_room_guide_title)
        // Uses the cached user info only, with no fetch; a missing nick gives "Hi " followed by
        // nothing.
        if (LoginHelper.isLogin()) {
            val userService = DartsApi.getDartsNullable(UserInfoService::class.java)
            val userInfo = userService?.getCacheUserInfo(LoginHelper.getLoginUserUid())

            tvFocusTitle?.let {
                it.text = "Hi ${userInfo?.nick ?: ""}"
            }
        } else {
            tvFocusTitle?.let {
                it.text = "Hi"
            }
        }

        val captureAvatar = rootView?.findViewById<ZWAvatarView>(R.id.iv_anchor_avatar)

        //没有主播uid时不处理
        if (viewModel?.anchorUid == null || viewModel?.anchorUid == 0L) {
            return
        }

        //优先用主播头像，其次用主播UID去查信息
        val captureAvatarUrl = viewModel?.anchorAvatar
        //有地址就直接加载
        if (viewModel != null && !captureAvatarUrl.isNullOrEmpty()) {
            Logger.info(TAG, "anchorInfo.avatar = ${viewModel?.anchorAvatar}")
            captureAvatar?.setAvatar(viewModel?.anchorAvatar)
        } else {
            val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
            userInfoService?.let {
                val disposable = it
                    .fetchUserInfo(viewModel!!.anchorUid, UserLevel.Detail, true)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ anchorInfo ->
                        Logger.info(TAG, "anchorInfo.avatar = ${anchorInfo.avatar}")
                        captureAvatar?.setAvatar(anchorInfo.avatar)
                    }, {
                        Logger.error(TAG, "", it)
                    })
                disposable?.let { d -> disposables.add(d) }
            }
        }
    }

    private fun initViewModel() {
        if (ownerFragment == null) {
            return
        }
        viewModel = ToastUtil.getViewModelProvider(ownerFragment!!)[RoomFocusGuideViewModel::class.java]
        viewModel!!.owner = ownerFragment

        // Each emission re-attaches the guide if needed, makes it visible, refreshes content,
        // marks it shown, posts and sends show events, and restarts the hide timer.
        ownerFragment!!.lifecycleScope.launchWhenCreated {
            viewModel?.guideFlow?.collectLatest {
                Logger.info(TAG, "collect room focus guide $it")
                //曝光
                rootView?.run {
                    // The parent is null after closeGuideView removed the view, so a second show
                    // works without inflating again.
                    if (parent == null) {//rootView还没有父容器时才添加
                        guideContainer?.addView(this)
                    }
                }

                rootView?.visibility = View.VISIBLE
                updateData()

                viewModel?.isGuideShow = true
                EventBus.getDefault().post(RoomFocusGuideShowArgs(true))

                GuideShowEvent().send()

                delayHide()
            }
        }

        ownerFragment!!.lifecycleScope.launchWhenCreated {
            // Only the content is refreshed here; visibility and the hide timer are left
            // unchanged.
            viewModel?.updateButtonStyle?.collectLatest {
                Logger.info(TAG, "collect room focus guide updateButtonStyle $it")
                updateData()
            }
        }

        ownerFragment!!.lifecycleScope.launchWhenCreated {
            viewModel?.closeGuide?.collectLatest {
                Logger.info(TAG, "closeGuide")
                closeGuideView()
            }
        }
    }

    private fun handleRightButtonClick() {
        // A null style is treated as 0. Styles 0 and 1 follow the room once the login check
        // passes. If a login prompt appears, the timer restarts with loginDuration so the guide
        // times out on that schedule. Style 2 opens the input. Other values do nothing.
        val buttonStyle = viewModel?.mButtonStyle ?: 0
        Logger.info(TAG, "onRightButtonClick buttonStyle = $buttonStyle")
        when (buttonStyle) {
            0, 1 -> {
                LoginChecker.checkLogin(
                    {
                        GuideFocusEvent().send()
                        viewModel?.focusRoom()
                    },
                    {
                        //登录确认框出现倒计时消失
                        delayHide(delay = RoomFocusGuideConfigCenter.config.loginDuration)
                    }
                )
            }

            2 -> {
                showInput()
            }
        }
    }

    // After the login check passes, the emotion input component is shown through the host
    // activity's fragment manager, or else through the owner fragment's parent fragment manager.
    // The guide is then closed, including when only the warning is logged.
    private fun showInput() {
        GuideShowInputEvent().send()
        LoginChecker.checkLogin(
            {
                EventBus.getDefault().post(ReservedEventArgs2())

                val activity = ActivityHelper.getActivity(context)
                //通过宿主Activity展示
                if (activity != null) {
                    FragmentUtils2.showFragment(
                        activity,
                        activity.supportFragmentManager,
                        ChannelChatEmotionComponent::class.java,
                        "BaseChannelChatEmotionComponent"
                    )
                } else if (ownerFragment == null) {
                    Logger.warn("FastInputManager", "因为宿主activity关系，弹不起对话框了")
                } else {
                    //通过宿主Fragment的FragmentManager展示
                    FragmentUtils2.showFragment(
                        context,
                        ownerFragment?.parentFragmentManager,
                        ChannelChatEmotionComponent::class.java,
                        "BaseChannelChatEmotionComponent"
                    )
                }
                closeGuideView()
            },
            {
                //登录确认框出现倒计时消失
                delayHide(delay = RoomFocusGuideConfigCenter.config.loginDuration)
            }
        )
    }

    //按钮样式：0、1时右侧为关注文案（0时显示左侧按钮），2时右侧为打招呼
    private fun updateButtonStyle() {
        // A null style is treated as 0; values other than 0, 1 and 2 leave both buttons unchanged.
        val style = viewModel?.mButtonStyle ?: 0

        Logger.info(TAG, "updateButtonStyle style = $style")
        val leftButton: TextView? = rootView?.findViewById(R.id.focus_room_guide_button_left) as TextView?
        when (style) {
            0 -> {
                leftButton?.visibility = View.VISIBLE
                rightButton?.text = getRightButtonText()
            }

            1 -> {
                leftButton?.visibility = View.GONE
                rightButton?.text = getRightButtonText()
            }

            2 -> {
                leftButton?.visibility = View.GONE
                rightButton?.text = "打个招呼"
            }

            else -> {}
        }
    }

    // Title and avatar first, then buttons; both read the current view-model state.
    private fun updateData() {
        initData()
        updateButtonStyle()
    }


    /**
     * 根据同级容器元素的宽度更新引导组件的最大宽度
     */
    private fun updateGuideMaxWidth() {
        //同级容器元素宽度
        val activeEntryWidth = extraContainerView?.width ?: 0
        //同级容器元素显示状态下，且包含左右边距
        val activeBarWidth = if (activeEntryWidth > 0) {
            //activityEntry 宽度
            val entryWidth = PendantLayoutCalculator.getActiveBarWidth().let {
                // If the calculator reports 0, 52 dp is used instead, so the sibling's reserved
                // space is never below 52 dp plus the 15 dp margin while it has width.
                if (it == 0) {
                    ImageLoader.dpToPx(52).toInt()
                } else {
                    it
                }
            }
            //minEntryWidth + 左右边距
            entryWidth + ImageLoader.dpToPx(15).toInt()
        } else {
            //同级容器元素不显示时
            ImageLoader.dpToPx(10).toInt()
        }
        Logger.info(TAG, "updateGuideMaxWidth extraWidth=$activeEntryWidth, activeBarWidth=$activeBarWidth")

        // Example: on a 1080 px screen with dpToPx at a density of 3, the sibling shown and the
        // calculator reporting 0 gives 156 + 45 = 201 px reserved, so maxWidth is 879 px.
        val maxWidth = DisplayHelper.getInstance().screenWidth - activeBarWidth

        val lp = rootView?.layoutParams
        lp?.let {
            // Setting layoutParams requests a new layout, so it is reassigned only when the width
            // actually changes.
            if (maxWidth != it.width) {
                Logger.info(TAG, "updateGuideMaxWidth real called")
                lp.width = maxWidth
                rootView?.layoutParams = lp
            }
        }
    }

    // Releases the listeners first so no layout pass resizes the guide during teardown.
    fun destroy() {
        Logger.info(TAG, "destroy")
        onEventUnBind()
        extraContainerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        extraContainerView?.removeOnAttachStateChangeListener(attachListener)
        autoUpdateJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        // When the hide timer exists and is not cancelled, closeGuideView resets the shown flag
        // and posts the hidden event before the view model is dropped.
        delayHideJob?.let {
            if (!it.isCancelled) {
                it.cancel()
                Logger.info(TAG, "in destroy, delayHideJob not cancel reset guide view")
                closeGuideView()
            }
        }
        viewModel?.onEventUnBind()
        viewModel = null
        // Detaches the guide even when no close path ran.
        rootView?.removeFromParent()

        // Disposing cancels in-flight user-info requests, so their callbacks do not set an avatar
        // after teardown.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }


}
