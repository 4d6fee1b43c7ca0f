/*
 * Exposes a View that shows an animated tip; data may be null.
 */
package app.watchlive.host

import model.BaseItemModel.LiveModelImpl as SlideTipData
import android.view.View

interface AnimTipView {

    val view: View

    fun showAnimTip(isNext: Boolean, data: SlideTipData?)
}
