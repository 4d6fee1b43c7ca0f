package giftapi

import androidx.fragment.app.Fragment

/**
 * The room's gift panel as other modules reach it: its fragment, whether it shows, and showing it.
 */
interface ChannelGiftApi {
    fun fetchGiftFragment(): Fragment

    fun isGiftPanelshow(): Boolean

    fun showQuadeLio()
}
