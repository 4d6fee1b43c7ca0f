/*
 * Declares beauty and effect service setup and teardown, registration of effect-apply and
 * resource-load listeners, and three accessors that return a Fragment or null.
 */
package app.peltetro

import anchor.callback.EffectListener
import anchor.callback.LoadStateListener

import androidx.fragment.app.Fragment

interface BeautyApi {

    fun initEffectService()

    fun initBeauty()
    fun unInitBeauty()

    fun resetFrontCamera()

    fun registerEffectApplyCallback(callback: EffectListener)

    fun registerEffectResourceLoadResultCallback(callback: LoadStateListener)

    /**
     * Each of the three component getters may return null, so hosts must check before attaching
     * the Fragment.
     */
    fun getCydeMexBeautyComponent(): Fragment?

    fun getPreviewComponent(): Fragment?

    fun getMyLiveComponent(): Fragment?
}
