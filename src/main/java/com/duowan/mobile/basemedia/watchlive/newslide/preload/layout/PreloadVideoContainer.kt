/*
 * A FrameLayout used as a preload video holder that keeps no state of its own. Every constructor
 * logs the new instance. The addView(View), removeView, layout and measure overrides call super
 * first and then log, so the logs show where container changes happen.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.yy.mobile.util.log.Logger

class PreloadVideoContainer : FrameLayout {

    private val TAG = "PreloadVideoContainer"

    constructor(context: Context) : super(context){
        // Logs the default toString of this view, which identifies the instance in later log
        // lines.
        Logger.d(TAG, "create PreloadVideoContainer: $this")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        Logger.d(TAG, "create PreloadVideoContainer: $this")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        Logger.d(TAG, "create PreloadVideoContainer: $this")
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    /**
     * Only the single-argument overload is overridden, so additions made with an index or with
     * params skip this log.
     */
    override fun addView(child: View?) {
        super.addView(child)
        Logger.info(TAG, "addView $child container $this")
    }

    /**
     * removeViewAt and removeAllViews bypass this override and are not logged.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        Logger.info(TAG, "removeView $view container $this")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.info(TAG, "onLayout changed = ${changed} left ${left} top ${top} right ${right} bottom ${bottom}")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Logs requested layout params, so MATCH_PARENT shows as -1 rather than a measured pixel
        // width.
        Logger.info(TAG, "onMeasure width = ${layoutParams.width} height = ${layoutParams.height}")
    }
}
