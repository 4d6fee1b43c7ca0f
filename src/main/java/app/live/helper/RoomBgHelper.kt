/*
 * Exposes the root view of the background view from ILiveBackgroundApi. The value is null when the
 * service or its view is missing.
 */
package app.live.helper

import android.view.View
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.api.darts.DartsApi
import kotlin.jvm.JvmStatic

object RoomBgHelper {

    var bgView: View?
        @JvmStatic
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RoomBgHelper", "getBgView")
            return DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.getBgView()?.getRootView()
        }
        /**
         * The setter only logs and stores nothing, so every read asks the service again.
         */
        @JvmStatic
        set(value) {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RoomBgHelper", "setBgView", value)
        }
}
