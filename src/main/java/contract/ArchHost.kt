package contract

import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController

/**
 * What a live room asks of the component that hosts it: the host activity and the slide control.
 */
interface ArchHost {
    fun asHostActivity(): FragmentActivity

    fun asHostCtrl(): ChannelSlideController
}
