/*
 * Hosts a slide-up panel built from modules supplied by the condition API that QuadeLioEngine
 * returns. When the view is created, it inflates a layout, looks up its named containers and puts
 * each module's view into the container that matches the module's ModuleName. show() and hide()
 * animate the root view's translationY between the display height and zero. They switch
 * isPanelVisible at once, but switch visibility only at the start or end of the animation, and
 * they post bus events with the panel's screen position and height. Lifecycle, tab and gift calls
 * are passed on to conditionApi, which onDestroy sets to null, so later calls do nothing.
 */
package com.solvario.giftlib.uiwrapper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.yy.mobile.AppEventBus
import app.channel.admin.ShowHeightEventArgs
import app.gift.lifecycle.QuadeLioLifecycle
import stream.light.TorlaTecLocationChangeEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefStore
import com.yy.peiwan.baseui.BaseMainFragmentWithScope

import kotlin.jvm.JvmStatic

/**
 * A fragment that implements QuadeLioOperator. show and hide animate rootView, which exists only
 * after onCreateView has run.
 */
class QuadeLioComponent : BaseMainFragmentWithScope(), QuadeLioOperator {

    companion object {

        const val ROOM_TYPE_KEY = "ROOM_TYPE"

        /**
         * Stores roomType.id in the arguments under ROOM_TYPE_KEY, and onCreateView turns it back
         * into a ZWRoomType through setRoomType.
         */
        @JvmStatic
        fun createWithRoomType(roomType: ZWRoomType): QuadeLioComponent {
            val fragment = QuadeLioComponent()
            val args = Bundle()
            args.putInt(ROOM_TYPE_KEY, roomType.id)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * This class treats only FROM_USERINFOCARD differently: it stops
         * TorlaTecLocationChangeEvent from being posted, while ShowHeightEventArgs is still
         * posted.
         */
        enum class FROM {
            GIFT, GIFT_OLD_USERCARD, FROM_USERINFOCARD
        }
    }

    private var rootView: ViewGroup? = null

    private var innerContainer: ViewGroup? = null

    private var graffitiExtContainer: FrameLayout? = null  //包含了礼物涂鸦
    /**
     * Receives the Ext_Banner module's view.
     */
    private var topExtContainer: FrameLayout? = null//顶部扩展，比如tips
    /**
     * Receives the Ext_NewGuide module's view.
     */
    private var newGuideExtContainer: FrameLayout? = null
    /**
     * Shared by Top_Noble, Top_BigHead and Top_Reward, whose views are stacked in the order
     * getModules returns them.
     */
    private var topContainer: LinearLayout? = null

    /**
     * Receives only the Top_UserInfoCard module's view.
     */
    private var userCardTopContainer: LinearLayout? = null

    /**
     * Receives the Bottom module's view.
     */
    private var bottomContainer: RelativeLayout? = null

    private var midContainer: FrameLayout? = null

    /**
     * Set to true at the start of show and to false at the start of hide, before any animation
     * runs, so a repeated call during an animation is caught by the guards.
     */
    private var isPanelVisible = false

    /**
     * Each show or hide builds a new animator with a fixed start value, so a reversal jumps to
     * that value instead of continuing from the current position.
     */
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null

    /**
     * Fetched once when the fragment is constructed and never fetched again; every use goes
     * through ?. because onDestroy sets it to null.
     */
    private var conditionApi = QuadeLioEngine.getConditionApi()

    /**
     * Keeps NONE when the fragment was created without arguments.
     */
    private var roomType = ZWRoomType.NONE

    /**
     * Recorded only when show opens a hidden panel; a show call while the panel is visible leaves
     * it unchanged.
     */
    private var from = FROM.GIFT

    /**
     * Full display height in pixels, read once from the system Resources. On a 2400 px tall
     * display, show animates translationY from 2400 to 0, which starts the panel just below the
     * screen.
     */
    private val mHeight by lazy {
        Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Chooses a container by the module's name, takes the view from tab.getView, removes it from
     * any current parent, adds it to the container and then calls tab.attach with that container.
     * If getView returns null, nothing is added or attached. Ext_DrareDex, NONE and all other
     * names are only logged.
     */
    private fun attachComponent(tab: QuadeLioLifecycle) {
        when (tab.getName()) {
            ModuleName.Top_UserInfoCard -> {
                (tab.getView(activity))?.also {
                    // Android's addView throws if the child already has a parent, and
                    // rebuildTabComponent passes a module back in whose view may still be
                    // attached.
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    Logger.info("QuadeLioComponent", "[Top_UserInfoCard] finish and added")
                    userCardTopContainer?.addView(it)
                    tab.attach(activity, userCardTopContainer, it, childFragmentManager)
                }
            }
            ModuleName.Top_Noble -> {
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    Logger.info("QuadeLioComponent", "[Top_Noble] finish and added")
                    topContainer?.addView(it)
                    tab.attach(activity, topContainer, it, childFragmentManager)
                }
            }
            ModuleName.Top_BigHead -> {
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    Logger.info("QuadeLioComponent", "[Top_BigHead] finish and added")
                    topContainer?.addView(it)
                    tab.attach(activity, topContainer, it, childFragmentManager)
                }
            }
            ModuleName.Top_Reward -> {
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    // Only this top module has its layout params replaced, with full width and
                    // wrap-content height; the other modules keep whatever params their views
                    // already have.
                    it.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    Logger.info("QuadeLioComponent", "[Top_Reward] finish and added")
                    topContainer?.addView(it)
                    tab.attach(activity, topContainer, it, childFragmentManager)
                }
            }
            // The gift list goes into gift_basic_mid_container. rebuildTabComponent runs this
            // branch again to reattach it.
            ModuleName.Mid_GiftList -> {
                //礼物列表
                val midView = rootView?.findViewById<FrameLayout>(R.id.gift_basic_mid_container)
                (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    midView?.addView(it)
                    Logger.info("QuadeLioComponent", "[Mid_GiftList] finish and added")
                    tab.attach(activity, midView, it, childFragmentManager)
                }
            }
            ModuleName.Mid_GiftExpireBar -> {
                // The expire bar is placed in gift_panel_viewpager_top, not in one of the cached
                // container fields.
                val mysteryView = rootView?.findViewById<FrameLayout>(R.id.gift_panel_viewpager_top)
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    mysteryView?.addView(it)
                    Logger.info("QuadeLioComponent", "[Mid_GiftExpireBar] finish and added")
                    tab.attach(activity, mysteryView, it, childFragmentManager)
                }
            }
            ModuleName.Bottom -> {//底部栏
                (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    bottomContainer?.addView(it)
                    Logger.info("QuadeLioComponent", "[Bottom] finish and added")
                    tab.attach(activity, bottomContainer, it, childFragmentManager)
                }
            }
            ModuleName.Ext_Graffi -> {
                //from graffiti
                (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    graffitiExtContainer?.addView(it)
                    Logger.info("QuadeLioComponent", "[Ext_Graffi] finish and added")
                    tab.attach(activity, graffitiExtContainer, it, childFragmentManager)
                }
            }
            ModuleName.Ext_NewGuide -> {//新用户引导
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    newGuideExtContainer?.addView(it)
                    Logger.info("QuadeLioComponent", "[Ext_NewGuide] finish and added")
                    tab.attach(activity, newGuideExtContainer, it, childFragmentManager)
                }
            }
            ModuleName.Ext_Banner -> {//tips展示
               (tab.getView(activity))?.also {
                    if (it.getParent() != null) {
                        it.removeFromParent()
                    }
                    topExtContainer?.addView(it)
                    Logger.info("QuadeLioComponent", "[Ext_Tips] finish and added")
                    tab.attach(activity, topExtContainer, it, childFragmentManager)
                }
            }
            // No view is attached for this module; it is only logged.
            ModuleName.Ext_DrareDex -> {
                Logger.info("QuadeLioComponent", "[Ext_DrareDex] finish and added")
            }
            ModuleName.NONE -> {
                Logger.info("QuadeLioComponent", "[Ext_NONE] finish and added")
            }

            else -> {
                Logger.info("QuadeLioComponent", "[Ext_else] finish and added")
            }
        }
    }

    /**
     * Modules are attached only when both conditionApi and rootView exist, in getModules order.
     * The guide-image preload runs in every case.
     */
    private fun initComponents() {
        conditionApi?.also { api ->
            if (rootView != null) {
                //模块锚点初始化，先将所有锚点实例拿到，挂到对应容器上
                val tabs = api.getModules()
                tabs.forEach {
                    attachComponent(it)
                }
                // Called only after the loop, so every module's view is already in its container
                // when onCreate2 runs.
                api.onCreate2()
            }
        }
        loadGuideImage()
    }

    /**
     * Returns the display height, not the measured height of the panel.
     */
    private fun getPanelHeight() = mHeight

    private fun updateSelectedGift(selectedGiftId: Long, countDownStartTime: String?) {
        QuadeLioEngine.onLocationGift(selectedGiftId, countDownStartTime)
    }

    private fun selectTab(tab: Int) {
        QuadeLioEngine.onLocationTab(tab)
    }

    private fun dismiss() {
        hide()
    }

    /**
     * While the preference flag is false, the guide image is fetched into Glide's cache without
     * being displayed; DiskCacheStrategy.DATA keeps the original source data on disk. Nothing here
     * sets the flag.
     */
    private fun loadGuideImage() {
        if (!PrefStore.getInstance().getBoolean("new_user_has_show_guide", false)) {//是否显示过引导
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(this)
                    .load(getString(R.string.gift_new_user_guide_image1))
                    .apply(options).preload()
        }
    }

    private fun setRoomType(type: Int) {
        roomType = ZWRoomType.fromId(type)
    }

    /**
     * 判断礼物面板是否显示
     */
    fun isShowing(): Boolean {
        return isPanelVisible
    }

    /**
     * 更新流光位置
     */
    fun postLightUpdate() {
        innerContainer?.post {
            val loc = Rect()
            innerContainer?.getGlobalVisibleRect(loc)
            val screenY = loc.top
            Logger.info("QuadeLioComponent", "[更新流光位置][礼物栏变动][$screenY]")
            // Position events are skipped for the user-info-card entry point, matching show and
            // hide.
            if(this.from != FROM.FROM_USERINFOCARD){
                AppEventBus.getDefault().post(TorlaTecLocationChangeEvent(true, screenY))
            }
        }
    }

    override fun hide(lister: QuadeLioHideListener?) {
        Logger.info("QuadeLioComponent", "[礼物栏消失][hide]${this.isPanelVisible}")
        // Hiding a panel that is already hidden returns before the listener is called or any event
        // is posted.
        if (!this.isPanelVisible) {
            return
        }
        // Posted at the very start of hide, before the animation runs.
        AppEventBus.getDefault().post(PanelVisibilityEvents.PanelVisibilityEvent(1))
        this.isPanelVisible = false

        // Always slides from 0 down to the display height, whatever the current translation is.
        hideAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0F, getPanelHeight().toFloat())
                .setDuration(300)
        hideAnimator?.also { animator ->
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    lister?.onHidePanelAnimationStart()
                }

                // The view becomes GONE only here, so it stays visible while it slides out. The
                // listener, onQuadeLioHide and the two events with value 0 follow in that order.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    rootView?.visibility = View.GONE
                    lister?.onHidePanelAnimationEnd()
                    conditionApi?.onQuadeLioHide()
                    Logger.info("QuadeLioComponent", "[更新流光位置][hide]0")
                    if(this@QuadeLioComponent.from != FROM.FROM_USERINFOCARD) {
                        AppEventBus.getDefault().post(TorlaTecLocationChangeEvent(false, 0))
                    }
                    AppEventBus.getDefault().post(ShowHeightEventArgs(false, 0))
                }
            })
        }



        // A running show animator that is cancelled still calls its onAnimationEnd, so the
        // show-end callbacks and events fire before this hide starts.
        showAnimator?.cancel()
        hideAnimator?.start()
    }

    override fun isShow(): Boolean {
        return isShowing()
    }

    /**
     * The graffiti module gets the first chance to use the back press. If it does not, a visible
     * panel is hidden. Otherwise the press goes to the superclass.
     */
    override fun onBackPressed(): Boolean {
        val graffitiConsumed = conditionApi?.findModule(ModuleName.Ext_Graffi)?.onBackPressed() == true
        if (graffitiConsumed) {
            return true
        }
        if (isShow()) {
            hide()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rt is null only when there are no arguments. A bundle without the key returns 0, and
        // that 0 is passed to fromId.
        val rt = arguments?.getInt(ROOM_TYPE_KEY)
        if (rt != null) {
            setRoomType(rt)
        }
        rootView = inflater.inflate(R.layout.gift_panel_layout_container, container, false) as ViewGroup
        Logger.info("QuadeLioComponent", "onCreateView root:$rootView")
        // On API 29 and later, forced dark is turned off for the panel when isSupportDartTheme()
        // returns false.
        if (!QuadeLioEngine.isSupportDartTheme()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView?.isForceDarkAllowed = false
        }
        rootView?.findViewById<View>(R.id.gift_panel_container)?.setOnClickListener {
            // 点击背景区域 礼物框下落
            dismiss()
        }
        // The panel starts hidden; show makes it visible at the start of its animation.
        rootView?.visibility = View.GONE
        this.innerContainer = rootView?.findViewById(R.id.gift_panel_inner)

        this.graffitiExtContainer = rootView?.findViewById(R.id.gift_graffiti_content_ext_wrapper)

        this.topExtContainer = rootView?.findViewById(R.id.zw_gift_panel_top_ext)

        this.newGuideExtContainer = rootView?.findViewById(R.id.gift_panel_new_guide_ext)

        this.userCardTopContainer = rootView?.findViewById<LinearLayout>(R.id.gift_basic_panel_top_container_usercard)

        this.topContainer = rootView?.findViewById<LinearLayout>(R.id.gift_basic_panel_top_container)

        this.midContainer = rootView?.findViewById<FrameLayout>(R.id.gift_basic_mid_container)

        this.bottomContainer = rootView?.findViewById<RelativeLayout>(R.id.gift_basic_bottom_container)

        // Must run after every container field is assigned, because attachComponent adds views
        // into those fields.
        initComponents()
        return rootView
    }

    /**
     * After this, conditionApi is null, so every forwarding method and callback in this class does
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        conditionApi?.onDestroy2()
        conditionApi = null
        Logger.info("QuadeLioComponent", "onDestroy mConditionApi = null")
    }

    /**
     * Releases the modules but keeps conditionApi. If the view is created again, initComponents
     * reattaches the modules with the same instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        conditionApi?.onRelease()
    }

    override fun onPause() {
        super.onPause()
        conditionApi?.onPause2()
    }

    override fun onResume() {
        super.onResume()
        conditionApi?.onResume2()
    }

    /**
     * Calling postLightUpdate again reports the container's position after the selection may have
     * changed the layout.
     */
    override fun onSelectedGift(info: GiftShowInfo<*>) {
        Logger.info("QuadeLioComponent", "onSelectedGift id:${info.id}, name:${info.name}")
        conditionApi?.onSelectedGift(info)
        postLightUpdate()
    }

    override fun onSelectedTab(position: Int) {
        Logger.info("QuadeLioComponent", "onSelectedTab position:$position")
        conditionApi?.onSelectedTab(position)
    }

    override fun onStart() {
        super.onStart()
        conditionApi?.onStart2()
    }

    override fun onStop() {
        super.onStop()
        conditionApi?.onStop2()
    }

    override fun onTabChanged(position: Int) {
        Logger.info("QuadeLioComponent", "onTabChanged position:$position")
        conditionApi?.onTabPositionChanged(position)
    }

    override fun onTabChanged(tabEnum: GiftTabEnum) {
        Logger.info("QuadeLioComponent", "onTabChanged tabEnum:$tabEnum")
        conditionApi?.onTabEnumChanged(tabEnum)

        // The tab check is started 500 ms after the tab enum change, not right away.
        handler.postDelayed({
            QuadeLioChecker.startCheck()
        }, 500)
    }

    /**
     * Only the gift list module is rebuilt. It is detached, and then attachComponent removes its
     * view from the old parent and adds it back to the mid container.
     */
    override fun rebuildTabComponent() {
        Logger.info("QuadeLioComponent", "rebuildTabComponent")
        conditionApi?.findModule(ModuleName.Mid_GiftList)?.also {
            it.detach()
            attachComponent(it)
        }
    }

    /**
     * While the panel is visible, only the tab and gift are updated. from, the listener and the
     * animators are not touched.
     */
    override fun show(tab: Int, selectedGiftId: Long, countDownStartTime: String?, listener: QuadeLioShowListener?, from: FROM) {
        if (isPanelVisible) {
            Logger.info("QuadeLioComponent", "[礼物面板已经显示]")
            selectTab(tab)
            updateSelectedGift(selectedGiftId, countDownStartTime)
            return
        }

        isPanelVisible = true
        this.from = from
        // from is passed to conditionApi before onQuadeLioShowBeforeModuleDiff is called.
        conditionApi?.setFrom(from)
        conditionApi?.onQuadeLioShowBeforeModuleDiff()
        QuadeLioTracker.trackShow()
        Logger.info("QuadeLioComponent", "[礼物栏显示] tab=$tab, selectedGiftId=$selectedGiftId，time:$countDownStartTime")

        // The tab is selected before the animation, while the gift is selected later, in
        // onAnimationStart.
        selectTab(tab)

        //显示动画
        Logger.info("QuadeLioComponent", "animator start $rootView")
        // Slides up from the display height to 0 over 300 ms.
        showAnimator = ObjectAnimator.ofFloat(rootView, "translationY", getPanelHeight().toFloat(), 0F)
                .setDuration(300)

        showAnimator?.also { animator ->
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    Logger.info("QuadeLioComponent", "onAnimationStart $rootView")
                    listener?.onShowPanelAnimationStart()
                    rootView?.visibility = View.VISIBLE//开始是这个才设置为show
                    updateSelectedGift(selectedGiftId, countDownStartTime)//timer 计时
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    listener?.onShowPanelAnimationEnd()
                    Logger.info("QuadeLioComponent", "onAnimationEnd $rootView")
                    // innerContainer.height is the measured height in pixels, or 0 if the
                    // container is missing. The same value is posted in ShowHeightEventArgs.
                    conditionApi?.onQuadeLioShow(tab, selectedGiftId, innerContainer?.height ?: 0)
                    val quadeLioHeightDp = innerContainer?.height ?: 0
                    Logger.debug("QuadeLioComponent", "quadeLioHeightDp: $quadeLioHeightDp")
                    val loc = Rect()
                    innerContainer?.getGlobalVisibleRect(loc)
                    val screenY = loc.top
                    Logger.info("QuadeLioComponent", "[更新流光位置][show][$screenY]")
                    // This is show's from parameter, which has the same value as the field stored
                    // above.
                    if(from != FROM.FROM_USERINFOCARD) {
                        AppEventBus.getDefault().post(TorlaTecLocationChangeEvent(true, screenY))
                    }
                    AppEventBus.getDefault().post(ShowHeightEventArgs(true, quadeLioHeightDp))
                }
            })
        }

        // Cancelling a running hide still calls its onAnimationEnd, which sets rootView to GONE.
        // The show animator's start callback then makes it VISIBLE again.
        hideAnimator?.cancel()

        showAnimator?.start()
    }

    /**
     * Called from the show animator's start and end callbacks. It is not called when show returns
     * early because the panel is already visible.
     */
    interface QuadeLioShowListener {
        fun onShowPanelAnimationEnd()

        fun onShowPanelAnimationStart()
    }

    /**
     * Called from the hide animator's start and end callbacks. It is not called when hide returns
     * early because the panel is already hidden.
     */
    interface QuadeLioHideListener {
        fun onHidePanelAnimationEnd()

        fun onHidePanelAnimationStart()
    }
}
