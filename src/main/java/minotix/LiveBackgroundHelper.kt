package minotix

import android.view.View
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.api.darts.DartsApi

/**
 * Helper for the live room background view.
 */
object LiveBackgroundHelper {

    /**
     * Get the root view of the background provided by [ILiveBackgroundApi].
     */
    @JvmStatic
    fun getBackgroundRootView(): View? {
        // Returns null when no ILiveBackgroundApi is registered or getBgView() yields null; the
        // lookup runs on every call.
        return DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.getBgView()?.getRootView()
    }

    /**
     * Set the background root view. Does nothing.
     */
    @JvmStatic
    fun setBackgroundRootView(rootView: View?) {
    }
}
