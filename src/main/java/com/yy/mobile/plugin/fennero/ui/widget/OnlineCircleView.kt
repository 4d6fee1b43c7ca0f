/*
 * Renders one entry of a ranked user list: a circular avatar, a crown badge for the first three
 * positions and a daily score label. Each constructor ends in initView, which inflates the layout
 * into this RelativeLayout and caches its three child views. setInfo then fills those cached views
 * from a TopUserInfo and a zero-based position. Avatar loading reports sampling events to
 * StatisticMonitorService when the avatar is empty, when it loads and when it fails. The getters
 * and setters expose the cached views, and replacing one changes which view later setInfo calls
 * write to.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.yy.common.Image.ImageManager
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.core.room.play.TopUserInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopNobleLoadedSampling
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class OnlineCircleView : RelativeLayout {
    /**
     * These stay null until initView runs, and stay null afterwards if the inflated layout lacks
     * the matching id, so every use below is null-safe.
     */
    private var circleView: ImageView? = null
    private var crownIv: ImageView? = null
    private var hotValueTv: BLTextView? = null

    /**
     * The other two constructors delegate here, so initView runs once for each instance, whichever
     * constructor is used.
     */
    constructor(context: Context, attributeSet: AttributeSet?, style: Int = 0) : super(context, attributeSet, style) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Only a non-null result counts as loaded; it records event3 and event8 keyed by the original
     * avatar string, and a null result records nothing.
     */
    private fun onAvatarLoaded(avatar: String, result: Any?) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setInfo\$lambda-2\$lambda-0", avatar, result))
        if (result != null) {
            StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event3", avatar)
            StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event8", avatar)
        }
    }

    /**
     * A failed load records only event9, keyed by the same avatar string.
     */
    private fun onAvatarLoadFailed(avatar: String, e: Exception) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setInfo\$lambda-2\$lambda-1", avatar, e))
        StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event9", avatar)
    }

    fun initView(context: Context) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("initView", context))
        // Passing this as the root attaches the layout as children of this view, so the lookups
        // below search this view's own subtree.
        val inflate = LayoutInflater.from(context).inflate(R.layout.noble_circle_layout, this)
        this.circleView = inflate.findViewById(R.id.circle_logo)
        this.crownIv = inflate.findViewById(R.id.iv_crown)
        this.hotValueTv = inflate.findViewById(R.id.tv_hot_value)
    }

    /**
     * The index picks the crown and label colour: 0, 1 and 2 get crown_1, crown_2 and crown_3 with
     * their own colours, and any other index, including a negative one, hides the crown and uses
     * color_black_30. A score of zero or less hides both crown and label, whatever the index; for
     * example, index 1 with score 0 sets crown_2 but leaves it invisible.
     */
    fun setInfo(online: TopUserInfo, index: Int) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setInfo", online, Integer.valueOf(index)))
        val avatar = online.getAvatar()
        // A missing avatar shows the same resource used as placeholder and error image below, and
        // records event2 and event3 with an empty key instead of an avatar.
        if (avatar == null || avatar.isEmpty()) {
            circleView?.setImageResource(2131231003)
            StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event2", "")
            StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event3", "")
        } else {
            val url = Bs2ImgServiceUrlUtil.getUrl(avatar, 60)
            val image = ImageManager.getInstance()
            val imageView = circleView
            val now = Priority.NORMAL
            // For the YOMI and ZW mask types no CircleCrop transform is passed, so the avatar is
            // shown uncropped.
            val circleCrop = if (PlatformUtil.getMaskType() === MaskType.YOMI || PlatformUtil.getMaskType() === MaskType.ZW) null else CircleCrop()
            // The callbacks capture the original avatar rather than the derived url, so sampling
            // events from all paths share the same key.
            image.loadImage(url, imageView, 2131231003, 2131231003, false, circleCrop, false, now,
                    { result -> onAvatarLoaded(avatar, result) }, { e -> onAvatarLoadFailed(avatar, e) })
        }
        DrawableCreator.Builder().setSolidColor(R.color.color_FFD054_70).build()
        // Both views are made visible before the branches, so a view reused for another entry does
        // not keep an earlier hidden state; the branches below hide them again where needed.
        crownIv?.visibility = 0
        hotValueTv?.visibility = 0
        // Uses the app context's resources when BasicConfig provides them and system resources
        // otherwise; 6f times density gives a 6dp corner radius, for example 18px at density 3.0.
        val displayMetrics: DisplayMetrics =
                (BasicConfig.getInstance()?.getAppContext()?.resources ?: Resources.getSystem()).displayMetrics
        val drawableCreator: Drawable? = if (index == 0) {
            crownIv?.setImageDrawable(context.getDrawable(R.drawable.crown_1))
            DrawableCreator.Builder().setCornersRadius(6f * displayMetrics.density).setSolidColor(ContextCompat.getColor(context, R.color.color_FFD054_70)).build()
        } else {
            if (index == 1) {
                crownIv?.setImageDrawable(context.getDrawable(R.drawable.crown_2))
                DrawableCreator.Builder().setCornersRadius(6f * displayMetrics.density).setSolidColor(ContextCompat.getColor(context, R.color.color_C0C2E8_70)).build()
            } else {
                if (index == 2) {
                    crownIv?.setImageDrawable(context.getDrawable(R.drawable.crown_3))
                    DrawableCreator.Builder().setCornersRadius(6f * displayMetrics.density).setSolidColor(ContextCompat.getColor(context, R.color.color_FFA86C_70)).build()
                } else {
                    val drawableCreator4 = DrawableCreator.Builder().setCornersRadius(6f * displayMetrics.density).setSolidColor(ContextCompat.getColor(context, R.color.color_black_30)).build()
                    // 4 is View.INVISIBLE, so the crown keeps its layout space and the row does
                    // not shift.
                    crownIv?.visibility = 4
                    drawableCreator4
                }
            }
        }
        if (online.getDayScore() > 0) {
            hotValueTv?.visibility = 0
            hotValueTv?.text = PriceUtils.format(online.getDayScore())
        } else {
            crownIv?.visibility = 4
            hotValueTv?.visibility = 4
        }
        // The background is set even when the label is hidden, so it is ready if a later call
        // shows the label.
        hotValueTv?.background = drawableCreator
    }

    fun getMCircleView(): ImageView? {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("getMCircleView"))
        return this.circleView
    }

    /**
     * Only the field is reassigned; the new view is not added to the hierarchy, and later setInfo
     * calls write to it instead of the inflated one.
     */
    fun setMCircleView(imageView: ImageView?) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setMCircleView", imageView))
        this.circleView = imageView
    }

    fun getMCrownIv(): ImageView? {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("getMCrownIv"))
        return this.crownIv
    }

    fun setMCrownIv(imageView: ImageView?) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setMCrownIv", imageView))
        this.crownIv = imageView
    }

    fun getMHotValueTv(): BLTextView? {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("getMHotValueTv"))
        return this.hotValueTv
    }

    fun setMHotValueTv(blTextView: BLTextView?) {
        LogInjectManager.info("Inject_OnlineCircleView", arrayOf<Any?>("setMHotValueTv", blTextView))
        this.hotValueTv = blTextView
    }
}
