/*
 * Carries a container that may be null, plus AlvoRiaParams and a first-attach flag; data-class
 * equality and hashing use all three.
 */
package live.view.event

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams

data class PreloadEvent(val container: ViewGroup?, val model: AlvoRiaParams, val isFirstAttach: Boolean)
{
  override fun toString(): String
  {
    return "YYPreloadEvent(container=$container, model=$model, isFirstAttach=$isFirstAttach)"
  }
}
