/*
 * Renders one gift cell of a gift panel grid: it inflates a skinnable item layout, binds a
 * GiftShowInfo into name, price, amount, corner marks, progress, level and lock views, and
 * forwards touches to an OnHolderGestureListener. Binding goes through bindView (plain image load)
 * or updateViewByAnim (slide an ImageSwitcher); both end in onlyBindText, which runs the
 * per-feature display steps in a fixed order that later steps depend on. Free gifts drive a
 * bordered progress animation and a seconds countdown from cached task data; ticket gifts count
 * down on each global TimeEvent. The bound giftShowInfo, position and selected flag are shared by
 * all these paths, and onRelease disposes the Rx subscriptions the holder owns.
 */
package com.solvario.giftlib.uiwrapper.holder

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import channel.gift.event.GiftTicketArgs
import channelsession.ChannelSessionApi
import com.solvario.giftlib.core.bean.AngleMarkInfo
import com.solvario.giftlib.core.bean.AngleMarkType
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.OnHolderGestureListener
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import giftticket.GiftTicketHelper
import com.solvario.giftlib.uiwrapper.holder.widget.BorderProgressView
import com.solvario.giftlib.uiwrapper.holder.widget.BorderStartPosition
import com.opensource.svgaplayer.SVGAImageView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil
import event2.EmptyEvent
import event2.TimeEvent
import renroTia.HideGiftTipEvent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import animation.ScaleInAnimation
import ServiceLocator2.ServiceLocator
import java.util.concurrent.TimeUnit
import kotlin.math.max
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * Acts as its own touch listener so every view in the inflated tree feeds one GestureDetector;
 * createItemView must run before binding, because all view fields stay null until then and every
 * display step is null-safe and simply does nothing.
 */
open class DefaultQuadeLioItemViewHolder : QuadeLioItemViewHolder, View.OnTouchListener {

    companion object {
        private const val TAG = "DefaultQuadeLioItemViewHolder"
    }

    /**
     * Set from outside by setGiftTabEnum and read by displayPriceAmountText to choose the amount
     * format.
     */
    private var giftTabEnum: GiftTabEnum? = null
    private var nameView: TextView? = null
    private var priceOrNumView: TextView? = null
    private var amountView: TextView? = null
    private var iconSvgaView: SVGAImageView? = null
    private var iconImageView: ImageView? = null
    private var imageSwitcher: ImageSwitcher? = null
    private var selectedTagView: ImageView? = null
    private var itemView: View? = null
    private var honorLevelView: TextView? = null
    private var lockView: ImageView? = null
    private var borderProgressView: BorderProgressView? = null
    private var angleMarkLtView: ImageView? = null
    private var angleMarkRtView: ImageView? = null
    private var angleMarkLbView: ImageView? = null
    private var angleMarkRbView: ImageView? = null
    private var expiredLabelView: TextView? = null
    private var showOnlyTipsView: TextView? = null
    private var ticketTimeView: TextView? = null
    private var progressTagLayout: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var progressTextView: TextView? = null
    private var itemContainer: RelativeLayout? = null
    private var iconWrapper: FrameLayout? = null
    private var context: Context? = null
    /**
     * Mirrors the selection state; onSingleTapUp posts the hide-tip events only while this is
     * false.
     */
    private var selected: Boolean = false
    /**
     * The currently bound item; innerUpdateViewByAnim compares its id to skip rebinding the same
     * gift, and the timer and free-gift code read and mutate it.
     */
    private var giftShowInfo: GiftShowInfo<*>? = null
    private var position = 0
    private var gestureListener: OnHolderGestureListener? = null
    /**
     * Holds the one-shot subscription that computes free-gift progress; replaced on each
     * startFreeGiftProgress call.
     */
    var freeGiftDisposable: Disposable? = null
    /**
     * Holds the per-second countdown shown while a free gift is used up but its task is still
     * running.
     */
    var countDownDisposableInFreeGift: Disposable? = null
    /**
     * Kept so a new tap can cancel a still-running scale animation before starting another.
     */
    private var selectAnimator: AnimatorSet? = null
    /**
     * Holds only the TimeEvent subscription; registerTimerEvent clears it before adding, so at
     * most one is live.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Text corner marks are created at runtime, so they are tracked here to be removed on the next
     * bind instead of piling up in the container.
     */
    private val textAngleMarkViews = mutableListOf<View>()

    /**
     * Inflates without attaching to parent, finds every child view, applies skin colours and
     * backgrounds when a skin style API exists, hides the optional labels, applies the initial
     * selection size and wires touches and the timer.
     */
    override fun createItemView(
        context: Context?,
        parent: ViewGroup?,
        listener: OnHolderGestureListener?
    ): View? {
        this.context = context
        this.gestureListener = listener
        val layoutResId = layoutResId
        // Inflating with a null root means the layout's own root params are dropped; the caller
        // that adds the view decides its size.
        val itemView = LayoutInflater.from(context).inflate(layoutResId, null)
        itemContainer = itemView.findViewById<View>(R.id.gift_item_container) as RelativeLayout?
        iconWrapper = itemView.findViewById<View>(R.id.iv_gift_icon_wrapper) as FrameLayout?
        itemContainer?.setBackgroundResource(QuadeLioEngine.getSkinStyleApi()?.getQuadeLioItemBg() ?: 0)
        nameView =
            itemView.findViewById(R.id.tv_gift_name)
        nameView?.setTextColor(
            context?.resources?.getColor(
                QuadeLioEngine.getSkinStyleApi()?.getGiftNameTextColor() ?: R.color.gift_panel_text
            ) ?: R.color.gift_panel_text
        )
        priceOrNumView =
            itemView.findViewById(R.id.tv_gift_price_or_num)
        priceOrNumView?.setTextColor(
            context?.resources?.getColor(
                QuadeLioEngine.getSkinStyleApi()?.getGiftPriceOrNumColor() ?: R.color.color_white_60
            ) ?: R.color.color_white_60
        )
        iconSvgaView =
            itemView.findViewById(R.id.sv_gift_icon)
        iconImageView = itemView.findViewById(R.id.iv_gift_icon)
        selectedTagView = itemView.findViewById(R.id.iv_selected_tag)
        selectedTagView?.setImageResource(
            QuadeLioEngine.getSkinStyleApi()?.getItemSelectedBg() ?: R.drawable.com_gift_panel_select_bg
        )
        borderProgressView = itemView.findViewById(R.id.border_progress)
        angleMarkLtView = itemView.findViewById(R.id.iv_gift_jiaobiao_lt)
        angleMarkRtView = itemView.findViewById(R.id.iv_gift_jiaobiao_rt)
        angleMarkLbView = itemView.findViewById(R.id.iv_gift_jiaobiao_lb)
        angleMarkRbView = itemView.findViewById(R.id.iv_gift_jiaobiao_rb)
        expiredLabelView =
            itemView.findViewById(R.id.tv_gift_item_center_label)
        expiredLabelView?.visibility = View.GONE
        showOnlyTipsView =
            itemView.findViewById(R.id.tv_gift_item_show_only_tips)
        showOnlyTipsView?.visibility = View.GONE
        ticketTimeView =
            itemView.findViewById(R.id.tv_ticket_left_time)
        amountView = itemView.findViewById(R.id.tv_gift_amount)
        honorLevelView =
            itemView.findViewById(R.id.tv_gift_honor_level)
        lockView = itemView.findViewById(R.id.iv_gift_lock)

        progressTagLayout = itemView.findViewById(R.id.fl_progress_tag)
        progressBar = itemView.findViewById(R.id.pb_progress)
        progressTextView = itemView.findViewById(R.id.tv_progress_text)
        progressTagLayout?.visibility = View.GONE

        ticketTimeView?.visibility = View.GONE
        honorLevelView?.visibility = View.GONE
        lockView?.visibility = View.GONE

        // Applies the stored selection to the freshly found views, so a holder selected before
        // inflation still shows the tag and the enlarged icon.
        setSelected(selected)
        itemView.also {
            this.itemView = it
        }

        // Long press must be enabled for onLongPress to reach onItemLongPress.
        gestureDetector.setIsLongpressEnabled(true)
        itemView.also {
            // Registration walks the whole tree, so taps on any child reach the gesture detector
            // rather than being consumed by that child.
            registerTouchListener(itemView as ViewGroup)
            // At this point giftShowInfo is usually unbound, so the subscription is only made if
            // an earlier bind left a positive countDownTime; getView repeats the registration
            // later.
            registerTimerEvent()
        }


        return itemView
    }

    override fun bindView(data: GiftShowInfo<*>?, position: Int) {
        // Binding is skipped entirely when the layout has no plain icon view.
        iconImageView?.also { updateView(data, position, iconImageView) }
    }

    override fun getData(): GiftShowInfo<*>? {
        return giftShowInfo
    }

    override fun getGiftTabEnum(): GiftTabEnum? {
        return giftTabEnum
    }

    override fun getPosition(): Int {
        return position
    }

    override fun getView(): View? {
        // Re-registers the timer on every fetch so a ticket countdown bound after creation starts
        // receiving TimeEvents.
        registerTimerEvent()
        return itemView
    }

    override fun onHandleItemSelectEvent() {
        Logger.info(TAG, "onHandleItemSelectEvent")
        // Passes true as isAutoSelect, so the listener is told the selection was programmatic and
        // no scale animation is played.
        onItemSingleClick(true)
    }

    override fun onRelease() {
        // Clearing (not disposing) the composite keeps it reusable, so a later getView can
        // register the timer again.
        compositeDisposable.clear()
        countDownDisposableInFreeGift?.dispose()
    }

    override fun onSelectedTab() {
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The detector's verdict is returned, but the raw event is still forwarded to the listener
        // for every touch, handled or not.
        val onTouchEvent = gestureDetector.onTouchEvent(event)
        onItemTouchEvent(event)
        return onTouchEvent
    }

    override fun onUnselectedTab() {
    }

    /**
     * A count of 0 resets the bound item's count and reruns the progress flow, which dims the cell
     * and starts the countdown; any other count just shows it, e.g. 3 becomes "3个".
     */
    override fun processFreeGiftText(freeGiftCount: Int) {
        if (freeGiftCount == 0) {
            giftShowInfo?.also {
                it.freeGiftCount = 0
                startFreeGiftProgress(it)
            }
        } else {
            priceOrNumView?.also { it.text = "${freeGiftCount}个" }
        }
    }

    override fun setGiftTabEnum(giftTabEnum: GiftTabEnum?) {
        this.giftTabEnum = giftTabEnum
    }

    override fun setSelected(isSelected: Boolean) {
        // Only toggles visibility when it actually changes, then always reapplies the icon size.
        if (selectedTagView?.isVisible != isSelected) {
            selectedTagView?.isVisible = isSelected
        }
        selected = isSelected
        changedSize(isSelected)
    }

    /**
     * Reads the cached free-gift task, works out how much of the required stay time is left, and
     * sets alpha, text, border progress and countdown from it; when the border animation finishes
     * the icon is restored and the gift SVGA is played once.
     */
    override fun startFreeGiftProgress(giftShowInfo: GiftShowInfo<*>) {
        Logger.debug(TAG, "real startFreeGiftProgress called")
        // Both earlier subscriptions are disposed first so a rebind never leaves two progress
        // flows or two countdowns writing into the same views.
        freeGiftDisposable?.dispose()
        countDownDisposableInFreeGift?.dispose()
        // A single emission throttled and moved to the main thread, so the work below runs once
        // per call on the UI thread.
        freeGiftDisposable = Flowable.just("")
            .throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The manager is fetched through the service locator and cast; a missing cached
                // task makes every time value 0.
                val cacheFreeRalmeNo =
                    (ServiceLocator.getService(FreeRalmeNoManager::class.java) as FreeRalmeNoManager).getCacheFreeRalmeNo()
                //领取礼物的开始时间
                val longValue = cacheFreeRalmeNo?.task_info?.taskReceiveTimestamp ?: 0L
                //已经送礼的日常时间 秒
                var freeGiftStayTime = cacheFreeRalmeNo?.task_info?.cur_task?.cur_stay_time ?: 0L
                //日常赠送的总时长 秒
                var freeGiftAllStayTime = cacheFreeRalmeNo?.task_info?.cur_task?.require_stay_time ?: 0L
                //系统当前时间
                val curSystemTime = System.currentTimeMillis()
                //系统当前时间与领取时间的时差 毫秒
                val hasGoTimeStamp = curSystemTime - longValue
                val freeGiftCount = giftShowInfo.freeGiftCount
                //日常赠送剩余时间 秒
                val remainTime = (freeGiftAllStayTime * 1000 - (freeGiftStayTime * 1000) - hasGoTimeStamp) / 1000
                Logger.info(
                    TAG,
                    "freeGiftAllStayTime = $freeGiftAllStayTime, freeGiftStayTime = $freeGiftStayTime, curSystemTime = $curSystemTime, timsStamp = $longValue, remainTime = $remainTime, hasGoTimeStamp = $hasGoTimeStamp"
                )
                // A zero count leaves the price text from onlyBindText in place unless the day-end
                // branch below replaces it.
                if (freeGiftCount > 0) {
                    priceOrNumView?.text = "$freeGiftCount" + "个"
                }
                // Dims the cell and shows the day-finished text only when the gift is flagged
                // ended and no free count is left.
                if (giftShowInfo.freeGiftEnd && freeGiftCount == 0) {
                    nameView?.alpha = 0.3f
                    priceOrNumView?.alpha = 0.3f
                    iconImageView?.alpha = 0.3f
                    borderProgressView?.alpha = 0.3f
                    priceOrNumView?.text = "今日已领完"
                }

                // Progress is only drawn while time remains and the item has a task; otherwise
                // alpha and border are left as set above.
                if (remainTime > 0 && giftShowInfo.freeGiftHasTask) {
                    // With the numbers above, (100000 + 50000) / 300000 gives 0.5, meaning the
                    // border starts half drawn and the whole run spans 300,000 ms.
                    val curProgress =
                        (freeGiftStayTime * 1000F + hasGoTimeStamp) / (1000F * freeGiftAllStayTime)
                    val curAllTime = freeGiftAllStayTime * 1000
                    val url = giftShowInfo.freeGiftSvga
                    Logger.debug(TAG, "curProgress=${curProgress},curAllTime=${curAllTime}")
                    // No count left: the cell stays dimmed and the remaining seconds are shown as
                    // a countdown; with a count, everything returns to full opacity.
                    if (freeGiftCount == 0) {
                        nameView?.alpha = 0.3f
                        priceOrNumView?.alpha = 0.3f
                        iconImageView?.alpha = 0.3f
                        borderProgressView?.alpha = 0.3f
                        countdown(remainTime.toInt())
                    } else {
                        nameView?.alpha = 1f
                        priceOrNumView?.alpha = 1f
                        iconImageView?.alpha = 1f
                        borderProgressView?.alpha = 1f
                    }

                    Logger.debug(TAG, "startProgress start")
                    // Stroke width and corner radius are converted from 1 dp and 8 dp using the
                    // app's display density, falling back to system resources when no app context
                    // is configured.
                    borderProgressView?.setProgressColor(ColorUtil.getColor(R.color.color_gift_item_progress))
                    // 设置描边宽度
                    borderProgressView?.setStrokeWidth(
                        1f * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density
                    )
// 设置圆角半径
                    borderProgressView?.setCornerRadius(
                        8f * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density
                    )
// 设置起始位置
                    borderProgressView?.setStartPosition(BorderStartPosition.TOP)
// 开始进度动画
                    borderProgressView?.startProgress(curProgress, curAllTime) {
                        // Runs when the border animation completes; the border keeps its alpha,
                        // the text and icon go back to full, and the SVGA from the gift URL plays
                        // once if a context is held.
                        Logger.debug(TAG, "startProgress end")
                        nameView?.alpha = 1f
                        priceOrNumView?.alpha = 1f
                        iconImageView?.alpha = 1f
                        context?.also {
                            ImageManager.instance().loadGiftSvga(it, url, iconSvgaView, loops = 1)
                        }
                    }
                }
            })
    }

    override fun toString(): String {
        return "GiftItemViewHolder{" +
                " position=" + position +
                ", isSelected=" + selected +
                ", giftItem=" + giftShowInfo +
                '}'
    }

    /**
     * Animated rebind used when the panel pages; isNext picks the slide direction.
     */
    override fun updateViewByAnim(data: GiftShowInfo<*>?, position: Int, isNext: Boolean) {
        innerUpdateViewByAnim(data, position, isNext)
    }

    /**
     * Subclasses override this to supply a different layout; it must still hold the view ids
     * looked up in createItemView, or the matching fields stay null.
     */
    @get:LayoutRes
    protected open val layoutResId: Int
        /**
         * 子类可重写来定制不同的布局
         */
        get() = R.layout.com_gift_panel_grid_item_layout

    protected fun getIconImageView(): ImageView? {
        return iconImageView
    }

    protected fun setIconImageView(iconImageView: ImageView?) {
        this.iconImageView = iconImageView
    }

    protected fun getIconSvgaImageView(): SVGAImageView? {
        return iconSvgaView
    }

    protected fun setIconSvgaImageView(iconSvgaView: SVGAImageView?) {
        this.iconSvgaView = iconSvgaView
    }

    /**
     * Delegates the click to the listener, whose callback reports whether it handled it; only a
     * handled, user-made click plays the scale animation on the icon.
     */
    protected open fun onItemSingleClick(isAutoSelect: Boolean) {
        Logger.debug(TAG, "onItemSingleClick called")
        if (itemView == null || gestureListener == null) {
            return
        }
        gestureListener!!.onItemSingleClick(itemView!!, isAutoSelect) { onHandleInner ->
            getIconImageView()?.let { iconImageView ->
                Logger.debug(
                    TAG,
                    "[onItemSingleClick] onHandleInner:$onHandleInner,isAutoSelect:$isAutoSelect"
                )
                // Auto-selection skips the animation, so programmatic selection changes stay
                // silent.
                if (onHandleInner && !isAutoSelect) {
                    if (selectAnimator != null && selectAnimator!!.isRunning) {
                        selectAnimator!!.cancel()
                    }
                    // For items of type 17 the icon's parent group is scaled instead of the icon
                    // alone, provided that parent is a ViewGroup.
                    val needAnim = giftShowInfo != null && giftShowInfo!!.type == 17
                    val view = if (needAnim && iconImageView.parent is ViewGroup) {
                        iconImageView.parent as ViewGroup
                    } else {
                        iconImageView
                    }
                    // The animator from ScaleInAnimation is stored so the next click can cancel it
                    // while running.
                    selectAnimator = ScaleInAnimation.createAnimator(view)
                }
            }
        }
    }

    /**
     * Selected icons are 56 dp square and unselected ones 48 dp; when the icon has no params yet,
     * FrameLayout params are created.
     */
    protected open fun changedSize(select: Boolean) {
        iconImageView?.also {
            val layoutParams = (it.layoutParams ?: FrameLayout.LayoutParams(0, 0)).also {
                it.height = ScreenUtil.dp(if (select) 56 else 48)
                it.width = ScreenUtil.dp(if (select) 56 else 48)
            }
            it.layoutParams = layoutParams
        }
    }

    /**
     * With all defaults false this hides every corner image; passing one flag shows that corner
     * and hides the other three.
     */
    private fun handleAngleMarkView(
        lt: Boolean = false,
        rt: Boolean = false,
        rb: Boolean = false,
        lb: Boolean = false
    ) {
        this.angleMarkLtView?.also { it.isVisible = lt }
        this.angleMarkRtView?.also { it.isVisible = rt }
        this.angleMarkRbView?.also { it.isVisible = rb }
        this.angleMarkLbView?.also { it.isVisible = lb }
    }



    /**
     * Forwards each raw touch to the listener; the callback result is only logged.
     */
    private fun onItemTouchEvent(event: MotionEvent?) {
        if (itemView == null || gestureListener == null) {
            return
        }
        gestureListener!!.onItemTouchEvent(itemView!!, event) { onHandleInner ->
            Logger.debug(
                TAG,
                "onItemTouchEvent called onHandleInner:$onHandleInner"
            )
        }
    }

    /**
     * Builds an ImageSwitcher whose factory makes full-size FIT_CENTER image views and puts it
     * into the icon wrapper in place of the plain icon.
     */
    private fun initImageSwitcher() {
        imageSwitcher = ImageSwitcher(context).also { imageSwitcher ->
            imageSwitcher.setFactory {
                ImageView(context).also {
                    it.scaleType = ImageView.ScaleType.FIT_CENTER
                    it.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        // The plain icon is removed, so after the first animated bind the switcher is the only
        // image shown and the icon field points at a detached view.
        iconWrapper?.removeView(iconImageView)
        iconWrapper?.addView(imageSwitcher, layoutParams)
    }

    /**
     * 图片从左边滑出，右边滑入
     */
    private fun slideToLeft() {
        // Loads the right-in and left-out animation pair.
        imageSwitcher?.inAnimation = AnimationUtils.loadAnimation(context, R.anim.color_gift_slide_right_in)
        imageSwitcher?.outAnimation = AnimationUtils.loadAnimation(context, R.anim.color_gift_slide_left_out)
    }

    /**
     * 图片从右边滑出，左边滑入
     */
    private fun slideToRight() {
        // Loads the left-in and right-out animation pair.
        imageSwitcher?.inAnimation = AnimationUtils.loadAnimation(context, R.anim.color_gift_slide_left_in)
        imageSwitcher?.outAnimation = AnimationUtils.loadAnimation(context, R.anim.color_gift_slide_right_out)
    }

    /**
     * Skips the same gift, creates the switcher lazily, picks the slide direction, rebinds the
     * text views, then swaps the image only when the icon URL differs from the one stored in the
     * switcher's tag.
     */
    private fun innerUpdateViewByAnim(data: GiftShowInfo<*>?, position: Int, isNext: Boolean) {
        // Also true when both ids are null, for example when null data comes in while nothing is
        // bound.
        if (giftShowInfo?.id == data?.id) {
            return
        }
        if (imageSwitcher == null) {
            initImageSwitcher()
        }
        if (isNext) {
            slideToRight()
        } else {
            slideToLeft()
        }

        data?.also {
            onlyBindText(data)
            imageSwitcher?.also {
                // The tag remembers the last icon URL, so paging back to a gift with the same icon
                // does not reload or animate.
                val isTag = data.icon == it.tag
                if (isTag) {
                    return@also
                }
                // Setting the placeholder advances the switcher, which plays the in and out
                // animations; the real image is then loaded into the newly current view.
                it.setImageResource(R.drawable.com_icon_gift_default)

                ImageManager.instance().display(
                    data.icon,
                    it.currentView as ImageView,
                    QuadeLioEngine.getSkinStyleApi()?.getIconGiftDefault() ?: R.drawable.com_icon_gift_default
                )

                it.tag = data.icon
            }
        }
        giftShowInfo = data
        this.position = position
    }

    /**
     * Loads the icon and binds the text, then records the item and position; null data leaves the
     * holder unchanged.
     */
    private fun updateView(data: GiftShowInfo<*>?, position: Int, imageView: ImageView?) {
        if (data == null) {
            return
        }

        // Gifts flagged isTieBaGift use their tieBaIcon URL instead of the normal icon.
        val url = if (data.isTieBaGift) data.tieBaIcon else data.icon
        ImageManager.instance().display(
            url,
            imageView,
            QuadeLioEngine.getSkinStyleApi()?.getIconGiftDefault() ?: R.drawable.com_icon_gift_default
        )
        onlyBindText(data)
        giftShowInfo = data
        this.position = position
    }

    /**
     * The order matters: show-only tips set the icon alpha first, corner marks are shown next, the
     * progress tag then hides the top-left mark, and the free or ticket branch may override alpha
     * again.
     */
    private fun onlyBindText(data: GiftShowInfo<*>) {
        nameView?.text = data.name
        displayPriceAmountText(data)

        // 过期商品逻辑
        displayExpiredLabel(data)
        displayShowOnlyTips(data)

        displayJiaobiao(data)

        // 是否显示进度条
        displayProgressTag(data)

        // Free gifts get the progress flow, ticket gifts get the countdown overlay plus price, all
        // other gifts just show the price.
        if (data.isFreeGift) {
            displayFreeGiftProgress(data)
        } else if (data.isTicketGift) {
            displayTicket()
            priceOrNumView?.text = data.price
        } else {
            priceOrNumView?.text = data.price
        }

        // 是否显示荣耀等级或者亲密等级
        showHonorOrRelationLevel(data)
    }

    /**
     * 启动注册TimerEvent
     */
    private fun registerTimerEvent() {
        // Drops any earlier subscription first so repeated calls never stack listeners.
        compositeDisposable.clear()
        // Only items with a positive countDownTime listen for TimeEvents; each event counts down
        // one step.
        if ((giftShowInfo?.countDownTime ?: 0) > 0) {
            // onTerminateDetach releases the references to this holder once the stream ends.
            val disposable = EventBus.getDefault()
                .observeEvent(TimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(Consumer {
                    displayCountDownTime()
                })
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Recursively marks each view long-clickable and routes its touches here, depth first through
     * nested groups.
     */
    private fun registerTouchListener(viewGroup: ViewGroup) {
        viewGroup.isLongClickable = true
        viewGroup.setOnTouchListener(this)
        for (i in 0 until viewGroup.childCount) {
            val childView: View? = viewGroup.getChildAt(i)
            childView?.isLongClickable = true
            childView?.setOnTouchListener(this)
            if (childView is ViewGroup) {
                registerTouchListener(childView)
            }
        }
    }

    /**
     * Maps long presses and single taps to the listener callbacks; taps always return true so the
     * tap is treated as consumed.
     */
    private val gestureDetector: GestureDetector =
        GestureDetector(
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent?) {
                    onItemLongPress()
                }

                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    // Tapping an item that is not yet selected posts the hide-tip and empty events
                    // before the click is handled.
                    if (!selected) {
                        EventBus.getDefault().post(HideGiftTipEvent(1))
                        EventBus.getDefault().post(EmptyEvent())
                    }
                    onItemSingleClick(false)
                    return true
                }
            })

    /**
     * Forwards a long press on the root item view to the listener; the callback result is only
     * logged.
     */
    private fun onItemLongPress() {
        Logger.debug(TAG, "onItemLongPress called")
        if (itemView == null || gestureListener == null) {
            return
        }
        gestureListener!!.onItemLongPress(itemView!!) { onHandleInner: Boolean ->
            Logger.debug(
                TAG,
                "onItemClick called onHandleInner:$onHandleInner"
            )
        }
    }

    /**
     * Shows the remaining seconds with an "s" suffix, replacing any countdown already running.
     */
    private fun countdown(countTime: Int) {
        Logger.info(TAG, "countdown = $countTime")
        countDownDisposableInFreeGift?.dispose()
        // Example: 3 shows "3s", "2s", "1s", then "0s"; errors are only logged.
        countDownDisposableInFreeGift = rxCountdown(countTime).subscribe(Consumer { integer: Int ->
            if (integer > 0) {
                priceOrNumView?.text = "$integer" + "s"
            } else if (integer == 0) {
                priceOrNumView?.text = "0s"
            }
        }, Consumer { e: Throwable ->
            Logger.error(TAG, e.toString())
        })
    }

    /**
     * Called on each TimeEvent: counts the bound item's countDownTime down by one and refreshes
     * the ticket overlay.
     */
    private fun displayCountDownTime() {
        giftShowInfo?.also {
            if (it.countDownTime > 0) {
                // Example: from 2, the first event gives 1 and updates the text; the second gives
                // 0, which activates the ticket.
                it.countDownTime--

                if (it.countDownTime <= 0) {
                    val giftTicket =
                        GiftTicketHelper.getGiftTicket(it.data as? GiftInfo)
                    Logger.info(
                        TAG, "礼物券生效 ${it.id}, ${giftTicket?.propsId}"
                    )
                    // Stops listening to TimeEvents once the countdown ends, so later events do
                    // not change the item.
                    compositeDisposable.clear()
                    // The refresh event carrying the ticket is posted 2000 ms later on the task
                    // executor.
                    YYTaskExecutor.executeDelayed({
                        Logger.info(TAG, "刷新包裹")
                        EventBus.getDefault().post(GiftTicketArgs(giftTicket))
                    }, 2000)
                }

                displayTicket()
            }
        }
    }

    /**
     * With no time left the icon is fully opaque and the time label is hidden; otherwise the icon
     * dims to 0.3 and the label shows the formatted remaining time.
     */
    private fun displayTicket() {
        if ((giftShowInfo?.countDownTime ?: 0) <= 0) {
            iconImageView?.alpha = 1.0f
            ticketTimeView?.isVisible = false
        } else {
            iconImageView?.alpha = 0.3f
            ticketTimeView?.isVisible = true
            ticketTimeView?.text = GiftTicketHelper.formatCountdown(giftShowInfo?.countDownTime)
        }
    }

    /**
     * Emits from time down to 0 once a second, starting at once.
     */
    private fun rxCountdown(time: Int): Observable<Int> {
        // Negative input is clamped, so it emits a single 0.
        val countTime = max(0, time)
        // take(countTime + 1) stops the interval after the 0 value; for 3 the map gives 3, 2, 1,
        // 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { aLong: Long -> (countTime - aLong).toInt() }
            .take(countTime + 1.toLong())
    }

    /**
     * Package-card tabs under the two listed mask types show priceLong divided by 1000 through
     * PriceUtils, for example 12345 becomes 12.345 before formatting; all other cases show
     * priceLong as-is.
     */
    private fun displayPriceAmountText(data: GiftShowInfo<*>) {
        if (getGiftTabEnum() == GiftTabEnum.PackageCard &&
            (PlatformUtil.maskType() == MaskType.TIEBA || PlatformUtil.maskType() == MaskType.HAOKAN)
        ) {
            Logger.debug(TAG, "PackageCard")
            amountView ?: return
            amountView?.text = PriceUtils.format(data.priceLong.toDouble() / 1000)
        } else {
            Logger.debug(TAG, "Normal")
            amountView ?: return
            amountView?.text = data.priceLong.toString()
        }
    }

    /**
     * A progress tag with a positive total is shown as count/total with a matching bar, for
     * example 2/5; a missing prop or a total of 0 hides the tag.
     */
    private fun displayProgressTag(data: GiftShowInfo<*>) {
        val progressProp = data.progressProp
        if (progressProp != null && progressProp.total > 0) {
            progressTagLayout?.isVisible = true
            // The tag occupies the top-left corner, so any top-left mark shown by displayJiaobiao
            // just before is hidden.
            angleMarkLtView?.isVisible = false
            progressTextView?.text = "${progressProp.count}/${progressProp.total}"
            progressBar?.max = progressProp.total
            progressBar?.progress = progressProp.count
        } else {
            progressTagLayout?.isVisible = false
        }
    }

    /**
     * The tips label shows only for items that carry expiry info saying they are not expired and
     * have tips text; missing expiry info counts as expired.
     */
    private fun displayShowOnlyTips(data: GiftShowInfo<*>) {
        if (showOnlyTipsView != null) {
            val isNotExpired = data.expired?.isExpired?.not() ?: false
            val show = isNotExpired && data.showOnlyPropsTips.isNotEmpty()
            if (show) {
                showOnlyTipsView?.text = data.showOnlyPropsTips
            }
            showOnlyTipsView?.isVisible = show
        }
        // Unlike the label, the 0.6 icon dimming depends on the tips text alone, even when the
        // layout has no tips view.
        val toShow = data.showOnlyPropsTips.isNotEmpty()
        iconImageView?.also { it.alpha = if (toShow) 0.6f else 1f }
    }

    /**
     * The centre label shows only when the expiry info says expired; a missing value hides it.
     */
    private fun displayExpiredLabel(data: GiftShowInfo<*>) {
        expiredLabelView?.also {
            it.apply {
                visibility = if (data.expired?.isExpired == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Honor gifts with privilege text take precedence; otherwise a positive relation-level limit
     * is shown; otherwise both the level text and the lock are hidden.
     */
    private fun showHonorOrRelationLevel(data: GiftShowInfo<*>) {
        if (data.isHonorGift && data.privilegeText.isNotEmpty()) {
            displayHonorLevel(data)
        } else if (data.relationLevelLimit > 0) {
            displayRelationLevel(data)
        } else {
            honorLevelView?.isVisible = false
            lockView?.isVisible = false
        }
    }

    /**
     * Shows the privilege text and locks the item when it is an honor gift that is not unlocked.
     */
    private fun displayHonorLevel(data: GiftShowInfo<*>) {
        if (data.privilegeText.isNotEmpty()) {
            honorLevelView?.isVisible = true
            honorLevelView?.text = data.privilegeText
            if (data.isHonorGift && !data.unlock) {
                lockView?.isVisible = true
            } else {
                lockView?.isVisible = false
            }
        } else {
            honorLevelView?.isVisible = false
            lockView?.isVisible = false
        }
    }

    /**
     * Free-gift display is the same flow as startFreeGiftProgress, run on every text bind.
     */
    private fun displayFreeGiftProgress(data: GiftShowInfo<*>) {
        startFreeGiftProgress(data)
    }

    /**
     * Shows "Lv" plus the limit, and locks a relation gift when the current channel relation level
     * is below it; example: limit 5 with level 3 shows "Lv5" and the lock.
     */
    private fun displayRelationLevel(data: GiftShowInfo<*>) {
        if (data.relationLevelLimit > 0) {
            honorLevelView?.isVisible = true
            honorLevelView?.text = "Lv" + data.relationLevelLimit

            // With no channel session available the level counts as 0, so any relation gift with a
            // positive limit shows as locked.
            val relationLevel = DartsApi.getDartsNullable(ChannelSessionApi::class.java)?.relationLevel ?: 0
            if (data.isRelationGift && relationLevel < data.relationLevelLimit) {
                lockView?.isVisible = true
            } else {
                lockView?.isVisible = false
            }
        } else {
            honorLevelView?.isVisible = false
            lockView?.isVisible = false
        }
    }

    /**
     * Resets all corner marks, then draws each mark by type: text marks as new views, Res marks
     * from a drawable id, and any other type from an icon URL.
     */
    private fun displayJiaobiao(data: GiftShowInfo<*>) {
        // Hides the four image corners before redrawing, so marks from a previous item do not
        // remain.
        handleAngleMarkView()
        // Text marks from the previous bind are removed from the container and forgotten before
        // new ones are added.
        itemContainer?.also { container -> textAngleMarkViews.forEach { container.removeView(it) } }
        textAngleMarkViews.clear()
        val angleMarks = data.angleMarkInfo
        // Image marks hide the other corners when shown, so with several image marks only the last
        // one processed stays visible; text marks are separate views and are not affected.
        angleMarks?.forEach {
            when (it.type) {
                AngleMarkType.Text -> {
                    itemContainer?.also { container -> displayTextAngleMark(it, container) }
                }
                AngleMarkType.Res -> {
                    // iconRes is converted to an Int drawable id; a null value draws nothing.
                    it.iconRes?.toInt()?.also { display ->
                        displayResAngleMark(
                            it.pos,
                            display
                        )
                    }
                }
                else -> {
                    Logger.debug(
                        TAG,
                        "id=${data.id} name=${data.name}  icon=${it.icon}"
                    )
                    // Marks without an icon URL draw nothing.
                    it.icon?.also { display ->
                        displayIconAngleMark(
                            it.pos,
                            display
                        )
                    }
                }
            }
        }
    }

    /**
     * Positions 1 to 4 are top-left, top-right, bottom-right and bottom-left; any other value
     * draws nothing and leaves all corners hidden.
     */
    private fun displayResAngleMark(pos: Int, @DrawableRes res: Int) {
        when (pos) {
            1 -> {
                handleAngleMarkView(lt = true)
                angleMarkLtView?.setImageResource(res)
            }
            2 -> {
                handleAngleMarkView(rt = true)
                angleMarkRtView?.setImageResource(res)
            }
            3 -> {
                handleAngleMarkView(rb = true)
                angleMarkRbView?.setImageResource(res)
            }
            4 -> {
                handleAngleMarkView(lb = true)
                angleMarkLbView?.setImageResource(res)
            }
        }
    }

    /**
     * Same position mapping as the Res marks, but the image is loaded from a URL with -1 passed as
     * the placeholder.
     */
    private fun displayIconAngleMark(pos: Int, icon: String) {
        when (pos) {
            1 -> {
                handleAngleMarkView(lt = true)
                ImageManager.instance().display(icon, angleMarkLtView, -1)
            }
            2 -> {
                handleAngleMarkView(rt = true)
                ImageManager.instance().display(icon, angleMarkRtView, -1)
            }
            3 -> {
                handleAngleMarkView(rb = true)
                ImageManager.instance().display(icon, angleMarkRbView, -1)
            }
            4 -> {
                handleAngleMarkView(lb = true)
                ImageManager.instance().display(icon, angleMarkLbView, -1)
            }
        }
    }

    /**
     * Builds a white 9 sp pill with a left-to-right gradient, pins it to the corner given by pos,
     * and records it for removal on the next bind.
     */
    @SuppressLint("Range")
    private fun displayTextAngleMark(angleMarkInfo: AngleMarkInfo, itemView: RelativeLayout) {
        val textView = TextView(context)
        textView.text = angleMarkInfo.desc
        textView.setTextColor(Color.WHITE)
        textView.textSize = 9F
        val padding = ScreenUtil.dp(5)
        textView.setPadding(padding, 0, padding, 0)
        // An unparsable start or end colour falls back to an empty colour array instead of failing
        // the bind.
        val colors = try {
            intArrayOf(
                ColorUtil.parseColor(angleMarkInfo.colorStart),
                ColorUtil.parseColor(angleMarkInfo.colorEnd)
            )
        } catch (e: Exception) {
            intArrayOf()
        }

        // Corners use 10 dp radii; cornerRadii takes x/y pairs for top-left, top-right,
        // bottom-right and bottom-left in that order.
        val background = GradientDrawable()
        val radius = ScreenUtil.dpF(10)
        background.gradientType = GradientDrawable.LINEAR_GRADIENT
        background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        background.colors = colors
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The corner touching the cell's own corner gets radius 0: bottom-left for pos 1 at
        // top-left, top-right for pos 2 at top-right, top-left for pos 3 at bottom-left,
        // bottom-right for pos 4 at bottom-right.
        when (angleMarkInfo.pos) {
            1 -> {
                background.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, 0f, 0f)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            2 -> {
                background.cornerRadii =
                    floatArrayOf(radius, radius, 0f, 0f, radius, radius, radius, radius)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            3 -> {
                background.cornerRadii =
                    floatArrayOf(0f, 0f, radius, radius, radius, radius, radius, radius)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            4 -> {
                background.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, radius, radius)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
        textView.background = background
        // An unknown pos adds no alignment rules, so the pill lands at the container's top-left
        // with all corners rounded.
        itemView.addView(textView, params)
        textAngleMarkViews.add(textView)
    }
}
