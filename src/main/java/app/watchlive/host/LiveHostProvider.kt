/*
 * Exposes the host FragmentActivity and the SlideContainer, an alias of ChannelSlideController, to
 * code that needs them.
 */
package app.watchlive.host

import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController as SlideContainer

interface LiveHostProvider {
    fun asHostActivity(): FragmentActivity
    fun asHostCtrl(): SlideContainer
}
