/*
 * Builds SVGA MovieData in memory from a list of icons, writing no files. generate wraps the list
 * in a Single that errors on an empty list. It then takes the frame count and fps from the
 * AnimationStrategy, builds MovieParams from the canvas size, and creates one sprite per icon. All
 * sprites share one image key derived from the last path segment of imageUrl. Each sprite's frames
 * come from the strategy for that icon.
 */
package com.duowan.cydemex.svgaexporter

import app.animation.AnimationStrategy
import app.file.FileUtils
import app.log.Log2
import app.svga.upload.IconInfo
import app.svga.upload.MovieData
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.proto.MovieParams
import com.opensource.svgaplayer.proto.SpriteEntity
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.net.URL

class SvgaSpriteGenerator(private val elements: List<IconInfo>,
                          private val canvasWidth: Float,
                          private val canvasHeight: Float,
                          private val animationStrategy: AnimationStrategy,
                          private val imageUrl: String) {
    private val logTag = "SvgaGenerator"
    private val version = "2.0"

    /**
     * 由动画策略生成单个元素的帧
     */
    private fun createElementFrames(animationStrategy: AnimationStrategy, elementInfo: IconInfo, frameCount: Int): List<FrameEntity> {
        return animationStrategy.createFrames(elementInfo, frameCount)
    }

    /**
     * 构建所有元素的动画精灵
     */
    private fun createSprites(animationStrategy: AnimationStrategy, elements: List<IconInfo>, imageKey: String): List<SpriteEntity> {
        // The frame count depends only on the number of elements, so every sprite gets the same
        // count. It matches the count that generate puts into MovieParams.
        val frameCount = animationStrategy.calculateFrames(elements.size)
        return elements.map {
            val frames = createElementFrames(animationStrategy, it, frameCount)
            val emptyBitmap = ""
            SpriteEntity(imageKey, frames, emptyBitmap)
        }
    }

    private fun buildImageKey(imageUrl: String): String {
        val path = URL(imageUrl).path
        val split = path.split(File.separator)
        val lastOrNull = split.lastOrNull()
        // split always returns at least one item. The last one is empty when the path is empty or
        // ends with a separator, and then an error is thrown.
        return if (!lastOrNull.isNullOrEmpty()) {
            FileUtils.stripExtension(FileUtils.getFileName(lastOrNull))
        } else {
            val imageUrl = "mImageUrl is null or empty, please check"
            throw Throwable(imageUrl)
        }

    }

    /**
     * 生成完整的 MovieData
     */
    fun generate(): Observable<MovieData> {
        // The empty check runs only when subscribed, so the error reaches the subscriber through
        // onError instead of being thrown to the caller.
        return Single.create<List<IconInfo>> { emitter ->
            if (elements.isEmpty()) {
                Log2.i(logTag, "SvgaGenerator elements is null")
                emitter.onError(Throwable("elements is null or empty "))
            } else {
                emitter.onSuccess(elements)
            }
        }.flatMapObservable { elements ->
            val frameCount = animationStrategy.calculateFrames(elements.size)
            // frameFPS becomes the fps field of MovieParams, even though the local is named
            // movieParams.
            val movieParams = animationStrategy.frameFPS
            Log2.i(logTag, "size:${elements.size}, mFrameCount:$frameCount, frameFPS:$movieParams")
            val params = MovieParams(
                    canvasWidth,
                    canvasHeight,
                    movieParams,
                    frameCount
            )

            // A throw from buildImageKey here happens inside the flatMap function, where RxJava
            // delivers it as an onError of the returned Observable.
            val sprites = createSprites(animationStrategy, elements, buildImageKey(imageUrl))

            // Emits exactly one MovieData and then completes.
            return@flatMapObservable Observable.just(
                    MovieData(
                            version,
                            params,
                            sprites,
                    )
            )
        }

    }
}
