/*
 * ScrollView whose height is capped at a configurable maximum. The cap is read once from the
 * MaxHeightScrollView styleable when the view is constructed. onMeasure replaces the incoming
 * height spec with an AT_MOST spec of that cap. The view therefore sizes to its content up to the
 * cap and scrolls beyond it.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget;

import com.yy.mobile.lib.dorviria.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.ui.utils.DensityUtil;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Index 0 is the first styleable attribute; if it is absent, the cap is 520dp converted to
        // pixels by DensityUtil.
        maxHeight = ta.getDimensionPixelSize(0, DensityUtil.dp2px(context, 520.0F));
        // The TypedArray is returned for reuse once the single value has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogInjectManager.info("Inject_MaxHeightScrollView", new Object[]{"onMeasure", widthMeasureSpec, heightMeasureSpec});
        // The parent's own height spec is discarded, so the cap applies even if the parent offered
        // more or less space.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
