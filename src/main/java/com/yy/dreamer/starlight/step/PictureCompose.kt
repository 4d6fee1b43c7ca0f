/*
 * Builds a cover image for a star-light moment by inflating a cover layout into the current
 * activity's window and capturing it as a bitmap. startCompose and retryCompose switch to the main
 * thread, find the current activity and hand off to composeView. composeView attaches the cover,
 * puts the screenshot in place, and runs renderView. renderView retries bindViews, which sets
 * texts, colours and level-based resources and then awaits every remote image load started as an
 * async job in the constructor's scope. doCapture then draws the laid-out view scaled to the
 * configured cover width, and the cover is detached again.
 */
package com.yy.dreamer.starlight.step

import helper.ActivityHelper
import coroutine.Dispatchers2
import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.starlight.StarLightMoment
import com.bumptech.glide.Glide
import com.gcssloop.widget.RCImageView
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.starlight.capture.DrawingCanvasCapture
import com.yy.dreamer.starlight.exception.StarLightException
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.dreamer.starlight.statistic.StarLightReporter
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 合成封面
 */
class PictureCompose(
    private val starLight: StarLightMoment,
    private val scope: CoroutineScope
) {

    /**
     * Returns null when there is no screenshot source or rendering fails, and the captured bitmap
     * otherwise. Both callers run it inside withContext(Dispatchers.Main), which it needs because
     * it touches views.
     */
    private suspend fun composeView(
        activity: Activity,
        starLight: StarLightMoment,
        screenshotBitmap: Bitmap?,
        screenshotPath: String?
    ): Bitmap? {
        Logger.info(TAG, "composeView")
        val decorView = activity.window.decorView as ViewGroup
        // An anchorCount of 0 picks the single-anchor layout. Any other value, such as 2, picks
        // the multi layout, where some views looked up later with ?. may be absent.
        val layout = if (starLight.anchorCount == 0) {
            R.layout.dc_starlight_gallery_cover
        } else {
            R.layout.dc_starlight_gallery_cover_multi
        }
        // Inflating with attachToRoot false only builds the tree. The view is attached by the
        // explicit addView below so the fixed cover size can be passed in.
        val rootView = LayoutInflater.from(ActivityHelper.getContext(activity)).inflate(layout, decorView, false)
        // Adding the cover to the decor view at a fixed 270x533 dp size is what gets it measured
        // and laid out, so doCapture sees a real width. INVISIBLE still takes part in layout but
        // keeps the cover off screen. The view is removed after a capture and on the early null
        // returns.
        decorView.addView(rootView, coverWidth, coverHeight)
        rootView.visibility = View.INVISIBLE
        // Border widths are set before bindViews so that the capture sees the final stroke.
        applyAvatarBorderWidth(rootView)
        // A bitmap screenshot is placed directly on img_bg. Rendering then runs with a null path,
        // so no URL load targets img_bg.
        if (screenshotBitmap != null) {
            val r = setCoverBitmap(rootView, screenshotBitmap, starLight)
            if (!r) {
                decorView.removeView(rootView)
                return null
            }
        } else {
            // With neither a bitmap nor a path there is nothing to show as background, so compose
            // fails before any binding.
            if (screenshotPath == null) {
                StarLightReporter.report(3003, "screenshot null", starLight)
                decorView.removeView(rootView)
                return null
            }
            val r = renderView(rootView, screenshotPath, starLight)
            if (!r) {
                decorView.removeView(rootView)
                return null
            }
        }
        // Capture happens only after bindViews has awaited all image loads, so the downloaded
        // images are already set on the views.
        val bitmap = doCapture(rootView)
        Logger.info(TAG, "composeView get bitmap $bitmap")
        decorView.removeView(rootView)
        return bitmap
    }

    /**
     * Attempts bindViews up to three times (i = 0, 1, 2), returning true on the first success.
     * Each attempt rebinds everything and relaunches every image load. delay(500) also runs after
     * the third failure, so a full failure waits 1500 ms in total before returning false. The
     * outer catch covers exceptions thrown outside the inner one, such as from delay.
     */
    private suspend fun renderView(view: View, screenshotPath: String?, starLight: StarLightMoment): Boolean {
        try {
            for (i in 0..2) {
                try {
                    bindViews(view, starLight, screenshotPath)
                    return true
                } catch (e: Exception) {
                    if (i >= 2) {
                        Logger.error(TAG, "renderView:", e)
                    } else {
                        Logger.warn(TAG, "renderView:$e")
                    }
                    delay(500)
                }
            }
            StarLightReporter.report(3003, "renderView 3 times failed", starLight)
        } catch (e: Exception) {
            Logger.error(TAG, "renderViewTimes", e)
            StarLightReporter.report(3003, "renderViewTimes ${e.message}", starLight)
        }
        return false
    }

    /**
     * Returns renderView's result, so a failed bind still fails the compose even though the
     * screenshot itself is already set.
     */
    private suspend fun setCoverBitmap(view: View, screenshotBitmap: Bitmap, starLight: StarLightMoment): Boolean {
        val imgBg = view.findViewById<ImageView>(R.id.img_bg)
        imgBg.setImageBitmap(screenshotBitmap)
        return renderView(view, null, starLight)
    }

    /**
     * Runs only when PlatformUtil reports a debug build. Example: 2.75 dp at density 3.0 gives
     * 8.25, and toInt truncates it to 8 px. The richer avatar lookup is non-null, so every layout
     * must contain it. The anchor avatar uses ?. so a layout without it is skipped.
     */
    private fun applyAvatarBorderWidth(rootView: View) {
        if (!PlatformUtil.isDebug()) return
        val stroke = 2.75f
        val context = BasicConfig.getInstance()?.appContext
        val resources = (context?.resources ?: Resources.getSystem())
        val displayMetrics = resources.displayMetrics
        val strokePx = (stroke * displayMetrics.density).toInt()
        rootView.findViewById<CircleCompatImageView>(R.id.img_sl_richer_avatar).setBorderWidth(strokePx)
        rootView.findViewById<CircleCompatImageView>(R.id.img_sl_anchor_avatar)?.setBorderWidth(strokePx)
    }

    /**
     * Throws when the starlight_failed_compose preference is true. Both callers check it only in
     * debuggable builds, before any work starts.
     */
    private fun throwIfComposeFailed(message: String) {
        val p = PrefHelper.getInstance()
        val failed = p.getBoolean("starlight_failed_compose", false)
        if (failed) {
            throw StarLightException(message = message)
        }
    }

    /**
     * The scale maps the laid-out width to the configured cover width. Example: a configured 540
     * px over a 810 px view gives 0.667. A zero width falls back to 1. The call suspends until
     * DrawingCanvasCapture calls back. If the coroutine is cancelled first, the resume's
     * cancellation handler only logs.
     */
    private suspend fun doCapture(view: View): Bitmap? {
        val scale = if (view.width != 0) StarLightConfigHolder.getCoverPicWidth() * 1.0f / view.width else 1f
        Logger.info(TAG, "do capture $scale")
        return suspendCancellableCoroutine { cont ->
            val canvas = DrawingCanvasCapture()
            canvas.capture(view, scale, null, null) { bitmap ->
                cont.resume(bitmap) {
                    Logger.warn(TAG, "cancel doCapture")
                }
            }
        }
    }

    /**
     * Singular title when anchorCount is 0, plural title otherwise, matching the layout choice in
     * composeView.
     */
    @StringRes
    private fun getAnchorTagTitleRes(starLight: StarLightMoment): Int {
        return if (starLight.anchorCount == 0) {
            R.string.starlight_anchor_tag_title
        } else {
            R.string.starlight_anchors_tag_title
        }
    }


    /**
     * A non-blank colour string from the moment wins. Otherwise level 1 and 2 get their own
     * colours, and every other level, including 0 or negatives, falls back to the lv3 colour.
     */
    @ColorInt
    private fun getAvatarBorderColor(starLight: StarLightMoment, isLeft: Boolean): Int {
        val c = if (isLeft) starLight.leftAvatarBorderColor else starLight.rightAvatarBorderColor
        if (!c.isNullOrBlank()) {
            return ColorUtil.parseColor(c)
        }
        val resId = if (starLight.level == 1) {
            R.color.starlight_avatar_border_lv1
        } else if (starLight.level == 2) {
            R.color.starlight_avatar_border_lv2
        } else {
            R.color.starlight_avatar_border_lv3
        }
        return ContextCompat.getColor(AppContextHolder.getInstance().context, resId)
    }

    /**
     * A null return means the layout's own text colour is kept. The same pattern holds for the
     * gift name, send text, name and tag colour getters below.
     */
    @ColorInt
    private fun getGiftCountColor(starLight: StarLightMoment): Int? {
        val c = starLight.giftCountColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            null
        }
    }

    @ColorInt
    private fun getGiftNameColor(starLight: StarLightMoment): Int? {
        val c = starLight.giftNameColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            null
        }
    }

    @ColorInt
    private fun getSendTextColor(starLight: StarLightMoment): Int? {
        val c = starLight.sendTextColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            null
        }
    }

    /**
     * Level 1 gets its own heart, and every other level shares the lv2 drawable. A remote
     * heartUrl, when present, replaces it later in loadRemoteImages.
     */
    @DrawableRes
    private fun getHeartIconRes(starLight: StarLightMoment): Int {
        return if (starLight.level == 1) {
            R.drawable.dr_starlight_heart_lv1
        } else {
            R.drawable.dr_starlight_heart_lv2
        }
    }

    @ColorInt
    private fun getNameColor(starLight: StarLightMoment, isLeft: Boolean): Int? {
        val c = if (isLeft) starLight.leftNameColor else starLight.rightNameColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            null
        }
    }

    /**
     * reachedTime is treated as epoch milliseconds. If formatting throws, the current time is
     * shown instead, so the cover never lacks a time.
     */
    private fun formatReachedTime(starLight: StarLightMoment): String {
        val reachedTime = try {
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(starLight.reachedTime))
        } catch (e: Exception) {
            Logger.error(TAG, "getReachedTime", e)
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date())
        }
        return reachedTime
    }

    /**
     * Default stream background, later overridden by streamBgUrl when that loads. Levels other
     * than 1 and 2 use lv3.
     */
    @DrawableRes
    private fun getStreamBackgroundRes(starLight: StarLightMoment): Int {
        return when (starLight.level) {
            1 -> {
                R.drawable.dc_starlight_stream_lv1
            }
            2 -> {
                R.drawable.dc_starlight_stream_lv2
            }
            else -> {
                R.drawable.dc_starlight_stream_lv3
            }
        }
    }

    /**
     * Default tag background for the anchor and richer tags. A tag image loaded later becomes the
     * view background and replaces it.
     */
    @DrawableRes
    private fun getRoleTagBackgroundRes(starLight: StarLightMoment): Int {
        return when (starLight.level) {
            1 -> {
                R.drawable.starlight_role_tag_bg_lv1
            }
            2 -> {
                R.drawable.starlight_role_tag_bg_lv2
            }
            else -> {
                R.drawable.starlight_role_tag_bg_lv3
            }
        }
    }

    @ColorInt
    private fun getTagColor(starLight: StarLightMoment, isLeft: Boolean): Int? {
        val c = if (isLeft) starLight.leftTagColor else starLight.rightTagColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            null
        }
    }

    /**
     * Unlike the nullable getters, this always yields a colour, falling back to a level-based
     * resource when timeColor is blank.
     */
    @ColorInt
    private fun getTimeColor(starLight: StarLightMoment): Int {
        val c = starLight.timeColor
        return if (!c.isNullOrBlank()) {
            ColorUtil.parseColor(c)
        } else {
            val resId = if (starLight.level == 1) {
                R.color.starlight_time_lv1
            } else if (starLight.level == 2) {
                R.color.starlight_time_lv2
            } else {
                R.color.starlight_time_lv3
            }
            ContextCompat.getColor(AppContextHolder.getInstance().context, resId)
        }
    }

    /**
     * Called only when a custom anchor tag image is supplied. The ?. lets layouts without star
     * views pass.
     */
    private fun hideAnchorStars(rootView: View) {
        rootView.findViewById<View>(R.id.left_anchor_star)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.right_anchor_star)?.visibility = View.GONE
    }

    private fun hideRicherStars(rootView: View) {
        rootView.findViewById<View>(R.id.left_richer_star)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.right_richer_star)?.visibility = View.GONE
    }

    /**
     * Each non-blank URL with an existing view becomes one async job. The jobs are children of the
     * constructor's scope, not of the calling coroutine. After all finish, the first non-null
     * exception is thrown, which makes renderView retry. Heart, stream background, tags and wings
     * pass ignoreError true, so their failures never fail the compose.
     */
    private suspend fun loadRemoteImages(view: View, screenshotPath: String?) {
        val asyncTasks = mutableListOf<Deferred<StarLightException?>>()
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_bg), screenshotPath, asyncTasks, false)
        if (AppContextHolder.getInstance().isDebuggable()) {
            // In debuggable builds a blank foregroundUrl shows a bundled lv3 cover instead of
            // leaving img_fg empty.
            if (starLight.foregroundUrl.isBlank()) {
                view.findViewById<ImageView>(R.id.img_fg).setImageResource(R.drawable.dr_starlight_lv3_cover)
            }
        }
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_fg), starLight.foregroundUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_sl_anchor_avatar), starLight.anchorAvatarUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_sl_anchors_avatar), starLight.anchorAvatarUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_sl_richer_avatar), starLight.richerAvatarUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_sl_gift_large), starLight.giftImageUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_gift_small), starLight.giftImageUrl, asyncTasks, false)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.img_sl_heart), starLight.heartUrl, asyncTasks, true)
        loadRemoteUrlAsync(scope, view.findViewById(R.id.stream_bg), starLight.streamBgUrl, asyncTasks, true)
        loadTagImages(view, starLight.anchorTagUrl, starLight.richerTagUrl, starLight.wingsTagUrl, asyncTasks)
        val awaitAll = asyncTasks.awaitAll()
        for (e in awaitAll) {
            if (e != null) {
                throw e
            }
        }
    }

    /**
     * Glide's blocking get runs on the IO dispatcher inside runInterruptible, so the 5000 ms
     * withTimeout can interrupt it. A timeout surfaces as an exception caught below. Returns null
     * on success or on an ignored failure, and a StarLightException otherwise.
     */
    private suspend fun loadRemoteUrl(view: View, imageUrl: String, ignoreError: Boolean): StarLightException? {
        try {
            Logger.info(TAG, "start load url:$imageUrl")
            return withContext(Dispatchers2.getIO()) {
                val bitmap: Bitmap? = withTimeout(5000) { runInterruptible { Glide.with(view.context).asBitmap().load(imageUrl).submit().get() } }
                if (bitmap == null) {
                    StarLightReporter.report(3003, "download $imageUrl bitmap null", starLight)
                    if (!ignoreError) {
                        return@withContext StarLightException(message = "download $imageUrl bitmap null")
                    }
                } else {
                    // Views are touched only on the main thread. An ImageView gets the bitmap as
                    // its image, and any other view gets it as its background.
                    withContext(Dispatchers.Main) {
                        if (view is ImageView) {
                            view.setImageBitmap(bitmap)
                        } else {
                            view.background = BitmapDrawable(view.resources, bitmap)
                        }
                        Logger.info(TAG, "load $imageUrl")
                    }
                }
                null
            }
        } catch (e: Exception) {
            Logger.error(TAG, "load $imageUrl failed", e)
            StarLightReporter.report(3003, "download $imageUrl ${e.message}", starLight)
            if (!ignoreError) {
                return StarLightException(message = "download $imageUrl bitmap ${e.message}")
            }
        }
        return null
    }

    /**
     * A null view or a blank URL adds no job, so that image is simply not loaded and cannot fail
     * the compose.
     */
    private fun loadRemoteUrlAsync(
        scope: CoroutineScope,
        view: View?,
        imageUrl: String?,
        asyncTasks: MutableList<Deferred<StarLightException?>>,
        ignoreError: Boolean
    ) {
        view ?: return
        if (imageUrl.isNullOrBlank()) return
        asyncTasks.add(scope.async {
            loadRemoteUrl(view, imageUrl, ignoreError)
        })
    }

    /**
     * Only a null URL returns early. An empty string still resizes the tag to the configured width
     * and clears its padding, but loadRemoteUrlAsync starts no load for it. Width and padding
     * change at once, while the image arrives asynchronously.
     */
    private fun loadTagImage(
        v: View?,
        imageUrl: String?,
        asyncTasks: MutableList<Deferred<StarLightException?>>
    ) {
        v ?: return
        imageUrl ?: return
        loadRemoteUrlAsync(scope, v, imageUrl, asyncTasks, true)
        v.layoutParams.width = StarLightConfigHolder.getRoleTagBgWidth()
        v.setPadding(0, 0, 0, 0)
    }

    /**
     * The configured default tag for the level is used only where the anchor or richer URL is
     * blank. tv_richer_tag2 gets no default. Stars are hidden only for tags with their own URL.
     */
    private fun loadTagImages(
        rootView: View,
        anchorTagUrl: String?,
        richerTagUrl: String?,
        wingsTagUrl: String?,
        asyncTasks: MutableList<Deferred<StarLightException?>>
    ) {
        loadTagImage(rootView.findViewById(R.id.tv_anchor_tag), anchorTagUrl, asyncTasks)
        loadTagImage(rootView.findViewById(R.id.tv_richer_tag), richerTagUrl, asyncTasks)
        loadTagImage(rootView.findViewById(R.id.tv_richer_tag2), richerTagUrl, asyncTasks)
        loadRemoteUrlAsync(scope, rootView.findViewById(R.id.wings_img), wingsTagUrl, asyncTasks, true)
        val defaultTag = StarLightConfigHolder.getRoleTagBg(starLight.level)
        if (defaultTag != null) {
            if (anchorTagUrl.isNullOrBlank()) {
                loadTagImage(rootView.findViewById(R.id.tv_anchor_tag), defaultTag, asyncTasks)
            }
            if (richerTagUrl.isNullOrBlank()) {
                loadTagImage(rootView.findViewById(R.id.tv_richer_tag), defaultTag, asyncTasks)
            }
        }
        if (!anchorTagUrl.isNullOrBlank()) {
            hideAnchorStars(rootView)
        }
        if (!richerTagUrl.isNullOrBlank()) {
            hideRicherStars(rootView)
        }
    }


    /**
     * Local resources and colours are set first, and the remote loads run last. This lets loaded
     * images replace the default heart, stream background and tag backgrounds. Views read with a
     * plain findViewById must exist in both layouts, while ?. lookups tolerate their absence.
     */
    private suspend fun bindViews(
        view: View, starLight: StarLightMoment, screenshotPath: String?
    ) {
        view.findViewById<TextView>(R.id.tv_anchor_name).let {
            val color = getNameColor(starLight, true)
            if (color != null) {
                it.setTextColor(color)
            }
            it.text = starLight.anchorName
        }
        view.findViewById<TextView>(R.id.tv_richer_name).let {
            val color = getNameColor(starLight, false)
            if (color != null) {
                it.setTextColor(color)
            }
            it.text = starLight.richerName
        }

        view.findViewById<TextView>(R.id.tv_anchor_tag).let {
            val color = getTagColor(starLight, true)
            if (color != null) {
                it.setTextColor(color)
            }
            it.setText(getAnchorTagTitleRes(starLight))
            it.setBackgroundResource(getRoleTagBackgroundRes(starLight))
        }

        view.findViewById<TextView>(R.id.tv_richer_tag)?.let {
            val color = getTagColor(starLight, false)
            if (color != null) {
                it.setTextColor(color)
            }
            it.setBackgroundResource(getRoleTagBackgroundRes(starLight))
        }
        view.findViewById<TextView>(R.id.tv_richer_tag2)?.let {
            val color = getTagColor(starLight, false)
            if (color != null) {
                it.setTextColor(color)
            }
        }
        getSendTextColor(starLight)?.let {
            view.findViewById<TextView>(R.id.tv_send)?.setTextColor(it)
        }

        view.findViewById<TextView>(R.id.tv_gift_name).let {
            val color = getGiftNameColor(starLight)
            if (color != null) {
                it.setTextColor(color)
            }
            it.text = starLight.giftName
        }

        view.findViewById<TextView>(R.id.tv_gift_count).let {
            val color = getGiftCountColor(starLight)
            if (color != null) {
                it.setTextColor(color)
            }
            // giftCount is formatted through a string resource, so the resource's format specifier
            // must accept its type.
            it.text = view.context.getString(R.string.starlight_gift_count_fmt, starLight.giftCount)
        }

        view.findViewById<TextView>(R.id.tv_reach_time).let {
            it.text = it.context.getString(R.string.starlight_reach_time_fmt, formatReachedTime(starLight))
            it.setTextColor(getTimeColor(starLight))
        }

        view.findViewById<View>(R.id.stream_bg).let {
            it.setBackgroundResource(getStreamBackgroundRes(starLight))
        }

        view.findViewById<ImageView>(R.id.img_sl_heart).let {
            it.setImageResource(getHeartIconRes(starLight))
        }

        view.findViewById<CircleCompatImageView>(R.id.img_sl_richer_avatar).setBorderColor(getAvatarBorderColor(starLight, false))

        // One anchor colour serves both the single-anchor avatar border and the multi-anchor
        // avatar stroke, whichever the inflated layout contains.
        val anchorAvatarBorderColor = getAvatarBorderColor(starLight, true)
        view.findViewById<CircleCompatImageView>(R.id.img_sl_anchor_avatar)?.setBorderColor(anchorAvatarBorderColor)

        view.findViewById<RCImageView>(R.id.img_sl_anchors_avatar)?.setStrokeColor(anchorAvatarBorderColor)

        loadRemoteImages(view, screenshotPath)
    }

    /**
     * Returns null without composing when coverPath is already non-blank. It throws when neither a
     * screenshot path nor a bitmap exists. Unlike startCompose, it accepts a path alone, and it
     * returns null without reporting when no activity is current.
     */
    suspend fun retryCompose(screenshotBitmap: Bitmap?, screenshotPath: String?, coverPath: String?): Bitmap? {
        if (AppContextHolder.getInstance().isDebuggable()) {
            throwIfComposeFailed("retry compose failed")
        }
        Logger.info(TAG, "retry $screenshotPath;")
        if (!coverPath.isNullOrBlank()) {
            Logger.info(TAG, "coverPath：$coverPath exists already")
            return null
        }
        if (screenshotPath.isNullOrBlank() && screenshotBitmap == null) {
            Logger.warn(TAG, "screenshotPath：$screenshotPath empty!")
            throw StarLightException(false, "no screenshot found")
        }
        val cover: Bitmap? = withContext(Dispatchers.Main) {
            val activity = GlobleActivityManager.getCurrentActivity()
            if (activity == null) {
                Logger.warn(TAG, "当前没有activity可供合成封面")
                return@withContext null
            }
            composeView(activity, starLight, screenshotBitmap, screenshotPath)
        }
        return cover
    }

    /**
     * Requires a bitmap screenshot. A missing current activity is reported and gives null rather
     * than an exception.
     */
    suspend fun startCompose(screenBitmap: Bitmap): Bitmap? {
        if (AppContextHolder.getInstance().isDebuggable()) {
            throwIfComposeFailed("start compose failed")
        }
        Logger.info(TAG, "start screenBitmap $screenBitmap")
        return withContext(Dispatchers.Main) {
            val activity = GlobleActivityManager.getCurrentActivity()
            if (activity == null) {
                StarLightReporter.report(3003, "current activity null", starLight)
                return@withContext null
            }
            composeView(activity, starLight, screenBitmap, null)
        }
    }

    companion object {
        private const val TAG = "PictureCompose#STARLIGHT#"
        /**
         * Both sizes are converted from dp once, when the companion object is initialised, and
         * reused for every cover.
         */
        private val coverWidth = KtExtentionsUtil.dp(270).toInt() // 出图宽度270，高度533
        private val coverHeight = KtExtentionsUtil.dp(533).toInt()
    }
}
