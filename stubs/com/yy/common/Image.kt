// Stand-in for the host's image module (com.yy.common.Image): ImageManager hands every load on to
// Glide; bytes are fetched with OkHttp; ImageSize, BsUploadResponse and Options carry the size and
// shape a load asks for; utils build the resized-image URLs of the image service.
package com.yy.common

import android.app.Activity
import android.app.ActivityThread
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.http.base.ErrorCallback
import com.yy.common.http.base.ErrorListener
import com.yy.common.http.base.ResponseListener
import com.yy.common.http.base.SuccessListener
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.droidsonroids.gif.GifDrawable as PlGifDrawable
import com.yy.common.http.base.ResponseCallback
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class Image private constructor() {

    /** A requested width and height in pixels; 0 keeps the image's own size. */
    open class ImageSize(val width: Int, val height: Int)

    /** The size an image service request asks for. */
    class BsUploadResponse(width: Int, height: Int) : ImageSize(width, height) {
        companion object {
            /** The image's own size. */
            @JvmStatic
            fun defaultOptions(): BsUploadResponse = BsUploadResponse(0, 0)
        }
    }

    /** How an image is shown: cropped to a circle or not. */
    class Options(val circle: Boolean) {
        companion object {
            @JvmStatic
            fun avatar(): Options = Options(true)
        }
    }

    class ImageManager private constructor() {

        // ---- into an ImageView ----

        fun loadImage(url: String?, view: ImageView?, placeholder: Int) {
            show(view, url, placeholder, placeholder)
        }

        fun loadImage(url: String?, view: ImageView?, placeholder: Int, error: Int) {
            show(view, url, placeholder, error)
        }

        /** An icon (a room logo, a badge), with the placeholder shown while loading and on failure. */
        fun downloadIcon(url: String?, view: ImageView?, placeholder: Int) {
            show(view, url, placeholder, placeholder)
        }

        fun loadImage(url: String?, view: ImageView?, size: ImageSize?, placeholder: Int) {
            show(view, url, placeholder, placeholder, size = size)
        }

        fun loadImage(url: String?, view: ImageView?, size: ImageSize?, placeholder: Int, circle: Boolean) {
            show(view, url, placeholder, placeholder, size = size, circle = circle)
        }

        fun loadImage(
            url: String?, view: ImageView?, placeholder: Int, error: Int, crossFade: Boolean,
            transformation: Transformation<Bitmap>?, circle: Boolean
        ) {
            show(view, url, placeholder, error, transformation, circle, crossFade = crossFade)
        }

        fun loadImage(
            url: String?, view: ImageView?, size: ImageSize?, placeholder: Int, error: Int,
            onSuccess: (Drawable?) -> Unit, onError: (Throwable?) -> Unit, crossFade: Boolean,
            transformation: Transformation<Bitmap>?, priority: Priority, circle: Boolean
        ) {
            show(view, url, placeholder, error, transformation, circle, size, crossFade, priority, onSuccess, onError)
        }

        fun loadImage(
            url: String?, view: ImageView?, placeholder: Int, error: Int, crossFade: Boolean,
            transformation: Transformation<Bitmap>?, circle: Boolean, priority: Priority,
            onSuccess: (Drawable?) -> Unit, onError: (Exception) -> Unit
        ) {
            show(view, url, placeholder, error, transformation, circle, null, crossFade, priority, onSuccess) {
                onError(asException(it ?: Exception("image load failed: $url")))
            }
        }

        fun loadImageWithOptions(
            url: String?, view: ImageView?, placeholder: Int, error: Int, crossFade: Boolean,
            transformation: Transformation<Bitmap>?, circle: Boolean
        ) {
            loadImage(url, view, placeholder, error, crossFade, transformation, circle)
        }

        fun loadImg(
            url: String?, view: ImageView?, placeholder: Int, error: Int, crossFade: Boolean,
            transformation: Transformation<Bitmap>?, circle: Boolean
        ) {
            loadImage(url, view, placeholder, error, crossFade, transformation, circle)
        }

        fun loadImageWithPlaceholder(url: String?, view: ImageView?, placeholder: Int) {
            loadImage(url, view, placeholder)
        }

        fun loadTransformedImage(
            url: String?, view: ImageView?, size: ImageSize?, transformation: Transformation<Bitmap>?,
            placeholder: Int, error: Int
        ) {
            show(view, url, placeholder, error, transformation, size = size)
        }

        fun loadCircle(url: String?, view: ImageView?, placeholder: Int) {
            show(view, url, placeholder, placeholder, circle = true)
        }

        fun loadAvatarCircle(url: String?, view: ImageView?, placeholder: Int) {
            loadCircle(url, view, placeholder)
        }

        fun loadUrl(url: String?, view: ImageView?, placeholder: Int) {
            loadImage(url, view, placeholder)
        }

        fun load(url: String?, view: ImageView?, placeholder: Int) {
            loadImage(url, view, placeholder)
        }

        fun display(url: String?, view: ImageView?, placeholder: Int) {
            loadImage(url, view, placeholder)
        }

        fun displayImage(url: String?, view: ImageView?, placeholder: Int) {
            loadImage(url, view, placeholder)
        }

        fun displayImage(url: String?, view: ImageView?, size: ImageSize?, placeholder: Int, circle: Boolean) {
            loadImage(url, view, size, placeholder, circle)
        }

        /** Shows the resource in the view without a load. */
        fun showDefault(res: Int, view: ImageView?, options: Options?) {
            view ?: return
            if (isValidContext(view.context)) {
                Glide.with(view).clear(view)
            }
            if (res > 0) view.setImageResource(res) else view.setImageDrawable(null)
        }

        fun loadResource(res: Int, view: ImageView?, options: Options?) {
            showDefault(res, view, options)
        }

        /** Restarts the paused loads of the context's requests. */
        fun resumeRequests(context: Context) {
            if (isValidContext(context)) Glide.with(context).resumeRequests()
        }

        // ---- callbacks ----

        fun loadImage(context: Context?, url: String?, onSuccess: (Bitmap?) -> Unit, onError: ((Throwable) -> Unit)?) {
            fetch(context, url, Glide.with(appContext(context)).asBitmap(), onSuccess, onError)
        }

        @JvmName("loadImageDrawable")
        fun <E : Exception> loadImage(context: Context?, url: String?, onSuccess: (Drawable) -> Unit, onError: (E) -> Unit) {
            @Suppress("UNCHECKED_CAST")
            fetch(context, url, Glide.with(appContext(context)).asDrawable(), onSuccess) { onError(asException(it) as E) }
        }

        fun loadBitmap(context: Context?, url: String?, onSuccess: (Bitmap?) -> Unit, onError: ((Throwable) -> Unit)?) {
            loadImage(context, url, onSuccess, onError)
        }

        fun asyncGetImage(context: Context?, url: String?, onSuccess: (Bitmap?) -> Unit, onError: ((Throwable) -> Unit)?) {
            loadImage(context, url, onSuccess, onError)
        }

        fun loadImageAsBitmap(context: Context?, url: String?, onSuccess: (Bitmap) -> Unit, onError: ((Throwable) -> Unit)?) {
            fetch(context, url, Glide.with(appContext(context)).asBitmap(), onSuccess, onError)
        }

        fun load(context: Context?, url: String?, onSuccess: (Drawable) -> Unit, onError: (Throwable?) -> Unit) {
            fetch(context, url, Glide.with(appContext(context)).asDrawable(), onSuccess, onError)
        }

        fun loadDrawable(context: Context?, url: String?, onSuccess: (Drawable) -> Unit, onError: ((Throwable?) -> Unit)?) {
            fetch(context, url, Glide.with(appContext(context)).asDrawable(), onSuccess, onError)
        }

        fun loadBitmap(context: Context?, url: String?, onSuccess: ResponseCallback<Any?>, onError: ResponseCallback<Any?>?) {
            fetch(context, url, Glide.with(appContext(context)).asBitmap(), { onSuccess.onResponse(it) }) {
                onError?.onResponse(asException(it))
            }
        }

        fun requestBitmap(context: Context?, url: String?, onSuccess: ResponseCallback<Bitmap>, onError: ErrorCallback?) {
            fetch(context, url, Glide.with(appContext(context)).asBitmap(), { onSuccess.onResponse(it) }) {
                onError?.onErrorResponse(asException(it))
            }
        }

        fun displayImage(context: Context?, url: String?, onSuccess: ResponseCallback<Bitmap>, onError: ErrorCallback?) {
            requestBitmap(context, url, onSuccess, onError)
        }

        fun requestGif(context: Context?, url: String?, onSuccess: ResponseCallback<GifDrawable>, onError: ErrorCallback?) {
            fetch(context, url, Glide.with(appContext(context)).asGif(), { onSuccess.onResponse(it) }) {
                onError?.onErrorResponse(asException(it))
            }
        }

        /** Decodes the GIF at the URL (pl.droidsonroids GifDrawable); answers on the main thread. */
        fun loadGif(context: Context?, url: String?, onSuccess: SuccessListener<PlGifDrawable>, onError: ErrorListener?) {
            fetchGif(url, { onSuccess.onResponse(it) }, onError)
        }

        fun loadGif(context: Context?, url: String?, onSuccess: ResponseListener<PlGifDrawable>, onError: ErrorListener?) {
            fetchGif(url, { onSuccess.onResponse(it) }, onError)
        }

        private fun fetchGif(url: String?, onSuccess: (PlGifDrawable) -> Unit, onError: ErrorListener?) {
            getImageBytes(url).map { PlGifDrawable(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError?.onErrorResponse(asException(it)) })
        }

        fun loadFile(context: Context?, url: String?, onSuccess: (GifDrawable) -> Unit, onError: (Throwable?) -> Unit) {
            fetch(context, url, Glide.with(appContext(context)).asGif(), onSuccess, onError)
        }

        /**
         * The bitmap at the given size. Off the main thread it waits for the load; on the main
         * thread it starts the load for the cache and hands back the placeholder.
         */
        fun loadBitmap(context: Context, url: String?, width: Int, height: Int, placeholder: Int): Bitmap? {
            val request = Glide.with(appContext(context)).asBitmap().load(url)
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return try {
                    request.submit(width, height).get()
                } catch (e: Exception) {
                    BitmapFactory.decodeResource(context.resources, placeholder)
                }
            }
            request.preload(width, height)
            return BitmapFactory.decodeResource(context.resources, placeholder)
        }

        // ---- SVGA ----

        /** Parses the SVGA at the URL and plays it in the target; tells how it went. */
        fun loadSvga(
            context: Context?, url: String?, target: SVGAImageView?,
            onComplete: () -> Unit = {}, onError: (Throwable) -> Unit = {}
        ) {
            val address = try {
                URL(url)
            } catch (e: MalformedURLException) {
                onError(e)
                return
            }
            SVGAParser(context).decodeFromURL(address, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    target?.setVideoItem(videoItem)
                    target?.startAnimation()
                    onComplete()
                }

                override fun onError() {
                    onError(IOException("SVGA load failed: $url"))
                }
            })
        }

        /** Plays the gift's SVGA in the view the given number of times (0 is endless). */
        fun loadGiftSvga(context: Context?, url: String?, view: SVGAImageView?, loops: Int = 0) {
            view?.loops = loops
            loadSvga(context, url, view)
        }

        // ---- bytes ----

        fun getImageBytes(url: String?): Observable<ByteArray> = Observable.fromCallable {
            val request = Request.Builder().url(url ?: "").build()
            http.newCall(request).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} for $url")
                body.bytes()
            }
        }.subscribeOn(Schedulers.io())

        fun loadBytes(url: String?): Observable<ByteArray> = getImageBytes(url)

        fun loadImageBytes(url: String?): Observable<ByteArray> = getImageBytes(url)

        // ---- resources and contexts ----

        /** The drawable id of an android.resource URI, or 0. */
        fun getResourceId(uri: Uri?): Int {
            if (uri == null || uri.scheme != "android.resource") return 0
            val last = uri.lastPathSegment ?: return 0
            last.toIntOrNull()?.let { return it }
            val segments = uri.pathSegments
            if (segments.size < 2) return 0
            val context = ActivityThread.currentApplication() ?: return 0
            return context.resources.getIdentifier(segments[1], segments[0], uri.authority)
        }

        fun getResIdByUri(uri: Uri?): Int = getResourceId(uri)

        /** An android.resource URI for the drawable id, or null for no id. */
        fun getResourceUri(res: Int): Uri? {
            if (res == 0) return null
            val context = ActivityThread.currentApplication() ?: return null
            return Uri.parse("android.resource://${context.packageName}/$res")
        }

        /** Whether a load may start for the context: not a finishing or destroyed activity. */
        fun isValidContext(context: Context?): Boolean {
            var current = context
            while (current is ContextWrapper && current !is Activity) current = current.baseContext
            if (current is Activity) return !current.isFinishing && !current.isDestroyed
            return context != null
        }

        fun isValid(context: Context?): Boolean = isValidContext(context)

        // ---- Glide ----

        private fun show(
            view: ImageView?, url: String?, placeholder: Int, error: Int,
            transformation: Transformation<Bitmap>? = null, circle: Boolean = false, size: ImageSize? = null,
            crossFade: Boolean = false, priority: Priority = Priority.NORMAL,
            onSuccess: ((Drawable?) -> Unit)? = null, onError: ((Throwable?) -> Unit)? = null
        ) {
            view ?: return
            if (!isValidContext(view.context)) return
            var request: RequestBuilder<Drawable> = Glide.with(view).load(url).priority(priority)
            if (placeholder > 0) request = request.placeholder(placeholder)
            if (error > 0) request = request.error(error)
            if (size != null && size.width > 0 && size.height > 0) request = request.override(size.width, size.height)
            if (transformation != null) request = request.transform(transformation)
            if (circle) request = request.circleCrop()
            if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
            if (onSuccess != null || onError != null) {
                request = request.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        onError?.invoke(e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        onSuccess?.invoke(resource)
                        return false
                    }
                })
            }
            request.into(view)
        }

        private fun appContext(context: Context?): Context =
            context?.applicationContext ?: ActivityThread.currentApplication()

        private fun <T : Any> fetch(
            context: Context?, url: String?, builder: RequestBuilder<T>,
            onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)?
        ) {
            if (context != null && !isValidContext(context)) return
            builder.load(url).into(object : CustomTarget<T>() {
                override fun onResourceReady(resource: T, transition: Transition<in T>?) {
                    onSuccess(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onError?.invoke(IOException("image load failed: $url"))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }

        private fun asException(error: Throwable): Exception = error as? Exception ?: Exception(error)

        companion object {
            private val INSTANCE = ImageManager()
            private val http by lazy { OkHttpClient() }

            @JvmStatic
            fun getInstance(): ImageManager = INSTANCE

            @JvmStatic
            fun instance(): ImageManager = INSTANCE

            @JvmStatic
            fun get(): ImageManager = INSTANCE

            @JvmStatic
            fun isGif(url: String?): Boolean = extension(url) == "gif"

            @JvmStatic
            fun isJpg(url: String?): Boolean = extension(url).let { it == "jpg" || it == "jpeg" }

            private fun extension(url: String?): String =
                url?.substringBefore('?')?.substringAfterLast('.', "")?.lowercase() ?: ""

            @JvmStatic
            fun load(url: String?, view: ImageView?) {
                INSTANCE.loadImage(url, view, -1)
            }

            /** Loads with the corners rounded to the radius in pixels. */
            @JvmStatic
            fun displayImage(url: String?, view: ImageView?, placeholder: Int, error: Int, radius: Int) {
                INSTANCE.show(view, url, placeholder, error, if (radius > 0) RoundedCorners(radius) else null)
            }
        }
    }

    /** URL helpers for the image service: a resized copy is asked for with query parameters. */
    class utils private constructor() {
        class Bs2ImgServiceUrlUtil private constructor() {
            companion object {
                /** The URL of the image scaled to the given width (and height), in pixels. */
                @JvmStatic
                fun buildUrl(url: String?, width: Int, height: Int = width, quality: Int = 0): String {
                    if (url.isNullOrEmpty() || !url.startsWith("http")) return url ?: ""
                    val params = StringBuilder("w=").append(width).append("&h=").append(height)
                    if (quality > 0) params.append("&q=").append(quality)
                    return url + (if (url.contains('?')) "&" else "?") + params
                }

                @JvmStatic
                fun getResizedUrl(url: String?, size: Int): String = buildUrl(url, size)

                @JvmStatic
                fun resizeUrl(url: String?, size: Int): String = buildUrl(url, size)

                @JvmStatic
                fun getUrl(url: String?, size: Int): String = buildUrl(url, size)

                @JvmStatic
                fun getThumbnailUrl(url: String?, size: Int): String = buildUrl(url, size)
            }
        }

        class ImageUrlUtil private constructor() {
            companion object {
                /** The value of the URL's query parameter, or null. */
                @JvmStatic
                fun getUrlParam(url: String?, name: String): String? =
                    url?.let { runCatching { Uri.parse(it).getQueryParameter(name) }.getOrNull() }
            }
        }
    }
}
