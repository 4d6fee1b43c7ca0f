package app.watchlive.host

import slidetip.SlideTipData
import android.view.View

interface AnimTipView {

    val view: View

    /**
     * data may be null, so implementations must handle a missing tip.
     */
    fun showAnimTip(isNext: Boolean, data: SlideTipData?)
}
