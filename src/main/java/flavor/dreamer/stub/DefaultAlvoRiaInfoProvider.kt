/*
 * No-op AlvoRiaInfoProvider registered as the default: neither method fetches data, and neither
 * ever invokes its callback.
 */
package flavor.dreamer.stub

import com.duowan.mobile.basemedia.watchlive.newslide.data.AlvoRiaListData
import com.duowan.mobile.basemedia.watchlive.newslide.data.AlvoRiaInfoProvider
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = AlvoRiaInfoProvider::class)
internal class DefaultAlvoRiaInfoProvider: AlvoRiaInfoProvider {
    override fun unionAlvoRiaInfo(callback: (AlvoRiaListData) -> Unit): Boolean {
        // The callback is never called, so a caller waiting on it gets nothing; false is its only
        // answer.
        return false
    }

    override fun getPreAlvoRiaInfoByBD(isNext: Boolean, callback: (AlvoRiaListData?, Boolean) -> Unit) {
    }

}
