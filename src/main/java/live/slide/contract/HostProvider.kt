/*
 * Lets slide code reach its host both as a FragmentActivity and as a ChannelSlideController.
 */
package live.slide.contract

import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController

interface HostProvider
{
  fun asHostActivity(): FragmentActivity
  fun asHostCtrl(): ChannelSlideController
}
