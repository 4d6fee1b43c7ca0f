/*
 * Connects a GraffitiController drawing view to the bitmap-loading, SVGA export and upload steps.
 * Screenshot and clear calls go straight to the view. setUpGraffitiConfig loads a bitmap through
 * ResourceProvider and places it in the view on the main thread. The two generate methods each
 * start from a Single that fails when the element list is null or empty, then use flatMap to
 * export, upload and map the result, so none of this work runs until a caller subscribes.
 */
package com.duowan.yylove.graffitikit

import android.graphics.Bitmap
import app.animation.AnimationStrategy as ExportStrategy
import app.download.DownloadResult as UploadResult
import app.file.FileUtils as SvgaCache
import app.svga.upload.IconInfo as TempElement
import app.svga.upload.MovieData as RequestParams
import app.svga.upload.UploadResult as ExportedElement
import com.duowan.cydemex.graffitikit.draw.GraffitiController
import com.duowan.yylove.graffitikit.entity.GraffitiData
import com.duowan.cydemex.svgaexporter.SvgaExporter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.yy.mobile.util.log.Logger

/**
 * 画板对应的controller
 */
class GraffitiDrawController(mGriffitiDrawView: GraffitiController) {
    private val TAG = "GraffitiDrawViewController"
    private val drawView: GraffitiController = mGriffitiDrawView
    /**
     * Collects the bitmap-load subscriptions that setUpGraffitiConfig creates.
     */
    private val disposables = CompositeDisposable()

    /**
     * Turns an upload result into GraffitiData. A nonzero status becomes an error Observable
     * carrying the status and msg. Status 0 builds the data from the first element's iconId, the
     * element count and the uploaded url, so three elements whose first iconId is 7 give
     * GraffitiData(7, 3, url). It reads index 0, so callers must pass a non-empty list, which
     * generateSvgJson checks first.
     */
    private fun buildGraffitiData(tempElements: MutableList<TempElement>, uploadData: UploadResult): Observable<GraffitiData> {
        if (uploadData.status != 0) {
            Logger.i(TAG, "upload file to bs2 error status:" + uploadData.status)
            return Observable.error(
                    Throwable("upload file to bs2 error status:" + uploadData.status + ";msg:" + uploadData.msg))
        } else {
            Logger.i(TAG, "uploadData s:" + uploadData.url)
            val graffitiData = GraffitiData(tempElements[0].iconId,tempElements.size ,uploadData.url)
            return Observable.just<GraffitiData>(graffitiData)
                    ?: kotlin.run {
                        Logger.i(TAG, "generator graffiti data but mElements is null")
                        Observable.error<GraffitiData>(Throwable("generator graffiti data but mElements is null"))
                    }
        }
    }

    @kotlin.Deprecated("推荐使用2.0接口，generateSvga2, 解决本地生成svga的漏洞")
    fun generateSvgJson(
            uploader: (path: String) -> Observable<UploadResult>,
            width: Int,
            height: Int,
            tempElements: MutableList<TempElement>?,
            strategy: ExportStrategy,
            exportDir: String,
            deleteAfterUpload: Boolean = true
    ): Observable<GraffitiData> {
        Logger.i(TAG, "generateSvgJson")
        // Single.create holds the null-or-empty check until subscription and reports it through
        // onError instead of throwing at call time.
        return Single.create<MutableList<TempElement>> { emitter ->
            if (tempElements == null || tempElements.isEmpty()) {
                Logger.i(TAG, "exportSvgaFile tempElements is null")
                emitter.onError(Throwable("elements is null or empty "))
            } else {
                emitter.onSuccess(tempElements)
            }
        }.flatMapObservable(Function<MutableList<TempElement>, Observable<GraffitiData>> { list ->
            Logger.i(TAG, "generateSvgJson 111")
            // The exporter emits a value that is handed to the uploader as its path argument, and
            // each upload result goes on to the next flatMap.
            SvgaExporter.exportSvga(list, strategy, exportDir, width.toFloat(), height.toFloat())
                    .flatMap {
                        uploader(it)
                    }
                    .flatMap {
                        // The local file is deleted before the status is checked, so it is removed
                        // even when the upload reports an error.
                        if (deleteAfterUpload)
                            SvgaCache.deletePath(it.localPath)
                        buildGraffitiData(list, it)
                    }
        })
    }

    /**
     * Runs the same validation and export chain as generateSvgJson, but through exportMovie. It
     * passes the resulting request parameters to requestUploader and hands its results back
     * unchanged instead of building GraffitiData.
     */
    fun generateSvga2(
            requestUploader: (requestParams: RequestParams) -> Observable<ExportedElement>,
            width: Int,
            height: Int,
            tempElements: MutableList<TempElement>?,
            strategy: ExportStrategy,
            exportDir: String
    ): Observable<ExportedElement> {
        Logger.i(TAG, "generateSvga2")
        return Single.create<MutableList<TempElement>> {
            if (tempElements == null || tempElements.isEmpty()) {
                Logger.i(TAG, "generateSvga2 tempElements is null")
                it.onError(Throwable("elements is null or empty "))
            } else {
                it.onSuccess(tempElements)
            }
        }.flatMapObservable(Function<MutableList<TempElement>, Observable<ExportedElement>> {
            Logger.i(TAG, "generateSvga2 111")
            SvgaExporter.exportMovie(it, strategy, exportDir, width.toFloat(), height.toFloat())
                    .flatMap {
                        requestUploader(it)
                    }
                    .flatMap(JustObservableMapper)
        })
    }

    fun getScreenshot(): Single<Bitmap> {
        return drawView.getScreenshot()
    }

    /**
     * Delegates to the view with the target directory.
     */
    fun getScreenshotTo(mSDImageDir: String): Single<String> {
        return drawView.getScreenshot(mSDImageDir)
    }

    fun clear2() {
        drawView.clear()
    }

    fun setUpGraffitiConfig(
            id: Long,
            url: String?,
            width: Int,
            height: Int
    ) {
        Logger.d(TAG, "setUpGraffitiConfig: $id, url:$url")
        try {
            // A null url does nothing, and the view keeps whatever it already shows.
            url?.let {
                // loadBitmap may return null, so the safe-call chain leaves nothing subscribed or
                // stored in that case. observeOn moves delivery to the main thread because the
                // consumer changes the view.
                val disposable = ResourceProvider.instance.loadBitmap(url, width, height)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Consumer {
                            // A different icon id clears the canvas before the new element is set,
                            // while the same id keeps the existing drawing.
                            if (!drawView.isSameIcon(id)) {
                                drawView.clear()
                            }

                            drawView.setGraffitiElement(id, it)
                        }, Consumer {
                            // Load errors are only logged and do not reach the caller.
                            Logger.e(TAG, "", it)
                        })
                disposable?.let {
                    disposables.add(it)
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while setting up the subscription. Failures during loading
            // go to the error consumer above.
            Logger.e(TAG, "setUpGraffitiConfig error", e)
        }

    }
}
