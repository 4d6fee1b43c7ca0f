/*
 * Exposes a View that shows an animated tip for a slide direction and an optional live model.
 */
package live.slide.contract

import model.BaseItemModel.LiveModelImpl
import android.view.View

interface AnimTipView
{
  val view: View
  fun showAnimTip(isNext: Boolean, data: LiveModelImpl?)
}
