/*
 * Renders a user-entry banner from the new-style banner data: prefix, nickname, suffix, medal,
 * honor-grade icon and background image. bindEffectInfo fills the views and then calls
 * adjustNickWidth. That method measures the visible icons and nickname against the space between
 * the center container and the suffix text. When they do not fit, the nickname's maxWidth is
 * reduced and a scroll restart is posted; otherwise any pending restart is cancelled and scrolling
 * is finished. Detaching from the window also cancels the posted restart.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import app.banner.UserEnterInfo2
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import kotlin.jvm.JvmOverloads

/**
 * 用户进场横幅展示样式
 */
class EnterShowBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Fields declared before init get their null initializers applied first, so bindViews can fill
     * them. If they were moved below init, they would be reset to null after binding.
     */
    private var titleContainer: View? = null//标题容器

    private var prefixTv: TextView? = null

    private var suffixTv: TextView? = null

    private var nickTv: EMarqueeTextView? = null

    private var medalImg: ImageView? = null//勋章图标

    private var bgImg: ImageView? = null//背景

    private var honorImg: ImageView? = null // 荣耀等级图标

    //中间容器
    private var centerView: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_new_user_enter_banner, this, true)
        bindViews()
    }

    private fun bindViews() {
        titleContainer = findViewById<View>(R.id.new_enter_title_container)
        prefixTv = findViewById(R.id.prefix_tv)
        suffixTv = findViewById(R.id.suffix_tv)
        nickTv = findViewById<EMarqueeTextView>(R.id.nick_tv)
        medalImg = findViewById(R.id.medal_img)
        honorImg = findViewById(R.id.iv_honor)
        bgImg = findViewById(R.id.bg_img)
        centerView = findViewById(R.id.center_container)
    }

    /**
     * Initialized after the init block runs, so code reached from init must not use it.
     * scheduleAdjust posts it to restart the nickname scroll after maxWidth has changed.
     */
    private val layoutRunnable = Runnable { nickTv?.restartScroll() }

    /**
     * 校正用户昵称区域宽度
     */
    private fun adjustNickWidth() {
        // A detached view has nothing laid out to measure. This check also ends the repost loop
        // below once the banner leaves the window.
        if (!isAttachedToWindow) {
            Logger.w(TAG, "not attached window")
            return
        }
        // The view is not laid out yet, so the method retries on a later message-queue pass and
        // keeps repeating until a width is known or the view detaches.
        if (width == 0) {
            Logger.i(TAG, "width == 0")
            post { adjustNickWidth() }
            return
        }
        // Holds the sum of width plus start and end margins for each visible honor icon, medal and
        // nickname. A view without margin layout params contributes no margins.
        var consumedWidth = 0

        if (honorImg?.visibility == View.VISIBLE) {
            Logger.d(
                TAG,
                "honor consumedWidth: width:${honorImg?.width} marginStart:${(honorImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0} marginEnd:${(honorImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0}"
            )
            consumedWidth = consumedWidth + (
                    honorImg?.width
                        ?.plus((honorImg?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                        ?.plus((honorImg?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                        ?: 0)
        }

        if (medalImg?.visibility == View.VISIBLE) {
            Logger.d(
                TAG,
                "medal consumedWidth: width:${medalImg?.width} marginStart:${(medalImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0} marginEnd:${(medalImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0}"
            )
            consumedWidth = consumedWidth + (
                    medalImg?.width
                        ?.plus((medalImg?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                        ?.plus((medalImg?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                        ?: 0)
        }

        if (nickTv?.visibility == View.VISIBLE) {
            Logger.d(
                TAG,
                "nick consumedWidth: width:${nickTv?.width} marginStart:${(nickTv?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0} marginEnd:${(nickTv?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0}"
            )
            consumedWidth = consumedWidth + (
                    nickTv?.width
                        ?.plus((nickTv?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                        ?.plus((nickTv?.layoutParams as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                        ?: 0)
        }

        var suffixStartX = suffixTv?.x?.toInt() ?: 0
        var centerStartX = centerView?.x?.toInt() ?: 0
        // The space available for those views, measured from the center container's x to the
        // suffix's x. Example: suffix at 300 and center at 40 give 260. Honor 40+4+4, medal 30+0+6
        // and nick 200 consume 284, so the nick's maxWidth becomes 200-24=176.
        var totalWidth = suffixStartX - centerStartX
        Logger.d(TAG, "suffixStartX: $suffixStartX")
        Logger.d(TAG, "centerStartX: $centerStartX")
        Logger.d(TAG, "totalWidth: $totalWidth")
        if (totalWidth < consumedWidth) {
            nickTv?.maxWidth = (nickTv?.width ?: 0) - ((consumedWidth) - totalWidth)
            Logger.d(TAG, "nickTv maxWidth: ${nickTv?.maxWidth}")
            // The scroll restart runs 250 ms later, after the new maxWidth has been set.
            scheduleAdjust(250L)
        } else {
            Logger.d(TAG, "consumedWidth: $consumedWidth")
            // Everything fits, so any pending restart is cancelled and the nickname stops
            // scrolling.
            stopNickMarquee()
        }
    }

    // 设置荣耀图标
    private fun updateHonorIcon(effectInfo: UserEnterInfo2, isShowHonorGradle: Boolean) {
        Logger.i(TAG, "isShowHonorGradle = $isShowHonorGradle")
        // The icon shows only when the flag is set and the URL is non-empty; every other case
        // hides it.
        if (isShowHonorGradle) {
            val honorIcon = effectInfo.honorGradeIcon
            Logger.i(TAG, "honorIcon = $honorIcon")
            if (!honorIcon.isNullOrEmpty()) {
                honorImg?.visibility = View.VISIBLE
                ImageManager.instance().loadImage(honorIcon, honorImg, -1)
                return
            }
        }
        honorImg?.visibility = View.GONE
    }

    private fun scheduleAdjust(delay: Long) {
        // Removing first keeps at most one restart pending, so repeated adjustments do not stack
        // restarts.
        removeCallbacks(layoutRunnable)
        postDelayed(layoutRunnable, delay)
    }

    private fun stopNickMarquee() {
        removeCallbacks(layoutRunnable)
        nickTv?.finishScroll()
    }

    /**
     * Nothing is updated when newData or its newBannerInfo is null, so the views keep whatever an
     * earlier call bound.
     */
    fun bindEffectInfo(effectInfo: UserEnterInfo2, isShowHonorGradle: Boolean) {
        val newBanner = effectInfo.newData
        if (newBanner != null && newBanner.newBannerInfo != null) {
            prefixTv?.run {
                // Blank prefix text hides the view instead of leaving an empty gap before the
                // nickname.
                if (newBanner.newBannerInfo?.prefixText.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = newBanner.newBannerInfo?.prefixText
                    setTextColor(newBanner.newBannerInfo!!.getPrefixColor())
                }
            }
            suffixTv?.run {
                text = newBanner.newBannerInfo!!.suffixText
                setTextColor(newBanner.newBannerInfo!!.getSuffixColor())
            }
            nickTv?.run {
                text = newBanner.flavorNick
                setTextColor(newBanner.newBannerInfo!!.getNickColor())
            }
            medalImg?.run {
                if (newBanner.newBannerInfo?.medalUrl.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    ImageManager.instance().loadImage(newBanner.newBannerInfo!!.medalUrl, this, -1)
                }
            }
            bgImg?.run {
                ImageManager.instance().loadImage(newBanner.newBannerInfo!!.url, this, -1)
            }
            // INVISIBLE hides the title container but keeps its space in the layout.
            titleContainer?.visibility = View.INVISIBLE
            updateHonorIcon(effectInfo, isShowHonorGradle)
            // Runs last so the measurement sees the final visibility of the honor icon, medal and
            // nickname.
            adjustNickWidth()
        } else {
            Logger.w(TAG, "show new banner data null")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending restart so no scroll callback runs after the banner leaves the window.
        stopNickMarquee()
    }

    companion object {
        private const val TAG = "EnterShowBannerView"
    }

}
