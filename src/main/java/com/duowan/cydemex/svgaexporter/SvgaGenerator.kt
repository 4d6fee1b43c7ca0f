/*
 * Turns a non-empty list of icon layers into an SVGA file and emits the output path. generate
 * first saves the first layer's bitmap as a PNG in the temp directory, or reuses a file of that
 * name already there. It then builds a MovieEntity with one sprite per layer, using frames from
 * the AnimationStrategy. Last, it packages the movie with SvgaPackager. The lateinit image path
 * and name are set inside the chain and read only by later steps, so they must not be used before
 * the bitmap step succeeds.
 */
package com.duowan.cydemex.svgaexporter

import android.graphics.Bitmap
import app.file.FileUtils
import app.animation.AnimationStrategy
import app.svga.upload.IconInfo
import app.log.Log2
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.proto.MovieEntity
import com.opensource.svgaplayer.proto.MovieParams
import com.opensource.svgaplayer.proto.SpriteEntity
import io.reactivex.Observable
import io.reactivex.Single
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.File
import java.net.URL

/**
 * Every element becomes a sprite, but only the first element's bitmap is written to disk.
 */
class SvgaGenerator(
    private val mElements: List<IconInfo>,
    private val mCanvasWidth: Float,
    private val mCanvasHeight: Float,
    private val mStrategy: AnimationStrategy,
    private val mImageUrl: String,
    private val mTempDir: String,
) {
    private val TAG = "SvgaGenerator"
    /**
     * Written as the version field of every MovieEntity built here.
     */
    private val version = "1.1.0"
    /**
     * Both are assigned in generate after writeBitmapFile succeeds; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLocalImagePath: String
    private lateinit var mLocalImageName: String

    /**
     * 根据每一层的信息创建 frameEntity
     * */
    private fun buildFrames(strategy: AnimationStrategy, info: IconInfo, mFrameCount: Int): List<FrameEntity> {
        return strategy.createFrames(info, mFrameCount)
    }

    private fun buildMovieEntity(
        elements: List<IconInfo>,
        canvasWidth: Float,
        canvasHeight: Float,
        strategy: AnimationStrategy,
        name: String,
    ): Observable<MovieEntity> {
        return Single.create<MovieEntity> {
            // The frame count comes from the number of layers; buildSprites recomputes it from the
            // same size for the per-sprite frames.
            val mFrameCount = strategy.calculateFrames(elements.size)
            val mFrameFPS = strategy.frameFPS
            Log2.i(TAG, "size:${elements.size}, mFrameCount:$mFrameCount, frameFPS:${mFrameFPS}")
            val params = MovieParams(canvasWidth, canvasHeight, mFrameFPS, mFrameCount)

            val images = mutableMapOf<String, ByteString>()
            val bytes = name.toByteArray()
            // The images map has one entry, keyed by the local image name, and every sprite refers
            // to that same key.
            images[name] = bytes.toByteString(0, bytes.size)

            val sprites = buildSprites(strategy, elements, name)

            // The final argument is an empty list, so the movie carries no audio entries.
            val movieEntity = MovieEntity(version, params, images, sprites, mutableListOf())
            it.onSuccess(movieEntity)
        }.toObservable()
    }

    /**
     * 构建 spriteEntity
     * */
    private fun buildSprites(strategy: AnimationStrategy, elements: List<IconInfo>, name: String): List<SpriteEntity> {
        val mFrameCount = strategy.calculateFrames(elements.size)
        val sprites = mutableListOf<SpriteEntity>()
        // One sprite per layer, all sharing one image key, so layers differ only in the frames the
        // strategy creates for each IconInfo.
        elements.forEach { frame ->
            val frames = buildFrames(strategy, frame, mFrameCount)
            val sprite = SpriteEntity(name, frames, "")
            sprites.add(sprite)
        }
        return sprites
    }

    private fun writeMovie(tempDir: String, name: String, m: MovieEntity): Observable<String> {
        return Single.create<String> {
            // Receives the local image path from generate, not the stripped name used as the image
            // key.
            val svgaPackager = SvgaPackager(m, listOf(name))
            val outPath = svgaPackager.exportSvga(tempDir)
            Log2.i(TAG, "outPath:$outPath")
            it.onSuccess(outPath)
        }.toObservable()
    }

    private fun writeBitmapFile(outDir: String, url: String, bitmap: Bitmap): Observable<File> {
        return Single.create<File> {
            // For a URL path "/a/b/icon.webp", last is "icon.webp"; because it isn't a PNG, the
            // name becomes the stripped name plus ".png". A path ending in a separator gives an
            // empty last and an error.
            val path = URL(url).path
            val last = path.split(File.separator).lastOrNull()
            if (last.isNullOrEmpty()) {
                it.onError(Throwable("mImageUrl is null or empty, please check"))
                return@create
            }

            var name = FileUtils.getFileName(last)
            val isPng = name.endsWith(".png")
            if (!isPng) {
                name = FileUtils.stripExtension(last) + ".png"
            }

            var tempFile: File
            // An existing file with the same name is reused as is, so the bitmap is not written
            // again.
            val isExists = FileUtils.hasDirectChildFile(outDir, name)
            if (!isExists) {
                Log2.d(TAG, "tempFile is not exists：$outDir")
                val tempPath = FileUtils.saveBitmap(bitmap, name, outDir, Bitmap.CompressFormat.PNG)
                if (tempPath.isEmpty()) {
                    it.onError(Throwable("save photo request error"))
                }
                tempFile = File(tempPath)
            } else {
                tempFile = File(outDir, name)
                Log2.d(TAG, "tempFile is exists ${tempFile.path}")
            }
            it.onSuccess(tempFile)
        }.toObservable()
    }

    fun generate(): Observable<String> {
        return Single.create<List<IconInfo>> {
            // With an empty list the chain fails here, so later steps that index element 0 never
            // run.
            if (mElements.isEmpty()) {
                Log2.i(TAG, "SvgaGenerator elements is null")
                it.onError(Throwable("elements is null or empty "))
            } else {
                it.onSuccess(mElements)
            }
        }.flatMapObservable {
            val element = it[0]
            val bitmap = element.bitmap
            writeBitmapFile(mTempDir, mImageUrl, bitmap).flatMap { t ->
                mLocalImagePath = t.path
                mLocalImageName = FileUtils.stripExtension(t.name)
                Log2.i(TAG, "ready to createMovieEntity")
                buildMovieEntity(
                    elements = mElements,
                    canvasWidth = mCanvasWidth,
                    canvasHeight = mCanvasHeight,
                    strategy = mStrategy,
                    name = mLocalImageName
                )
            }.flatMap { m ->
                writeMovie(mTempDir, mLocalImagePath, m)
            }
        }
    }
}
