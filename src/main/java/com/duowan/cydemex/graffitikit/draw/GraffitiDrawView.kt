/*
 * A custom View that owns the element list and routes each touch and draw call to one of two
 * layers. Normally that is BitmapGraffiti, which stamps icons into the list. After clear() it is
 * the ClearLayer, until the next onDraw resets clearMode. BitmapGraffiti reads this view's limits
 * and listener and writes mLastX/mLastY back, so those fields are state shared by both classes.
 * Screenshots come from the drawing cache as Rx Singles that do their work only on subscription,
 * and the path variant chains a PNG save onto the capture.
 */
package com.duowan.cydemex.graffitikit.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.duowan.cydemex.graffitikit.GraffitiKitIds
import com.duowan.cydemex.graffitikit.draw.GraffitiController.PointsChangeListener
import image.ImageSaver
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.yy.mobile.util.log.Logger
import app.svga.upload.IconInfo

class GraffitiDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), GraffitiController {

    private val tag = "Graffiti"

    /**
     * Shared by reference with BitmapGraffiti, which appends to it; clear() empties it in place,
     * so that link is kept.
     */
    private val elements = ArrayList<IconInfo>()

    var mMaxCount = 100
        private set

    var mMinCount = 10
        private set

    var mSpace = 0.5
        private set

    /**
     * While true, touches go to the eraser, which does nothing with them.
     */
    private var clearMode = false //是否进入清除模式

    var mIPointsChange: PointsChangeListener? = null

    /**
     * Centre of the last placed icon, updated by BitmapGraffiti; clear() does not reset it.
     */
    var mLastX = 0f

    var mLastY = 0f

    private var bitmapGraffiti: BitmapGraffiti? = null

    private var eraser: ClearLayer? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        keepScreenOn = true
        // Attribute indices follow ATTR_IDS_B: 0 is spacing, 1 is the max count and 2 is the min
        // count, each with the same default as its field.
        var array = context.obtainStyledAttributes(attrs, GraffitiKitIds.Styleable.ATTR_IDS_B, defStyleAttr, 0)
        mMaxCount = array.getInt(1, 100)
        mMinCount = array.getInt(2, 10)
        mSpace = array.getFloat(0, 0.5f).toDouble()
        array.recycle()


        bitmapGraffiti = BitmapGraffiti(this, elements)
        eraser = ClearLayer()
    }

    override fun clear() {
        clearMode = true
        elements.clear()
        //重绘
        invalidate()
        mIPointsChange?.onPointsChange(elements)
    }

    override fun setGraffitiElement(iconId: Long, bitmap: Bitmap) {
        Logger.d(tag, "setBitmap")
        bitmapGraffiti?.setBitmap(iconId, bitmap)
    }

    override fun setElementsSpace(space: Float) {
        this.mSpace = space.toDouble()
    }

    override fun getScreenshot(): Single<Bitmap> {
        return Single.create(SingleOnSubscribe<Bitmap> { emitter ->
            isDrawingCacheEnabled = true
            buildDrawingCache(true)
            // snapshot
            var snapshot: Bitmap? = null
            // This runs on subscription, so the cache shows the view as drawn at that moment.
            val drawingCache = drawingCache
            if (drawingCache != null) {
                snapshot = Bitmap.createBitmap(drawingCache)
                isDrawingCacheEnabled = false
            }
            emitter.onSuccess(snapshot!!)
        })
    }

    override fun getViewSize(): Pair<Int, Int> {
        return Pair(width, height)
    }

    override fun getScreenshot(mSDImageDir: String): Single<String> {
        return getScreenshot().flatMap { bitmap -> saveBitmap(bitmap, mSDImageDir) }
    }

    override fun setOnPointChangeListener(listener: PointsChangeListener) {
        this.mIPointsChange = listener
    }

    override fun setMinCount(count: Int) {
        this.mMinCount = count
    }

    override fun setMaxCount(count: Int) {
        this.mMaxCount = count
    }

    override fun isSameIcon(iconId: Long): Boolean {
        return bitmapGraffiti?.isSameIcon(iconId) ?: false
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            if (clearMode) {
                eraser?.onDraw(canvas)
                clearMode = false
                return
            } else {
                bitmapGraffiti?.let {
                    it.onDraw(canvas)
                    return
                }
            }
        }
        Logger.e(tag, "onDraw canvas is null")
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.d(tag, "onTouchEvent GraffitiDrawView")
        if (event != null) {
            if (clearMode) {
                eraser?.onTouchEvent(event)
            } else {
                bitmapGraffiti?.onTouchEvent(event)
            }
            // Returning true for every event keeps ACTION_MOVE and ACTION_UP arriving after
            // ACTION_DOWN.
            return true
        } else {
            Logger.d(tag, "onTouchEvent 2")
        }
        return super.onTouchEvent(event)
    }

    /**
     * Empties the points and notifies the listener; the listener stays attached.
     */
    override fun release() {
        clear()
    }

    private fun saveBitmap(bitmap: Bitmap, mSDImageDir: String): Single<String> {
        return Single.create(BitmapSaver(bitmap, mSDImageDir))
    }

    private class BitmapSaver(private val bitmap: Bitmap, private val mSDImageDir: String) : SingleOnSubscribe<String> {

        @Throws(Exception::class)
        override fun subscribe(emitter: SingleEmitter<String>) {
            // The file name is the current time in milliseconds plus .png, and the Single emits
            // whatever string ImageSaver returns.
            val imageName = System.currentTimeMillis().toString() + ".png"
            emitter.onSuccess(ImageSaver.saveBitmap(bitmap, imageName,
                    mSDImageDir, Bitmap.CompressFormat.PNG))
        }
    }
}
