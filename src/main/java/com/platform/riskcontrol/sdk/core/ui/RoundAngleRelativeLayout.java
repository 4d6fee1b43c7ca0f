/*
 * Rounds the corners of whatever the children draw. dispatchDraw paints the children into an
 * offscreen layer. It then fills the area outside each corner's quarter circle with a DST_OUT
 * paint, which turns those pixels transparent before the layer is merged back. The four radii are
 * the shared state: styled attributes seed them, the setters change them and call invalidate, and
 * a corner whose radius is not above zero stays square.
 */
package com.platform.riskcontrol.sdk.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.platform.riskcontrol.sdk.core.ResourceIds;

/**
 * 支持圆角的 RelativeLayout
 */
public class RoundAngleRelativeLayout extends RelativeLayout {

    /**
     * Radii are in pixels, since getDimension converts units. With a null attribute set, as from
     * the one-argument constructor, all four stay 0.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    /**
     * Under DST_OUT only this paint's alpha counts: wherever the opaque fill lands, the
     * destination is cleared, so the white never shows.
     */
    private Paint cornerPaint;

    private Paint layerPaint;

    public RoundAngleRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RoundAngleRelativeLayout);
            // 索引 7 为统一圆角半径，作为各个角未单独设置时的默认值
            float radiusDefault = a.getDimension(7, 0);
            // A corner's own attribute overrides the shared one. For example, shared 12px with
            // index 8 at 4px gives a top-left of 4px and 12px for the other three.
            topLeftRadius = a.getDimension(8, radiusDefault);
            topRightRadius = a.getDimension(9, radiusDefault);
            bottomLeftRadius = a.getDimension(5, radiusDefault);
            bottomRightRadius = a.getDimension(6, radiusDefault);
            // Recycling must come after the last read, since the array can't be used once
            // recycled.
            a.recycle();
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * 设置所有角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        // invalidate triggers a redraw so the new radius shows; no new layout is requested,
        // because the view's size does not change.
        invalidate();
    }

    /**
     * 绘制子 View 后裁去四个圆角
     *
     * @param canvas 画布
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the erase to this view's own drawing. Drawn straight onto the window
        // canvas, DST_OUT would also clear pixels already painted beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Erasing must follow the children; done first, the children would paint over the corners
        // again.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    /**
     * 设置左上角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        invalidate();
    }

    /**
     * 设置右上角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        invalidate();
    }

    /**
     * 设置左下角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        invalidate();
    }

    /**
     * 设置右下角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        invalidate();
    }

    /**
     * Sets all four corners with a single invalidate.
     */
    public void setRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
    }

    /**
     * 绘制圆角分两步:
     * 1.绘制角落圆弧外侧的填充路径;
     * 2.使用 PorterDuff.Mode.DST_OUT 将该部分绘制成透明色.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path clipPath = new Path();
            // For radius r, the path runs from (0,r) to the corner, on to (r,0), and arcs back. It
            // covers the r-by-r square minus the quarter circle centred at (r,r).
            clipPath.moveTo(0, topLeftRadius);
            clipPath.lineTo(0, 0);
            clipPath.lineTo(topLeftRadius, 0);
            // The arc starts at -90 degrees, the top of the oval, which equals the current point
            // (r,0). The -90 sweep ends at 180 degrees, (0,r); r=10 gives an oval spanning 0 to
            // 20.
            clipPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path clipPath = new Path();
            clipPath.moveTo(width - topRightRadius, 0);
            clipPath.lineTo(width, 0);
            clipPath.lineTo(width, topRightRadius);
            // The oval is centred at (width-r, r). The arc runs from 0 degrees at (width,r) back
            // to -90 degrees at (width-r,0); width 100 and r 10 place the oval at x 80 to 100.
            clipPath.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path clipPath = new Path();
            clipPath.moveTo(0, height - bottomLeftRadius);
            clipPath.lineTo(0, height);
            clipPath.lineTo(bottomLeftRadius, height);
            // Y grows downward, so 90 degrees is the oval's bottom point (r,height), matching the
            // current point, and the sweep ends at 180 degrees, (0,height-r).
            clipPath.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int width = getWidth();
            int height = getHeight();
            Path clipPath = new Path();
            clipPath.moveTo(width - bottomRightRadius, height);
            clipPath.lineTo(width, height);
            clipPath.lineTo(width, height - bottomRightRadius);
            // The arc runs from 0 degrees at (width,height-r) to 90 degrees at (width-r,height),
            // so the filled piece hugs the bottom-right corner.
            clipPath.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerPaint);
        }
    }
}
