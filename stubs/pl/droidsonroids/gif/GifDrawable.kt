// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose decoder is native
// code that does not load on the JVM: an animated drawable of a GIF, decoded by Glide's GIF decoder
// (served and in the pom). It shows the current frame, steps through the frames at their delays
// while running, for the file's loop count (0: without end), and can seek to a frame.
package pl.droidsonroids.gif

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.File
import java.io.IOException

class GifDrawable(bytes: ByteArray) : Drawable(), Animatable {

    constructor(file: File) : this(file.readBytes())

    private object Bitmaps : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
        override fun release(bitmap: Bitmap) {}
        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)
        override fun release(bytes: ByteArray) {}
        override fun obtainIntArray(size: Int): IntArray = IntArray(size)
        override fun release(array: IntArray) {}
    }

    private val decoder = StandardGifDecoder(Bitmaps)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val handler = Handler(Looper.getMainLooper())
    private var frame: Bitmap? = null
    /**
     * This starts false, so frames advance only after start(), whereas the library's drawable
     * counts as running from the moment it is created.
     */
    private var running = false
    private var loopsDone = 0

    init {
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.frameCount == 0) {
            throw IOException("Not a GIF that can be read")
        }
        advance()
    }

    val numberOfFrames: Int get() = decoder.frameCount

    /** 0 plays without end; a GIF without a loop count plays once. */
    val loopCount: Int
        get() = decoder.netscapeLoopCount.let { if (it == GifHeader.NETSCAPE_LOOP_COUNT_DOES_NOT_EXIST) 1 else it }

    private val step = object : Runnable {
        override fun run() {
            if (!running) return
            if (decoder.currentFrameIndex == decoder.frameCount - 1) {
                loopsDone++
                if (loopCount != 0 && loopsDone >= loopCount) {
                    running = false
                    return
                }
            }
            advance()
            handler.postAtTime(this, SystemClock.uptimeMillis() + decoder.nextDelay.coerceAtLeast(10))
        }
    }

    private fun advance() {
        decoder.advance()
        frame = decoder.nextFrame
        invalidateSelf()
    }

    fun seekToFrame(frameIndex: Int) {
        decoder.resetFrameIndex()
        repeat(frameIndex.coerceIn(0, decoder.frameCount - 1) + 1) { advance() }
    }

    override fun start() {
        if (running) return
        running = true
        loopsDone = 0
        handler.postAtTime(step, SystemClock.uptimeMillis() + decoder.nextDelay.coerceAtLeast(10))
    }

    override fun stop() {
        running = false
        handler.removeCallbacks(step)
    }

    override fun isRunning(): Boolean = running

    override fun draw(canvas: Canvas) {
        frame?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }

    override fun getIntrinsicWidth(): Int = decoder.width

    override fun getIntrinsicHeight(): Int = decoder.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
