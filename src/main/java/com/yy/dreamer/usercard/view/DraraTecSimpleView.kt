/*
 * Shows a signed anchor's grade card: level medal, level text, experience tips and a progress bar,
 * all tinted by a colour style chosen by level. setUp fetches grade info over HTTP on an IO thread
 * and delivers it on the main thread, where it is cached in gradeInfo and rendered. Rendering
 * decides visibility. When the card is visible, it subscribes to an experience broadcast that
 * patches the cached info and renders again. The view starts GONE and becomes visible only after a
 * render passes the sign and live check. Detaching cancels the pending request and drops the
 * broadcast subscription.
 */
package com.yy.dreamer.usercard.view

import bsupload.BsUploadResponse
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import belmerio.AnchorBroadcastApi
import belmerio.DraraTecApi
import com.noober.background.drawable.DrawableCreator
import com.yy.common.Image.ImageManager
import com.yy.common.http.HttpServiceFactory
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorExperienceEntity
import com.yy.mobile.plugin.fennero.core.uri.bean.DraraTecData
import com.yy.mobile.plugin.fennero.core.uri.bean.DraraTecInfoVo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.KtExtentionsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DraraTecSimpleView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val logTag = "DraraTecSimpleView"

    /**
     * Holds the grade-info request so that onDetachedFromWindow can cancel it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Inflates the grade layout into this view itself; the view stays hidden until renderGradeInfo
     * decides it should show.
     */
    init {
        optimizationLevel = 64
        clipChildren = false

        LayoutInflater.from(context)
            .inflate(R.layout.layout_channel_user_card_anchor_grade, this, true)

        visibility = View.GONE
    }

    /**
     * Id of the current broadcast subscription; empty means none is registered, which
     * unregisterBroadcast checks before removing anything.
     */
    private var broadcastId = ""

    /**
     * Last loaded grade info; broadcasts update it in place and are ignored while it is null.
     */
    private var gradeInfo: DraraTecInfoVo? = null

    /**
     * Walks levelStyles in insertion order, which mutableMapOf keeps with ascending keys, and
     * returns the first style whose cap is at least the level. For example, level 10 skips 4 and 9
     * and gets the 14 entry; level 0 gets the 4 entry.
     */
    private fun styleForLevel(level: Int): GradeColorStyle {
        for (entity in levelStyles) {
            if (level <= entity.key) {
                return entity.value
            }
        }
        return levelStyles.values.first()
    }

    /**
     * key 为该样式适用的最高等级
     */
    private var levelStyles: MutableMap<Int, GradeColorStyle> = mutableMapOf()

    /**
     * Rebuilt on every render; keys must stay in ascending order for the first-match search in
     * styleForLevel.
     */
    private fun initLevelStyles() {
        levelStyles = mutableMapOf(
            4 to GradeColorStyle(1, "#1A9A97E5", "#1A5551BB", "#9A97E5", "#5551BB", "#4949A5", "#994949A5"),
            9 to GradeColorStyle(2, "#1A5CBBFF", "#1A2F62E5", "#5CBBFF", "#2F62E5", "#315CB8", "#99315CB8"),
            14 to GradeColorStyle(3, "#1AB474FF", "#1A470CFF", "#B474FF", "#470CFF", "#6B46DC", "#996B46DC"),
            19 to GradeColorStyle(4, "#1AFF74F1", "#1AE01B62", "#FF74F1", "#E01B62", "#B128A4", "#99B128A4"),
            24 to GradeColorStyle(5, "#1AFF9838", "#1AEC431E", "#FF9838", "#EC431E", "#99500C", "#9999500C"),
            29 to GradeColorStyle(6, "#1AFF86AD", "#1A933FFF", "#FF86AD", "#933FFF", "#922BC2", "#99922BC2"),
            30 to GradeColorStyle(7, "#1AF5C400", "#1AFF5151", "#F5C400", "#FF5151", "#7D4F09", "#997D4F09")
        )
    }


    /**
     * Colour strings for one style, parsed with ColorUtil.parseColor at render time: the card
     * background gradient, the progress and level-text gradient, the tip label colour and the
     * upgrade tip colour.
     */
    private class GradeColorStyle(
        private val stage: Int,
        val bgStartColor: String,
        val bgEndColor: String,
        val progressStartColor: String,
        val progressEndColor: String,
        val txtColor: String,
        val tipsColor: String
    )


    /**
     * Drops any earlier subscription first so that at most one broadcast id is held. This matters
     * because it runs on every visible render, including renders triggered by the broadcast
     * itself.
     */
    private fun registerBroadcast() {
        unregisterBroadcast()
        broadcastId =
            SmartFlyper.getInstance().create(AnchorBroadcastApi::class.java)
                .anchorExperienceBroadcast(object : BaseSubscriber<AnchorExperienceEntity>() {
                    override fun onNext(t: AnchorExperienceEntity?) {
                        Logger.info(logTag, "anchorExperienceBroadcast data: $t")

                        // 刷新
                        val info = gradeInfo ?: return
                        // Skips null events and events for other users, since a null event gives a
                        // null uid that cannot equal the loaded uid.
                        if (t?.uid != info.uid) return

                        // Copies the new level, experience and icon fields into the cached info so
                        // that later renders and broadcasts work from the merged state.
                        info.level = t?.level
                        info.nextLevel = t?.nextLevel

                        info.curExpirence = t?.expirence
                        info.nextExpirence = t?.nextExpirence

                        info.icon = t?.icon
                        info.iconBig = t?.iconBig
                        info.iconLong = t?.iconLong
                        info.iconLongDynamic = t?.iconLong

                        // Re-rendering also re-runs the visibility check with the cached sign and
                        // live flags.
                        renderGradeInfo(info.uid, info)
                    }
                })
        Logger.info(logTag, "registerBroadCast: $broadcastId")
    }

    /**
     * A null payload leaves both the view and the cache as they were.
     */
    private fun onGradeInfoLoaded(uid: Long, data: DraraTecData) {
        Logger.info(logTag, "getGradeInfo data: $data")
        data.data?.apply {
            this@DraraTecSimpleView.gradeInfo = this
            this@DraraTecSimpleView.renderGradeInfo(uid, this)
        }
    }

    /**
     * Failures are only logged; the view keeps its current visibility, which is GONE if nothing
     * was rendered before.
     */
    private fun onGradeInfoError(e: Throwable) {
        Logger.info(logTag, "getGradeInfo error: $e")
    }

    private fun unregisterBroadcast() {
        if (!StringUtils2.isEmpty(broadcastId)) {
            Logger.info(logTag, "unregisterBroadCast: $broadcastId")
            SmartFlyper.getInstance().removeBroadCast(broadcastId)
            broadcastId = ""
        }
    }

    /**
     * Shows the card when the viewer is the card's own user and signStatus is 1. For another user,
     * both live and signStatus must be 1. In every other case the card is hidden and stops
     * listening for broadcasts.
     */
    private fun renderGradeInfo(uid: Long, data: DraraTecInfoVo) {
        // 展示
        val hasSetting = if (LoginHelper.getUid() == uid) {
            // 自己看自己, 只需要关注是否有签约主播
            data.signStatus == 1 // 默认值认为是无签约主播
        } else {
            // 别人看别人, 需要关注 是否有签约主播 & 是否在直播
            (data.live == 1) && (data.signStatus == 1) // 默认值认为是无签约主播
        }

        if (!hasSetting) {
            visibility = View.GONE
            unregisterBroadcast()
            return
        }

        // Becoming visible starts the experience broadcast, so later level changes re-render the
        // card.
        visibility = View.VISIBLE
        registerBroadcast()
        BsUploadResponse.bind(this, uid)

        initLevelStyles()
        // A missing level picks the style for level 0, which is the first entry.
        val style = styleForLevel(data.level ?: 0)
        background = DrawableCreator.Builder()
            .setCornersRadius(KtExtentionsUtil.dpToPx(15))
            .setGradientColor(
                ColorUtil.parseColor(style.bgStartColor),
                ColorUtil.parseColor(style.bgEndColor)
            )
            .setGradientAngle(0)
            .build()

        ImageManager.instance()
            .loadImage(
                data.iconBig,
                findViewById<ImageView>(R.id.iv_anchor_medal),
                -1
            )

        // Saturation 0 draws the medal in greyscale.
        if (data.gray == true) {
            findViewById<ImageView>(R.id.iv_anchor_medal)?.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }

        // 等级文字
        val tvLevel = findViewById<TextView>(R.id.tv_anchor_level)
        tvLevel?.text = "Lv${data.level}"
        // The gradient spans textSize times the character count as a rough text width; for
        // example, "Lv12" at a 40px text size gives 0 to 160px.
        tvLevel?.paint?.apply {
            this.shader = LinearGradient(
                0f, 0f, this.textSize * (tvLevel.text?.length ?: 0), 0f,
                ColorUtil.parseColor(style.progressStartColor),
                ColorUtil.parseColor(style.progressEndColor),
                Shader.TileMode.CLAMP
            )
        }

        // 升级距离
        findViewById<TextView>(R.id.tv_anchor_level_tips)
            ?.setTextColor(ColorUtil.parseColor(style.txtColor))

        val tvTips = findViewById<TextView>(R.id.tv_anchor_level_upgrade)
        tvTips?.setTextColor(ColorUtil.parseColor(style.tipsColor))

        // 进度
        val progress =
            if ((data.nextLevel ?: 0) > 0) {
                // 有下一等级
                val upgradeDevice =
                    ((data.nextExpirence ?: 0) - (data.curExpirence ?: 0)).toString()
                // Example: current 300, next 500 and nextLevel 6 put 200 and Lv6 into the text,
                // colour only "200" (its first occurrence, which follows the fixed prefix) and
                // give a progress of 300/500 = 0.6.
                val showStr =
                    SpannableString("还差 $upgradeDevice 升级到Lv${data.nextLevel}")
                val startIndex = showStr.toString().indexOf(upgradeDevice)
                showStr.setSpan(
                    ForegroundColorSpan(ColorUtil.parseColor(style.txtColor)),
                    startIndex,
                    startIndex + upgradeDevice.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvTips?.text = showStr

                // 进度
                val currentValue: Long = data.curExpirence ?: 0
                val totalValue: Long = data.nextExpirence ?: 0

                // Progress is current experience over the next level's total experience, not over
                // the gap between levels.
                currentValue / totalValue.toFloat()
            } else {
                // With no next level (null or 0), the tip shows the surpassed text and the bar is
                // full.
                tvTips?.text = "已超越该等级"
                1.0f
            }

        val progressBg = DrawableCreator.Builder()
            .setCornersRadius(KtExtentionsUtil.dpToPx(4))
            .setGradientColor(
                ColorUtil.parseColor(style.progressStartColor),
                ColorUtil.parseColor(style.progressEndColor)
            )
            .setGradientAngle(0)
            .build()

        val progressView = findViewById<View>(R.id.progress_anchor_level)
        progressView?.background = progressBg

        val bgView = findViewById<View>(R.id.view_progress_bg)
        // Posted so that the track has been laid out and has a width; before layout its width is 0
        // and the bar would stay empty.
        bgView?.post {
            adjustProgressWidth(bgView, progressView, progress)
        }
    }

    /**
     * Cancels any in-flight request and removes the broadcast, so neither one updates a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        unregisterBroadcast()
    }

    /**
     * Entry point; the result is observed on the main thread because handling it changes views.
     */
    fun setUp(uid: Long) {
        Logger.info(logTag, "setUp uid: $uid, me: ${LoginHelper.getUid()}")

        HttpServiceFactory.getInstance()
            .getService(
                ChannelUrlProvider.appUrl(), DraraTecApi::class.java
            )
            .getGradeInfo(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGradeInfoLoaded(uid, it) },
                { onGradeInfoError(it) }
            )
            ?.let { addDisposable(it) }
    }

    /**
     * Sets the bar width to a fraction of the track width; for example, 200px at 0.6 gives 120px.
     * Reassigning layoutParams requests a relayout.
     */
    private fun adjustProgressWidth(targetView: View?, progressView: View?, percent: Float) {
        val calcWidth = ((targetView?.width ?: 0) * percent).toInt()
        val progressLp = progressView?.layoutParams
        progressLp?.width = calcWidth
        progressView?.layoutParams = progressLp
    }

}
