/*
 * Fetches the live room background's root view through a nullable service lookup. The release
 * method takes a view but does no work.
 */
package audience

import android.view.View
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.api.darts.DartsApi

object LiveRoomBackgroundHelper {

    /**
     * 获取直播间背景的 rootView，找不到 `ILiveBackgroundApi` 实现或背景 View 时返回 null。
     */
    @JvmStatic
    fun findBgRootView(): View? {
        // Each ?. stops at the first null, so a missing API or background view gives null instead
        // of throwing.
        return DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.getBgView()?.getRootView()
    }

    @JvmStatic
    fun releaseRootView(view: View?) {
        // no-op
    }
}
