/*
 * Draws a filled, anti-aliased circle shaded by a linear or radial gradient between two colors,
 * with an adjustable paint alpha. The constructors set default colors, and the XML one also reads
 * alpha, colors and gradient type from styled attributes. onMeasure forces a square of the smaller
 * side, stores that size and builds the shader once. onDraw depends on that stored size, so a
 * measure pass must come first. The alpha property and setBgAlpha both write the bgAlpha value
 * that each draw applies to the paint.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.channelui.ChannelUiR
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ColorUtil

class GradientCircleView : View {
    /**
     * 渐变类型
     */
    var type = TYPE_LINEAR
    var paint: Paint? = null

    /**
     * 测量宽度
     */
    var mWidth: kotlin.Int? = null

    /**
     * 测量高度
     */
    var mHeight: kotlin.Int? = null

    /**
     * 起始颜色
     */
    var startColor = 0

    /**
     * 结束颜色
     */
    var endColor = 0
    /**
     * Paint alpha from 0 (transparent) to 255 (opaque), applied on every draw; the context-only
     * constructor leaves it at 0, so the circle stays invisible until alpha or setBgAlpha raises
     * it.
     */
    private var bgAlpha = 0

    /**
     * 线性渐变
     */
    var linearGradient: LinearGradient? = null

    /**
     * 圆形渐变
     */
    var radialGradient: RadialGradient? = null
    var mContext: Context? = null

    constructor(context: Context) : super(context) {
        startColor = ColorUtil.getColor(R.color.color_F45726)
        endColor = ColorUtil.getColor(R.color.color_EA2328)
        paint = Paint()
        paint!!.isAntiAlias = true
        paint?.style = Paint.Style.FILL
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        startColor = ColorUtil.getColor(R.color.color_F45726)
        endColor = ColorUtil.getColor(R.color.color_EA2328)
        paint = Paint()
        paint!!.isAntiAlias = true
        paint?.style = Paint.Style.FILL
        mContext = context
        val array = context.obtainStyledAttributes(attrs, ChannelUiR.Styleable.ATTRS_3)
        // Attribute index 0 holds the alpha; the alpha property below reads and writes bgAlpha, so
        // the two checks clamp it to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
        bgAlpha = array.getInt(0, 0)
        if (alpha > 255) {
            alpha = 255
        }
        if (alpha < 0) {
            alpha = 0
        }
        // Indices 3 and 1 give the start and end colors, falling back to the same defaults as
        // above; index 2 gives the gradient type.
        startColor = array.getColor(3, ColorUtil.getColor(R.color.color_F45726))
        endColor = array.getColor(1, ColorUtil.getColor(R.color.color_EA2328))
        type = array.getInt(2, TYPE_LINEAR)
        array.recycle()
    }

    var alpha: Int
        get() {
            return bgAlpha
        }
        set(alpha) {
            bgAlpha = alpha
        }

    /**
     * Writes bgAlpha just like the alpha setter, with no clamping to 0..255.
     */
    fun setBgAlpha(a: Int) {
        bgAlpha = a
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.alpha = bgAlpha
        // Center and radius all come from mWidth, which onMeasure sets, so drawing before a
        // measure fails the !! check; for an 80-pixel square the circle is centered at (40, 40)
        // with radius 40.
        canvas?.drawCircle(mWidth!!.toFloat() / 2, mWidth!!.toFloat() / 2, mWidth!!.toFloat() / 2, paint!!)
    }

    override fun onMeasure(widthMeasureSpec: kotlin.Int, heightMeasureSpec: kotlin.Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the smaller measured side so the view is square, e.g. 120 wide by 80 high is
        // measured as 80 by 80.
        var size = measuredHeight
        if (size >= measuredWidth) {
            size = measuredWidth
        }
        setMeasuredDimension(size, size)
        mHeight = size
        mWidth = size
        // If type is neither TYPE_LINEAR nor TYPE_RADIAL, no shader is set and the circle uses the
        // paint's plain color.
        if (type == TYPE_LINEAR) {
            // The shader is built only while still null, so it keeps the size from the first
            // measure and later size changes reuse it; the linear gradient runs from startColor at
            // the top to endColor at the bottom.
            if (linearGradient == null) {
                linearGradient = LinearGradient(
                    0F, 0F, 0F, mHeight!!.toFloat(), startColor, endColor,
                    Shader.TileMode.MIRROR
                )
            }
            if (paint == null) {
                return
            }
            paint!!.shader = linearGradient
        } else if (type == TYPE_RADIAL) {
            // The radial gradient is centered in the square, going from startColor at the center
            // to endColor at the edge.
            if (radialGradient == null) {
                radialGradient = RadialGradient(
                    mWidth!!.toFloat() / 2, mHeight!!.toFloat() / 2, mWidth!!.toFloat() / 2,
                    startColor, endColor, Shader.TileMode.MIRROR
                )
            }
            if (paint == null) {
                return
            }
            paint!!.shader = radialGradient
        }
    }

    /**
     * These are the values compared with type, including the value read from attribute index 2.
     */
    companion object {
        /**
         * 线性渐变
         *
         * @return 线性渐变的值
         */
        val TYPE_LINEAR = 1

        /**
         * 圆形渐变 (扇型渐变)
         *
         * @return 扇型渐变的值
         */
        val TYPE_RADIAL = 2
    }
}
