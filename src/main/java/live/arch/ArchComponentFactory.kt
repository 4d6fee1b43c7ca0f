/*
 * Builds an arch component, picking the class from SlideOptSwitch.isEnabled and logging the
 * choice; both classes are returned as the ToastUtil type.
 */
package live.arch

import app.slide.SlideOptSwitch
import com.duowan.mobile.basemedia.watchlive.newslide.NewArchComponent
import com.duowan.mobile.basemedia.watchlive.newslide.OldArchComponent
import com.yy.zalvanix.livetemplate.EventBus as ToastUtil
import com.yy.mobile.util.log.Logger

/**
 * create arch component
 * depend on [SlideOptSwitch]
 */
object ArchComponentFactory
{
  /**
   * old => [OldArchComponent]
   * new => [NewArchComponent]
   */
  fun createComponent(): ToastUtil
  {
    // The switch is read on every call, and each call returns a new instance.
    return when (SlideOptSwitch.isEnabled)
    {
      true  -> { Logger.info(TAG, "create NewArchComponent"); NewArchComponent() }
      else -> { Logger.info(TAG, "create OldArchComponent"); OldArchComponent() }
    }
  }

  private const val TAG: String = "ArchComponentFactory"
}
