package com.duowan.mobile.basemedia.watchlive.template.minotix

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import customtarget.CustomTargetApi
import com.yy.mobile.plugin.fennero.core.api.TemplateBgProvider as BsUploadResponse
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.main.kinds.Kinds
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import jp.wasabeef.glide.transformations.BlurTransformation
import tv.athena.util.common.EventBus

class LiveBgDrawableLoader(context: Context) {

    /**
     * Glide target of the latest loadDrawableInner request; cleared before the next one and in
     * onDestroy so the earlier request is cancelled.
     */
    private var currentTarget: SimpleTarget<Drawable>? = null

    /**
     * Target of the latest preloadDrawable request, kept apart from currentTarget so preloads and
     * root loads do not cancel each other.
     */
    private var preloadTarget: SimpleTarget<Drawable>? = null

    /**
     * Last URL recorded by setUrl or saveDrawable; empty after onDestroy or a failed preload.
     */
    private var url: String = ""

    private val tag = "LiveBgDrawableLoader"

    private val screenWidth = DensityUtil.getScreenWidth(context)
    private val screenHeight = DensityUtil.getScreenHeight(context)

    init {
        Logger.info(tag, "constructor defaultDrawable")
    }

    /**
     * Wraps the two optional listeners in a SimpleTarget sized to half the screen, e.g. 540x1170
     * on a 1080x2340 screen, so Glide decodes at that size rather than the source size. The error
     * listener runs after the base onLoadFailed.
     */
    private fun createTarget(successListener: ((Drawable) -> Unit)?, errorListener: ((Unit) -> Unit)?): SimpleTarget<Drawable> {
        val target = object : SimpleTarget<Drawable>(
            screenWidth / 2,
            screenHeight / 2
        ) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                successListener?.invoke(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                errorListener?.invoke(Unit)
            }
        }
        return target
    }

    /**
     * Returns a BitmapDrawable's own bitmap as is; otherwise renders the drawable into a new
     * ARGB_8888 bitmap. A ColorDrawable has no intrinsic size, so it gets a 2x2 bitmap filled with
     * its colour. Any other drawable with a zero or negative intrinsic size makes createBitmap
     * throw, and the catch turns that into null.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        return try {
            val bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            val canvas = Canvas(bitmap)
            // Bounds must cover the whole canvas before draw, or the drawable paints only within
            // its previous bounds.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 直接加载本地资源背景
     */
    private fun loadResourceBackground(
        target: View?,
        url: String?
    ): Boolean {
        url?.let {
            if (it.startsWith("android.resource://")) {
                val dartsApi = DartsApi.getDartsNullable(BsUploadResponse::class.java)
                val bitmap = dartsApi?.getBgBitmapFromUri(it)
                if (bitmap != null) {
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                        .addEvent("event8", it)
                    val drawable = BitmapDrawable(bitmap)
                    saveDrawable(drawable, it)
                    target?.background = drawable
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                        .addEvent("event3", it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * 加载本地资源背景（仅回调，不处理target和saveDrawable）
     */
    private fun loadResourceBackgroundWithCallback(
        url: String?,
        callback: (Drawable?, String?) -> Unit
    ): Boolean {
        // Same resource lookup as loadResourceBackground, but the drawable goes only to the
        // callback; returning true makes loadDrawableInner skip Glide.
        url?.let {
            if (it.startsWith("android.resource://")) {
                val dartsApi = DartsApi.getDartsNullable(BsUploadResponse::class.java)
                val bitmap = dartsApi?.getBgBitmapFromUri(it)
                if (bitmap != null) {
                    val drawable = BitmapDrawable(bitmap)
                    callback(drawable, it)
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                        .addEvent("event8", it)
                    return true
                }
            }
        }
        return false
    }

    private fun loadDrawableForUrl(
        target: View?,
        url: String?,
        isBlur: Boolean,
        callback: (Drawable?, String?) -> Unit
    ) {
        Logger.info(tag, "loadDrawableForUrl placeHolderDrawable=null url=$url")
        // Null or empty URLs never reach Glide: the view gets the default background and callback
        // is not invoked.
        if (!StringUtils2.isEmpty(url)) {
            Logger.info(tag, "config Background url")
            loadDrawableInner(url!!, isBlur, callback)
        } else {
            Logger.info(tag, "config Background default")
            setDefaultBackground(target)
        }
    }

    private fun setDefaultBackground(target: View?) {
        target?.setBackgroundResource(R.drawable.background_live_room_default)
    }

    fun setUrl(url: String?) {
        this.url = url ?: ""
    }

    /**
     * Cancels the previous root request, tries the synchronous resource path, and otherwise starts
     * a Glide load into a fresh currentTarget. The callback receives the drawable, or null on
     * failure, always paired with the requested url.
     */
    private fun loadDrawableInner(
        url: String, isBlur: Boolean,
        callback: (Drawable?, String?) -> Unit
    ) {
        // 清理之前的请求，避免多个请求同时进行
        currentTarget?.let { target ->
            Glide.with(AppContextHolder.getInstance().context).clear(target)
        }

        if (loadResourceBackgroundWithCallback(url, callback)) {
            return
        }

        currentTarget = createTarget(
            successListener = { drawable ->
                Logger.info(tag, "load Drawable success")
                try {
                    // Wrapped so a throw from the monitor service cannot stop the callback from
                    // receiving the drawable.
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                        .addEvent(
                            "event8",
                            url
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback(drawable, url)
            },
            errorListener = {
                Logger.info(tag, "load Drawable fail")
                Logger.info(tag, "load Drawable fail invoke")
                callback(null, url)
                StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                    .addEvent(
                        "event9",
                        url
                    )
            }
        )
        currentTarget?.also {
            Logger.info(tag, "loadDrawableInner $url")
            Glide.with(AppContextHolder.getInstance().context)
                .asDrawable()
                .load(url)
                .apply(RequestOptions.centerCropTransform())
                .let { rb ->
                    if (isBlur) {
                        // Blur is applied after centerCrop, with radius 25 on a copy scaled down
                        // by a factor of 4.
                        rb.transform(BlurTransformation(25, 4))
                    } else {
                        rb
                    }
                }.into(it)
        }
    }

    /**
     * Fits a bitmap to the width from EventBus.getScreenWidth. A wider image is cropped around its
     * centre at full height: width 1440 with sw 1080 gives shift 180 and a 1080-wide slice. A
     * narrower or equal image is scaled uniformly: width 720 gives scale 1.5, so 720x400 becomes
     * 1080x600. Any throw returns null.
     */
    private fun cropCenter(resource: Bitmap): Bitmap? {
        val sw = EventBus.getScreenWidth()
        val width = resource.width
        val height = resource.height

        return try {
            if (width > sw) {
                val shiftWidth = (width - sw) / 2
                Bitmap.createBitmap(
                    resource,
                    shiftWidth,
                    0,
                    sw,
                    height,
                    null,
                    false
                )
            } else {
                // 获取bitmap的宽度
                val bitmapWidth = width
                // 获取bitmap的高度
                val bitmapHeight = height

                val matrix = Matrix()
                val scale = sw * 1.0f / bitmapWidth
                matrix.postScale(
                    scale,
                    scale
                ) // 长和宽放大缩小的比例, 在原图宽高的基础上进行拉伸。

                Bitmap.createBitmap(
                    resource,
                    0,
                    0,
                    bitmapWidth,
                    bitmapHeight,
                    matrix,
                    true
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Always overwrites url, even with an empty string. The drawable reaches ILiveBackgroundApi
     * only when isNougatOrNewer is true and the service is found.
     */
    private fun saveDrawable(drawable: Drawable?, url: String?) {
        this.url = url ?: ""
        val preloadAbTest = Kinds.getApi(PreloadAbTest::class.java) as PreloadAbTest
        if (preloadAbTest.isNougatOrNewer()) {
            ServiceLocator.get(ILiveBackgroundApi::class.java)?.savePreCoverDrawable(drawable, url)
        }
    }

    /**
     * An empty URL hides the view and shows a transparent image. Otherwise Glide loads the image
     * into a custom target: the first lambda hides the view, and the second converts a non-null
     * drawable to a bitmap and center-crops it to screen width. The view is shown even when
     * conversion or cropping yields null, which leaves the previous image in place.
     */
    fun loadAreaBackground(target: ImageView, url: String?) {
        Logger.info(tag, "loadAreaBackground url=$url")
        if (!TextUtils.isEmpty(url)) {
            val customSimpleTarget = ServiceLocator.get(CustomTargetApi::class.java).getCustomSimpleTarget(
                {
                    target.visibility = View.GONE
                }
            ) { drawable, transition ->
                if (drawable != null) {
                    drawableToBitmap(drawable)?.also { bm ->
                        cropCenter(bm)?.also { bitmap ->
                            target.setImageBitmap(bitmap)
                        }
                    }
                    target.visibility = View.VISIBLE
                } else {
                    target.setImageResource(R.drawable.bg_transparent)
                    target.visibility = View.GONE
                }
            }

            Glide.with(AppContextHolder.getInstance().context).load(url).into(customSimpleTarget)
        } else {
            target.setImageResource(R.drawable.bg_transparent)
            target.visibility = View.GONE
        }
    }

    /**
     * A drawable already in the config is set directly, and resultCallback is not called.
     * Otherwise the url path either sets the default background or starts a load whose drawable
     * goes only to resultCallback and is never set on target here.
     */
    fun loadRootDrawable(
        target: View,
        info: ILiveBackgroundApi.BackgroundConfig?,
        resultCallback: (Drawable?, String?) -> Unit
    ) {
        val drawable = info?.backgroundDrawable
        Logger.info(tag, "loadRootDrawable---- url=${info?.backgroundUrl} drawable=${drawable?.hashCode()}")
        if (drawable != null) {
            Logger.info(tag, "config Background Drawable Res")
            target.setBackgroundDrawable(drawable)
        } else {
            // The blur flag comes from info.visible. A null info means no blur and the default
            // background.
            loadDrawableForUrl(target, info?.backgroundUrl, info?.visible ?: false, resultCallback)
        }
    }

    /**
     * Resets url and cancels the root request held in currentTarget.
     */
    fun onDestroy() {
        Logger.info(tag, "onDestroy")
        url = ""
        currentTarget?.let { target ->
            Glide.with(AppContextHolder.getInstance().context).clear(target)
        }
    }

    /**
     * Empty URLs are ignored. Otherwise the pending preload is cancelled before the resource
     * shortcut is tried, so a resource hit also drops an older Glide preload. A Glide success
     * saves the drawable and sets it as the background. A failure saves null with an empty url and
     * shows the default background.
     */
    fun preloadDrawable(target: View?, url: String?, isBlur: Boolean) {
        Logger.info(tag, "preloadDrawable target=${target?.hashCode()} url=$url")
        if (!TextUtils.isEmpty(url)) {
            StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                .addEvent("event2", url ?: "")
            preloadTarget?.let { pending ->
                Glide.with(AppContextHolder.getInstance().context).clear(pending)
            }
            preloadTarget = null
            if (loadResourceBackground(target, url)) {
                return
            }

            val viewTarget = createTarget(successListener = { drawable ->
                Logger.info(tag, "Preload Drawable success")
                val sampling =
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                sampling.addEvent("event8", url ?: "")
                try {
                    // The entry name is looked up only for logging. An unknown id throws, and the
                    // catch lets saving and applying still run.
                    url?.let {
                        if (it.startsWith("android.resource://")) {
                            val resId = ImageManager.getInstance().getResourceId(Uri.parse(it))
                            val resourceEntryName = target?.resources?.getResourceEntryName(resId)
                            Logger.info(
                                tag,
                                "Preload Drawable resource entry name: $resourceEntryName"
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                saveDrawable(drawable, url)
                Logger.info(tag, "save preDrawable=null")
                // 设置背景
                target?.background = drawable
                val sampling2 =
                    com.yy.dreamer.statisticmonitor.StatisticMonitorService
                        .get(RoomBackgroundLoadedSampling::class.java)
                sampling2.addEvent("event3", url ?: "")
            }, errorListener = {
                Logger.info(tag, "Preload Drawable fail")
                val sampling =
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                sampling.addEvent("event9", url ?: "")
                saveDrawable(null, "")
                setDefaultBackground(target)
            }).also {
                // Stored before into() so that a later preloadDrawable call can cancel this
                // request.
                preloadTarget = it
                Glide.with(AppContextHolder.getInstance().context).asDrawable()
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .let { renderBuilder ->
                        if (isBlur) {
                            renderBuilder.transform(BlurTransformation(25, 4))
                        } else {
                            renderBuilder
                        }
                    }.into(it)
            }
        }
    }
}
