/*
 * Connects a GraffitiView to a GraffitiDrawController. The view's result, close and price-tip
 * callbacks are forwarded to listeners the host sets, and the last element list the view reports
 * is kept here. Showing the view sets up the exporter with an icon and a square element size. Each
 * export method then passes a copy of the kept list and the view's size to the exporter. A
 * separate path writes a one-image movie straight to a zlib-compressed file.
 */
package com.duowan.yylove.graffitikit

import android.graphics.Bitmap
import android.view.View
import app.animation.AnimationStrategy
import app.download.DownloadResult
import app.svga.upload.IconInfo
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import com.duowan.yylove.graffitikit.entity.GraffitiData
import com.duowan.cydemex.graffitikit.view.GraffitiView
import com.opensource.svgaplayer.proto.MovieEntity
import com.opensource.svgaplayer.proto.MovieParams
import com.opensource.svgaplayer.proto.SpriteEntity
import com.yy.mobile.lib.dorviria.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 *页面数据交互类
 */
class GraffitiController constructor(private val view: GraffitiView) {
    var closeListener: (() -> Unit)? = null
    var priceTipProvider: ((Long, Int) -> Pair<String, Int>)? = null //根据积分和数量返回价格提示
    private var onGraffitiResult: ((Long, Int) -> Unit)? = null //页面操作回调
    private val tag = "GraffitiController"
    private var disposables = CompositeDisposable()
    /**
     * The dimension resource gives pixels, which are truncated to Int; the height equals the
     * width, so elements are square.
     */
    private val elementWidth =   view.resources.getDimension(R.dimen.cydemex_graffiti_element_width).toInt()
    private val elementHeight = elementWidth
    private val exporter = GraffitiDrawController(view.mGraffitiDrawView)
    private var graffitiTab = false
    /**
     * This stays null until the view first reports a result, and an export before then uses an
     * empty list.
     */
    private var elements: List<IconInfo>? = null

    /**
     * This is a plain alias for onGraffitiResult, which the callback set in init reads on each
     * result.
     */
    var resultListener: ((Long, Int) -> Unit)?
        set(value) {
            onGraffitiResult = value
        }
        get() {
            return onGraffitiResult
        }

    val isGraffitiTab
        get() = graffitiTab

    init {
        // The elements list is stored before the listener runs, so a listener that exports at once
        // sees the new list.
        view.onGraffitiResult = { list, price, cnt ->
            elements = list
            resultListener?.invoke(price, cnt)
        }
        view.onCloseEvent = {
            closeListener?.invoke()
        }
        // With no provider set, the view gets an empty tip and 0.
        view.onCalculatePriceTipRes = { price, cnt ->
            priceTipProvider?.invoke(price, cnt) ?: Pair("", 0)
        }
    }

    /**
     * 创建mock的静默涂鸦svga
     * @param params 请求参数
     * @param bitmap 静默涂鸦图片
     * @param outPath 输出文件路径
     */
    private fun writeMovieBinary(params: MovieData, bitmap: Bitmap, outPath: String): File {
        val images = mutableMapOf<String, ByteString>()
        val bos = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 0 is ignored and the image is not degraded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos)
        val bazArray = bos.toByteArray()
        val byteString = bazArray.toByteString(0, bazArray.size)
        // At least one sprite is needed, and the first must be a SpriteEntity; the bitmap is
        // stored under that sprite's imageKey only.
        images += Pair((params.sprites[0] as SpriteEntity).imageKey, byteString)
        val entity = MovieEntity(params.version, params.params, images, params.sprites, mutableListOf())
        // The name is fixed, so each call writes to the same file in outPath, and FileOutputStream
        // drops any earlier content.
        val f = File(outPath, "mock.svga")
        if (!f.exists()) {
            f.createNewFile()
        }
        // The encoded protobuf bytes are written deflated at level 9, the highest compression.
        val bArray = MovieEntity.ADAPTER.encode(entity)

        val deflater = Deflater(9)
        try {
            DeflaterOutputStream(FileOutputStream(f), deflater).use { it.write(bArray) }
        } finally {
            // DeflaterOutputStream does not end a Deflater it was given, so it is ended here to
            // free its native memory even when writing throws.
            deflater.end()
        }
        return f
    }

    /**
     * 外部可调用方法，显示或者隐藏涂鸦
     */
    fun setGraffitiTab(isTab: Boolean, iconId: Long, iconUrl: String?) {
        // This flag backs isGraffitiTab; showWithIcon does not change it.
        graffitiTab = isTab
        if (isTab) {
            view.visibility = View.VISIBLE
            exporter.setUpGraffitiConfig(iconId, iconUrl, elementWidth, elementHeight)
        } else {
            view.visibility = View.GONE
            // Hiding also resets the view, but the kept elements list is not cleared, so a later
            // export still uses the last reported list.
            view.reset()
        }
    }

    /**
     * 生成svga file
     * @param uploadFun 外部提供上传方法
     * @param strategy 选择导出策略
     * @param iconUrl 输入的目标图片地址
     *
     * @return 返回的svga上传后的地址
     */
    @Deprecated("推荐使用2.0接口，generateSvga2, 解决本地生成svga的漏洞")
    fun generateSvga(
        uploadFun: (String) -> Observable<DownloadResult>,
        strategy: AnimationStrategy,
        iconUrl: String,
        delAfterUpload: Boolean = true
    ): Observable<GraffitiData> {

        // A copy is passed, so a result that comes in during an export replaces this.elements
        // without changing the list the exporter holds.
        val elements = mutableListOf<IconInfo>()
        this.elements?.let {
            elements.addAll(it)
        }

        // getViewSize is called once for each part of the pair.
        return exporter.generateSvgJson(
            uploadFun,
            view.getViewSize().first,
            view.getViewSize().second,
            elements,
            strategy,
            iconUrl,
            delAfterUpload
        )
    }

    /**
     * 生成svga2.0
     * @param uploadSvga2Fun 外部提供上传方法
     * @param strategy 选择导出策略
     * @param iconUrl 输入的目标图片地址
     *
     * @return 返回的svga上传后的地址
     */
    fun generateSvga2(
        uploadSvga2Fun: (MovieData) -> Observable<UploadResult>,
        strategy: AnimationStrategy,
        iconUrl: String
    ): Observable<UploadResult> {
        val elements = mutableListOf<IconInfo>()
        this.elements?.let {
            elements.addAll(it)
        }

        return exporter.generateSvga2(uploadSvga2Fun, view.getViewSize().first, view.getViewSize().second, elements, strategy, iconUrl)
    }

    /**
     * 生成对应的mov文件路径
     * @param params 请求参数
     * @param bitmap 静默涂鸦图片
     * @param outDir 输出文件夹路径
     */
    fun generateMovieFilePath(params: MovieData, bitmap: Bitmap, outDir: String): String {
        // The result is the absolute path of mock.svga inside outDir, and any file exception from
        // writeMovieBinary reaches the caller.
        val f = writeMovieBinary(params, bitmap, outDir)
        return f.absolutePath
    }

    fun clearDisposables() {
        // clear disposes the held subscriptions but leaves the container usable, unlike dispose.
        disposables.clear()
    }

    fun resetView(){
        view.reset()
    }

    fun showWithIcon(arkId: Long, url: String?) {
        view.visibility = View.VISIBLE
        // The setup matches setGraffitiTab(true, ...), but graffitiTab keeps its value.
        exporter.setUpGraffitiConfig(arkId, url, elementWidth, elementHeight)
    }

}
