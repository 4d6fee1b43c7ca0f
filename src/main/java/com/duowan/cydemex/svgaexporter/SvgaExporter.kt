package com.duowan.cydemex.svgaexporter

import app.animation.AnimationStrategy
import app.log.Log2
import app.log.LogSink
import app.svga.upload.IconInfo
import app.svga.upload.MovieData
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * svga 导出
 */
object SvgaExporter {
    /**
     * This stays null until init runs. Until then exportSvga fails, while exportMovie still works.
     */
    private var mTempDir: String? = null

    /**
     * generate svga movie data
     *
     * @param svgaData 动画效果数据
     * @param canvasWidth svga view width
     * @param canvasHeight svga view height
     * @return Observable<MovieData> movie data
     */
    fun exportMovie(svgaData: List<IconInfo>,
                    animationStrategy: AnimationStrategy,
                    imageUrl: String,
                    canvasWidth: Float,
                    canvasHeight: Float
    ): Observable<MovieData> {
        // This needs no temp dir, because it only builds movie data in memory.
        return SvgaSpriteGenerator(svgaData, canvasWidth, canvasHeight, animationStrategy, imageUrl).generate()
    }

    /**
     * export svga file
     *
     * @param svgaData      动画效果数据
     * @param canvasWidth   svga view width
     * @param canvasHeight  svga view height
     * @return Observable<String> imagePath
     */
    fun exportSvga(svgaData: List<IconInfo>,
                   animationStrategy: AnimationStrategy,
                   imageUrl: String,
                   canvasWidth: Float,
                   canvasHeight: Float
    ): Observable<String> {
        // mTempDir is read when exportSvga is called, so a later init does not change an
        // Observable already returned.
        mTempDir?.let {
            return SvgaGenerator(svgaData, canvasWidth, canvasHeight, animationStrategy, imageUrl, it)
                    .generate()
        }
        // The missing temp dir is reported through onError when subscribed, not thrown from this
        // call.
        return Observable.create(TempDirErrorSubscriber)

    }

    /**
     * init SvgaExporter
     *
     * @param delegate 代理
     * @param tempDir 绝对路径，内部创建临时文件使用
     */
    fun init(delegate: LogSink? = null, tempDir: String) {
        // Log delegate
        delegate?.let {
            // A null delegate leaves any earlier Log2 delegate in place.
            Log2.delegate = delegate
        }

        // Each init replaces the directory used by later exportSvga calls.
        mTempDir = tempDir
    }

    /**
     * This has no state, so one instance serves every call made before init.
     */
    private object TempDirErrorSubscriber : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            emitter.onError(Throwable("temp dir is null, please init first"))
        }
    }

}
