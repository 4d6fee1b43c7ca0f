package provider

import androidx.fragment.app.Fragment

/**
 * The IM gift panel service, under the name its Darts registration uses: the gift panel fragment,
 * whether the panel shows, and opening it.
 */
interface ProfileCore {
    fun fetchGiftFragment(): Fragment

    fun isGiftPanelshow(): Boolean

    fun showQuadeLio()
}
