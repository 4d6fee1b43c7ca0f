/*
 * Declares what a live host must supply: optional beauty, live and preview fragments, camera
 * reset, beauty setup and teardown, and effect callback registration.
 */
package aldavex

import androidx.fragment.app.Fragment
import app.stream.listener.EffectCallback
import app.stream.listener.PreviewStateListener

interface LiveComponentHost {
    fun getCydeMexBeautyComponent(): Fragment?

    fun getMyLiveComponent(): Fragment?

    fun getPreviewComponent(): Fragment?

    fun resetFrontCamera()

    fun initBeauty()

    fun unInitBeauty()

    fun registerEffectApplyCallback(callback: EffectCallback)

    fun registerEffectResourceLoadResultCallback(callback: PreviewStateListener)

    fun initEffectService()

}
