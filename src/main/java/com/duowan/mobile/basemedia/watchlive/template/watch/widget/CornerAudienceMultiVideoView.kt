/*
 * Draws a multi-stream video view clipped to a rounded rectangle with four separate corner radii,
 * and lays bitmap badges over it on a full-size layer created on first use. setCornerRadii and
 * onLayout drop the cached clip path and post a redraw, and onDraw rebuilds the path from the
 * measured size and clips the canvas before the superclass draws. Badge bitmaps are recycled when
 * replaced or when the view is detached, so the view owns every bitmap it is given.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 副播、多人视频流View，支持圆角
 */
class CornerAudienceMultiVideoView : AudienceMultiVideoView {

    private var leftTopRadius: Float = 0f

    private var rightTopRadius: Float = 0f

    private var rightBottomRadius: Float = 0f

    private var leftBottomRadius: Float = 0f

    /**
     * The size the current clip path was built for. It is null before the first layout, so the
     * first onLayout always resets the path.
     */
    private var lastWidth: Int? = null
    private var lastHeight: Int? = null

    private var clipPath: Path? = null

    private var cornerContainer: FrameLayout? = null // 自用的 角标推流层

    constructor(context: Context) : super(context) {
        // Needed so onDraw runs for this ViewGroup; without it the rounded clip would never be
        // applied.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setWillNotDraw(false)
    }

    private fun hasRadius() =
        leftTopRadius > 0 || rightTopRadius > 0 || rightBottomRadius > 0 || leftBottomRadius > 0

    private fun buildClipPath() {
        // If every radius is zero or negative, no path is built and nothing is clipped. An
        // existing path is reused until something sets it back to null.
        if (!hasRadius() || clipPath != null) return
        clipPath = Path()
        lastWidth = measuredWidth
        // For example, radii 8,8,0,0 become the pairs [8,8, 8,8, 0,0, 0,0], which round only the
        // top two corners of the 0..width by 0..height rect.
        lastHeight = measuredHeight
        // call addRoundRect (float[] radii array size is 8)
        clipPath?.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            floatArrayOf(
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius
            ),
            Path.Direction.CCW
        )
    }

    // 回收各个角标的图片
    private fun recycleCorners() {
        with(KtExtentionsUtil) {
            // Each badge child carries its CornerItem as its tag, so its bitmap can be recycled
            // here; children without that tag are only removed.
            cornerContainer?.children()?.forEach {
                (it.tag as? CornerItem)?.let {
                    if (!it.bitmap.isRecycled) { //防范 多次回收
                        it.bitmap.recycle()
                    }
                }
            }
        }
        cornerContainer?.removeAllViews()
    }

    fun setCornerRadii(
        ltRadius: Float,
        rtRadius: Float,
        rbRadius: Float,
        lbRadius: Float
    ) {
        this.leftTopRadius = ltRadius
        this.rightTopRadius = rtRadius
        this.rightBottomRadius = rbRadius
        this.leftBottomRadius = lbRadius
        clipPath = null
        postInvalidate()
    }

    fun setCorners(cornerList: List<CornerItem>) {
        // 角标容器层 初始化
        if (cornerContainer == null) {
            cornerContainer = FrameLayout(context).also {
                addView(it, FrameLayout.LayoutParams(-1, -1))
            }
        }
        // Old badges are recycled first, so an empty list just clears them. A bitmap must not be
        // reused once it has been replaced.
        recycleCorners()
        cornerContainer?.bringToFront()
        cornerList.forEach { corner ->
            cornerContainer?.let { container ->
                val view = View(context).apply {
                    background = BitmapDrawable(corner.bitmap)
                    tag = corner
                }
                // Each badge is sized exactly to its bitmap and placed by its start and top
                // margins inside the full-size layer.
                val params = ViewGroup.MarginLayoutParams(corner.bitmap.width, corner.bitmap.height).apply {
                    marginStart = corner.start
                    topMargin = corner.top
                }
                container.addView(view, params)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleCorners()
        with(KtExtentionsUtil) {
            cornerContainer?.removeSelf()
        }
        // Cleared so that the next setCorners creates and attaches a new layer.
        cornerContainer = null
    }

    override fun onDraw(canvas: Canvas?) {
        buildClipPath()
        clipPath?.also {
            canvas?.clipPath(it)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val curWidth = right - left
        val curHeight = bottom - top
        // If the size matches the last one, the path still fits, so no rebuild or redraw is
        // requested.
        val nilSize = lastWidth == curWidth && lastHeight == curHeight
        if (nilSize) return
        lastWidth = curWidth
        lastHeight = curHeight
        clipPath = null
        postInvalidate()
    }

    override fun setVideoEnable(enable: Boolean) {
        super.setVideoEnable(enable)
        // Raised again after the superclass call so the badges stay on top of the other children.
        cornerContainer?.bringToFront()
    }
}
