/*
 * Lays out children in a grid of rows by columns equal cells, with dividerSize-pixel gaps between
 * them, and draws divider lines over the children. onMeasure computes cellWidth and cellHeight,
 * which onLayout and dispatchDraw then read, so it must run before them. Children beyond rows *
 * columns are neither measured nor placed.
 */
package com.yy.dreamer.seltadex.biz.widget;

import app.seltadex.SeltaDexHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.log.Logger;

public class BagLayout extends ViewGroup {

    int columns = 5;
    int rows = 2;
    int dividerSize = 2;
    Paint dividerPaint;
    int dividerColor;
    int cellWidth = 0;
    int cellHeight = 0;

    public BagLayout(Context context) {
        this(context, null);
    }

    public BagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Index 1 gives rows (default 2) and index 0 gives columns (default 5). These values
            // are not clamped the way setRow and setColumns clamp theirs.
            TypedArray a = context.obtainStyledAttributes(attrs, SeltaDexHolder.EmojiIds.emojiIds);
            rows = a.getInteger(1, 2);
            columns = a.getInteger(0, 5);
            a.recycle();
        }

        // The divider becomes 0.5 dp in pixels, replacing the field default of 2.
        dividerSize = DensityUtil.dipToPx(getContext(), 0.5f);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerColor = getResources().getColor(1074004025);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerSize);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    private void calculateCellSize() {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"caculate"});
        // Each cell gets an equal share of the space left after columns - 1 dividers. For example,
        // width 500, 5 columns and divider 2 give (500 - 8) / 5 = 98. Integer division drops the
        // remainder, so the grid can fall up to columns - 1 pixels short of the edge.
        cellWidth = (getMeasuredWidth() - (columns - 1) * dividerSize) / columns;
        cellHeight = (getMeasuredHeight() - (rows - 1) * dividerSize) / rows;
    }


    /**
     * The new thickness reaches cell sizes only at the next measure pass.
     */
    public void setDivider(int mustK) {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"setDivider", new Integer(mustK)});
        this.dividerSize = mustK;
    }

    public void setDividerColor(int color) {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"setDividerColor", new Integer(color)});
        this.dividerColor = color;
        dividerPaint.setColor(color);
    }

    public void setColumns(int column) {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"setColumns", new Integer(column)});
        // Values below 1 become 1, so calculateCellSize never divides by zero.
        this.columns = column <= 1 ? 1 : column;
    }

    public void setRow(int row) {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"setRow", new Integer(row)});
        // Clamped to at least 1 for the same reason as columns.
        this.rows = row <= 1 ? 1 : row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogInjectManager.info("Inject_BagLayout",
                new Object[]{"onMeasure", new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        // super.onMeasure sets this view's own measured size first, and calculateCellSize reads
        // that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateCellSize();
        // Every child is forced to exactly one cell's size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        // Only the first rows * columns children are measured.
        if (childCount > rows * columns) {
            childCount = rows * columns;
        }
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogInjectManager.info("Inject_BagLayout",
                new Object[]{"onLayout", new Boolean(changed), new Integer(l), new Integer(t), new Integer(r),
                new Integer(b)});
        int childCount = getChildCount();
        if (childCount > rows * columns) {
            childCount = rows * columns;
        }
        for (int row = 0; row < rows; row++) {
            // Cell origins step by cell size plus divider. With cellHeight 98 and divider 2, row 1
            // starts at y = 100. Positions ignore padding.
            int cellTopY = (cellHeight + dividerSize) * row;
            for (int column = 0; column < columns; column++) {
                // Children fill the grid row by row. Slots past the last child stay empty.
                int pos = column + row * columns;
                if (pos >= childCount) {
                    continue;
                }
                View child = getChildAt(pos);

                int cellLeftX = (cellWidth + dividerSize) * column;
                child.layout(cellLeftX, cellTopY, cellLeftX + cellWidth, cellTopY + cellHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LogInjectManager.info("Inject_BagLayout", new Object[]{"dispatchDraw", canvas});
        // Children are drawn first so the dividers paint over them.
        super.dispatchDraw(canvas);
        Logger.trace(this,"dispatchDraw");
        if (dividerSize == 0) return;
        for (int row = 0; row < rows - 1; row++) {
            // Horizontal divider k lies just below row k. With cellHeight 98 and divider 2 this
            // gives y = 98, then 198.
            int y = cellHeight * (row + 1) + row * dividerSize;
            canvas.drawLine(0, y, getMeasuredWidth(), y + dividerSize, dividerPaint);
        }

        for (int column = 0; column < columns - 1; column++) {
            // Vertical dividers use the same formula with cellWidth.
            int x = cellWidth * (column + 1) + column * dividerSize;
            canvas.drawLine(x, 0, x + dividerSize, getBottom(), dividerPaint);
        }
    }
}
