/*
 * Connects a graffiti drawing view to a GraffitiDrawController for a gift panel. The view reports
 * finished drawings, close events and price-tip requests through callbacks, and this class
 * forwards them to handler properties that the caller sets. Showing the tab, or calling
 * setUpGraffitiConfig, makes the view visible and hands the chosen icon to the draw controller,
 * while hiding the tab resets the view. The icon list from the latest finished drawing is kept and
 * passed to the controller, with the view's current size, whenever an animation is generated and
 * uploaded. A mock path encodes a movie and one bitmap into a deflate-compressed svga file.
 */
package com.solvario.gifttab.graffititab

import android.graphics.Bitmap
import android.view.View
import app.animation.AnimationStrategy
import app.download.DownloadResult
import app.svga.upload.IconInfo
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.yylove.graffitikit.GraffitiDrawController
import com.duowan.yylove.graffitikit.entity.GraffitiData
import com.opensource.svgaplayer.proto.MovieEntity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.Deflater

class ZWGraffitiController(mGraffitiView: ZWGraffitiView) {

    private val graffitiView: ZWGraffitiView = mGraffitiView
    private val TAG = "ZWGraffitiController"
    private var disposables = CompositeDisposable()
    /**
     * Converted with toInt, so a fractional dimension is truncated; iconHeight starts with the
     * same value, which makes the icon square.
     */
    private val iconWidth: Int = mGraffitiView.resources.getDimension(R.dimen.graffiti_icon_size).toInt()
    private var iconHeight = iconWidth
    private val drawController: GraffitiDrawController =
        GraffitiDrawController(mGraffitiView.getMGraffitiDrawView())
    //自带的图标列表
    private var icons: List<IconInfo>? = null

    //是否是涂鸦礼物tab
    private var graffitiTabShown: Boolean = false

    /**
     * 完成涂鸦动画的回调
     * giftId=>给外部界面提供需要发送的礼物id
     * graffitiSvgPrice=>送涂鸦的价格(送涂鸦的总花费)
     */
    var onGraffitiResult: ((giftId: Long, graffitiSvgPrice: Int) -> Unit)? = null
        get() {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("getOnGraffitiResult"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("setOnGraffitiResult", value))
            field = value
        }

    var onCloseEvent: (() -> Unit)? = null
        get() {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("getOnCloseEvent"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("setOnCloseEvent", value))
            field = value
        }

    /**
     * The view asks this for a price tip text and a number; when it is unset, the forwarding
     * lambda in init answers with Pair("", 0).
     */
    var onCalculatePriceTipRes: ((payIcon: Long, payIconCount: Int) -> Pair<String, Int>)? = null
        get() {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("getOnCalculatePriceTipRes"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("setOnCalculatePriceTipRes", value))
            field = value
        }

    @Deprecated("推荐使用2.0接口，generateSvga2, 解决本地生成svga的漏洞")
    fun generateSvgJson(
        uploadFun: (filePath: String) -> Observable<DownloadResult>,
        strategy: AnimationStrategy,
        iconUrl: String,
        delAfterUpload: Boolean = true
    ): Observable<GraffitiData> {
        LogInjectManager.info(
            "Inject_ZWGraffitiController",
            arrayOf<Any?>("generateSvgJson", uploadFun, strategy, iconUrl, delAfterUpload)
        )
        // A fresh list is built, so a null icons becomes an empty list and the controller never
        // holds the field's own list.
        val iconList = arrayListOf<IconInfo>()
        icons?.let {
            iconList.addAll(it)
        }
        return drawController.generateSvgJson(
            uploadFun,
            graffitiView.getViewSize().first,
            graffitiView.getViewSize().second,
            iconList,
            strategy,
            iconUrl,
            delAfterUpload
        )
    }

    /**
     * Prepares the same inputs as generateSvgJson, but the caller's upload function receives
     * MovieData instead of a file path, and the returned Observable emits its UploadResult.
     */
    fun generateSvga2(
        uploadSvga2Fun: (movie: MovieData) -> Observable<UploadResult>,
        strategy: AnimationStrategy,
        iconUrl: String
    ): Observable<UploadResult> {
        LogInjectManager.info(
            "Inject_ZWGraffitiController",
            arrayOf<Any?>("generateSvga2", uploadSvga2Fun, strategy, iconUrl)
        )
        val iconList = arrayListOf<IconInfo>()
        icons?.let {
            iconList.addAll(it)
        }
        return drawController.generateSvga2(
            uploadSvga2Fun,
            graffitiView.getViewSize().first,
            graffitiView.getViewSize().second,
            iconList,
            strategy,
            iconUrl
        )
    }

    init {
        // The external handler runs before icons is replaced, so a generate call made inside that
        // handler still sees the previous icon list.
        graffitiView.onGraffitiResult = { list, iconId, svgaPrice ->
            LogInjectManager.info("Inject_ZWGraffitiController\$1", arrayOf<Any?>("invoke", list, iconId, svgaPrice))
            onGraffitiResult?.invoke(iconId, svgaPrice)
            icons = list
        }
        graffitiView.onCloseEvent = {
            LogInjectManager.info("Inject_ZWGraffitiController\$2", arrayOf<Any?>("invoke"))
            onCloseEvent?.invoke()
        }
        graffitiView.onCalculatePriceTipRes = {iconId, iconCount ->
            LogInjectManager.info("Inject_ZWGraffitiController\$3", arrayOf<Any?>("invoke", iconId, iconCount))
            onCalculatePriceTipRes?.invoke(iconId, iconCount) ?: Pair("", 0)
        }
    }

    //初始化涂鸦相关图片资源
    fun setUpGraffitiConfig(
        iconId: Long,
        iconName: String,
        iconUrl: String?
    ) {
        LogInjectManager.info(
            "Inject_ZWGraffitiController",
            arrayOf<Any?>("setUpGraffitiConfig", iconId, iconName, iconUrl)
        )
        graffitiView.visibility = View.VISIBLE
        graffitiView.updateIconName(iconName)

        // Width and height both come from the icon-size dimension, so they are always equal.
        drawController.setUpGraffitiConfig(iconId, iconUrl, iconWidth, iconHeight)
    }

    fun resetCanvas() {
        LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("resetCanvas"))
        graffitiView.reset()
    }

    fun changeGiftTab(
        isGraffitiTab: Boolean,
        iconId: Long,
        iconName: String,
        iconUrl: String?
    ) {
        LogInjectManager.info(
            "Inject_ZWGraffitiController",
            arrayOf<Any?>("changeGiftTab", isGraffitiTab, iconId, iconName, iconUrl)
        )
        // Recorded for isGraffitiTab; the visible branch then repeats the steps of
        // setUpGraffitiConfig.
        this.graffitiTabShown = isGraffitiTab
        if (isGraffitiTab) {
            graffitiView.visibility = View.VISIBLE
            //设置背景
            graffitiView.updateIconName(iconName)
            //设置动态绘制需要的静态图
            drawController.setUpGraffitiConfig(
                iconId,
                iconUrl,
                iconWidth, iconHeight
            )
        } else {
            graffitiView.visibility = View.GONE
            // Hiding the tab also calls reset on the view, the same call that resetCanvas makes.
            graffitiView.reset()
        }
    }

    //是否是涂鸦礼物
    fun isGraffitiTab(): Boolean {
        LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("isGraffitiTab"))
        return graffitiTabShown
    }

    fun release() {
        LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("release"))
        // In RxJava, clear disposes the held subscriptions but leaves the composite usable, unlike
        // dispose.
        disposables.clear()
    }

    /**
     * 编码svga文件并返回文件路径
     * 仅供工程mock测试使用,写在这里方便开发测试
     */
    fun mockRequest(
        params: MovieData,
        bitmap: Bitmap,
        outDir: String
    ): String {
        LogInjectManager.info("Inject_ZWGraffitiController", arrayOf<Any?>("mockRequest", params, bitmap, outDir))
        // Returns the absolute path of the written file, which is always named mock.svga inside
        // outDir.
        return mockBuildSvga2(params, bitmap, outDir).absolutePath
    }

    /**
     * 构建svga文件
     * 仅供工程mock测试使用,写在这里方便开发测试
     */
    private fun mockBuildSvga2(
        movieEntity: MovieData,
        bitmap: Bitmap,
        outFilePath: String
    ): File {
        LogInjectManager.info(
            "Inject_ZWGraffitiController",
            arrayOf<Any?>("mockBuildSvga2", movieEntity, bitmap, outFilePath)
        )
        val images = mutableMapOf<String, ByteString>()
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality argument 0.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
        val pngData = outputStream.toByteArray()
        val imgData = pngData.toByteString(0, pngData.size)
        // Only the first sprite gets image data, keyed by its imageKey; a movie with no sprites
        // throws IndexOutOfBoundsException here.
        images[movieEntity.sprites[0].imageKey] = imgData

        // Rebuilt from the input's version, params and sprites plus the new single-image map, with
        // an empty list as the last field.
        val mockMovieEntity = MovieEntity(
            movieEntity.version,
            movieEntity.params,
            images,
            movieEntity.sprites,
            arrayListOf()
        )
        val outFile = File(outFilePath, "mock.svga")
        // An existing file is not created again; outputStream below truncates it, so an earlier
        // mock.svga is overwritten.
        if (!outFile.exists()) {
            outFile.createNewFile()
        }
        // The protobuf bytes are written through a best-compression deflater, so a reader must
        // inflate them before decoding.
        val dataArr = MovieEntity.ADAPTER.encode(mockMovieEntity)
        Deflater(Deflater.BEST_COMPRESSION).let { dest ->
            outFile.outputStream().use {
                //DeflaterOutputStream类提供了用 "deflate" 压缩格式压缩流数据 所需要的功能。
                java.util.zip.DeflaterOutputStream(it, dest).use { s ->
                    s.write(dataArr)
                }
            }
            // DeflaterOutputStream does not end a Deflater that the caller passed in, so it is
            // ended here after both streams have closed, which frees its native memory.
            dest.end()
        }
        return outFile
    }

}
