/*
 * Implements AnimTipView with a FrameLayout that is its own tip view; showAnimTip accepts a
 * direction and an item model and has an empty body.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import model.BaseItemModel
import live.slide.contract.AnimTipView

class UnionSlideMarking : FrameLayout, AnimTipView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns this instance, not a child.
     */
    override val view: View get() {
        return this
    }

    override fun showAnimTip(isNext: Boolean, data: BaseItemModel.LiveModelImpl?) {
    }

}
