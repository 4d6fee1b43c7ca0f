/*
 * Shows a gift tip view inside parentView, positioned above a clicked (type 1) or long-pressed
 * (type 2) target view. show clears any previous tip, selects the render for the type, lets it
 * fill its content, measures it, derives margins from the target's screen location and posts
 * addView onto the parent. Click tips hide themselves after 5 seconds through hideRunnable on a
 * main-thread handler. The last location, centering flag and target width are kept so relayTipView
 * can move the tip up later. PropTitleComponent is given this object as its TipViewRelay. hide
 * only dismisses long-press tips and hide2 only dismisses click tips.
 */
package com.solvario.giftlib.core.tips

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader

/**
 * 外界show状态的入口
 */
class JalraVikLayoutViewImpl(
    private val context: Context,
    private val parentView: ViewGroup,
    private val bussTipLongClickViewRender: AbsBussTipViewRender,
    private val bussTipOnClickViewRender: AbsBussTipViewRender
) : JalraVikView, TipViewRelay {

    private val tag = "JalraVikLayoutViewImpl"

    // 1: 点击, 2: 长按
    private var type = 2

    /**
     * Bound to the main looper, so hideRunnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Stays null until the first showPopupTips, and relayTipView does nothing while it is null.
     */
    private var lastLocation: IntArray? = null

    private var lastIsCenter = false

    private var lastViewWidth = 0

    private var targetView: View? = null
    private var currentRender: AbsBussTipViewRender? = null

    private var propTitleComponent: PropTitleComponent? = null

    private fun realHide() {
        currentRender?.let {
            if (ViewCompat.isAttachedToWindow(it)) {
                parentView.removeView(it)
            }
        }
        //移除外接View
        currentRender?.cleanAppendItemView()
        propTitleComponent?.onDestroy()
        propTitleComponent = null
    }

    /**
     * Cancelling the pending hide stops an earlier click tip's 5-second timer from hiding the tip
     * that is about to be shown.
     */
    private fun reset() {
        realHide()
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * For a type other than 1 or 2, the type is still stored, but the function returns before
     * assigning currentRender, so the previous render stays selected.
     */
    private fun setType(type: Int) {
        this.type = type
        currentRender = when (type) {
            2 -> bussTipLongClickViewRender
            1 -> bussTipOnClickViewRender
            else -> return
        }
    }

    /**
     * A null target keeps the previous target view, so the tip is placed at the old target's
     * location.
     */
    private fun setTargetView(targetView: View?) {
        targetView ?: return
        this.targetView = targetView
    }

    /**
     * Click tips are always centered on the target. Only long-press tips honour the caller's flag.
     */
    private fun configIsCenter(isCenter: Boolean): Boolean {
        if (type == 1)
            return true
        return isCenter
    }

    private val hideRunnable = Runnable {
        realHide()
    }

    override fun hide() {
        if (type == 2)
            realHide()
    }

    override fun hide2() {
        if (type == 1)
            realHide()
    }

    /**
     * Reuses the saved placement and the tip's current measured size without measuring again.
     * Example: target y 800, tip height 120, appendHeight 60 gives marginTop 620.
     */
    override fun relayTipView(appendHeight: Int) {
        val location = lastLocation ?: return
        val renderLocal = currentRender?.takeIf { ViewCompat.isAttachedToWindow(it) } ?: return

        // Placed as showPopupTips placed it, with the tip's current width.
        val marginLeft = tipMarginLeft(location, lastIsCenter, lastViewWidth, renderLocal.measuredWidth)

        val marginTop =
            location[1] - (renderLocal.measuredHeight + appendHeight)
        Logger.i(tag, "relayTipView: marginLeft = $marginLeft")
        Logger.i(tag, "relayTipView: marginTop = $marginTop")
        val layoutParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = marginTop
        layoutParams.leftMargin = marginLeft
        renderLocal.layoutParams = layoutParams
        // requestLayout makes the parent apply the new margins on its next layout pass.
        renderLocal.layout(marginLeft, marginTop, 0, 0)
        renderLocal.requestLayout()
    }

    /**
     * 外界调用Show状态入口
     */
    override fun show(
        type: Int,
        giftType: String,
        targetView: View?,
        num: Int,
        gift: GiftShowInfo<*>,
        listener: PropTitleListener?,
        isCenter: Boolean,
        jalraVik: JalraVik?
    ) {
        // reset has to run before setType, because realHide removes whichever render is still
        // current from the previous show.
        reset()
        setType(type)

        setTargetView(targetView)

        // Stays at (0, 0) when no target view has ever been set.
        val location = intArrayOf(0, 0)
        this.targetView?.getLocationOnScreen(location)
        createGiftPopupTips(
            giftType,
            location, num,
            gift, listener,
            configIsCenter(isCenter),
            this.targetView?.width ?: 0,
            jalraVik
        )
        // Only click tips close on their own, 5000 ms after showing.
        if (type == 1) {
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 5000L)
        }
    }

    /**
     * Click tips add ImageLoader.load(14) to their top margin. Long-press tips add nothing.
     */
    private fun configTopOffset(): Int {
        return if (type == 1) {
            ImageLoader.load(14).toInt()
        } else {
            0
        }
    }

    private fun configPropTitleComponent(
        giftShowInfo: GiftShowInfo<*>,
        propTitleListener: PropTitleListener?
    ) {
        //判断是不是在房间内 则显示 PropTitleListener 带有称号的 礼物
        if (type == 2 && ServiceLocator.get(ITemplateManager::class.java).isLoveRoom()) {
            currentRender?.let {
                val titleComponent = PropTitleComponent(context, this, it)
                this@JalraVikLayoutViewImpl.propTitleComponent = titleComponent
                titleComponent.init(giftShowInfo, propTitleListener)
            }
        }
    }

    /**
     * 展示
     */
    private fun createGiftPopupTips(
        giftType: String,
        location: IntArray,
        num: Int,
        giftShowInfo: GiftShowInfo<*>,
        propTitleListener: PropTitleListener?,
        isCenter: Boolean,
        // 长按或者点击的view的宽度
        viewWidth: Int = 0,
        tips: JalraVik?
    ) {
        Logger.i(
            tag,
            "[createGiftPopupTips] " +
                    "giftName=${giftShowInfo.name} " +
                    "userTitleList=${giftShowInfo.userTitleList} " +
                    "selectedNum=${num} viewWidth=$viewWidth"
        )

        // The render is filled before showPopupTips runs, so the measurement there reflects this
        // gift's content.
        currentRender?.render(tips, giftType, giftShowInfo, num)

        //最后渲染展示出来
        showPopupTips(location, isCenter, viewWidth)

        // 展示礼物属性弹框
        configPropTitleComponent(giftShowInfo, propTitleListener)

        // Reported once for each tip that is shown.
        WellatoReporter.reportEvent60132781()
    }

    /**
     * 超出屏幕右侧时贴右边；居中时相对目标View居中
     */
    private fun tipMarginLeft(location: IntArray, isCenter: Boolean, viewWidth: Int, tipWidth: Int): Int =
        if (location[0] + tipWidth > DensityUtil.getScreenWidth(context)) {
            if (isCenter) {
                val baseMarginLeft = location[0] - (tipWidth - viewWidth) / 2
                if (baseMarginLeft > DensityUtil.getScreenWidth(context) - tipWidth) {
                    DensityUtil.getScreenWidth(context) - tipWidth
                } else {
                    baseMarginLeft
                }
            } else {
                DensityUtil.getScreenWidth(context) - tipWidth
            }
        } else {
            if (isCenter) {
                val baseMarginLeft = (location[0] - (tipWidth - viewWidth) / 2)
                if (baseMarginLeft < 0) {
                    location[0]
                } else {
                    baseMarginLeft
                }
            } else {
                location[0]
            }
        }

    /**
     * 弹窗展示
     */
    private fun showPopupTips(
        location: IntArray,
        isCenter: Boolean,
        viewWidth: Int,
    ) {
        Logger.i(tag, "mOnGiftLongClickListener: location = ${location.contentToString()}")

        // Saved for relayTipView, which repeats this placement later.
        lastLocation = location
        lastIsCenter = isCenter
        lastViewWidth = viewWidth
        // UNSPECIFIED specs let the render report its natural content size.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        currentRender?.measure(widthSpec, heightSpec)
        Logger.i(
            tag,
            "mOnGiftLongClickListener: clicker popup size = ${currentRender?.measuredWidth}, ${currentRender?.measuredHeight}"
        )
        val marginLeft = tipMarginLeft(location, isCenter, viewWidth, currentRender?.measuredWidth ?: 0)
        // Puts the tip's bottom edge ImageLoader.load(4) above the target's top edge.
        val marginTop =
            location[1] - (currentRender?.measuredHeight
                ?: 0) - ImageLoader.load(4).toInt()
        Logger.i(tag, "mOnGiftLongClickListener: clicker marginLeft = $marginLeft")
        Logger.i(tag, "mOnGiftLongClickListener: clicker marginTop = $marginTop")
        val layoutParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The extra offset is applied only to the layout params, not to the immediate layout call
        // below.
        layoutParams.topMargin = marginTop + configTopOffset()
        layoutParams.leftMargin = marginLeft
        currentRender?.apply {
            this.layoutParams = layoutParams
            layout(marginLeft, marginTop, 0, 0)
            // A View can have only one parent, so it is detached from any current parent before
            // being added again.
            val parent = this.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(this)
            }
            // addView runs later on parentView's queue, and any exception it throws is logged
            // rather than propagated.
            parentView.post {
                try {
                    parentView.addView(this)
                } catch (e: Exception) {
                    Logger.error(tag, "addView error", e)
                }
            }
        }
    }
}
