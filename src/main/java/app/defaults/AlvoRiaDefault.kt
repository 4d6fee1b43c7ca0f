/*
 * Registers through DartsRegister a fallback AlvoRiaInfoProvider that supplies no list data.
 */
package app.defaults

import com.duowan.mobile.basemedia.watchlive.newslide.data.AlvoRiaInfoProvider
import com.duowan.mobile.basemedia.watchlive.newslide.data.AlvoRiaListData
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = AlvoRiaInfoProvider::class)
class AlvoRiaDefault: AlvoRiaInfoProvider {
    /**
     * Never invokes callback, so a caller waiting on it gets no result.
     */
    override fun getPreAlvoRiaInfoByBD(isNext: Boolean, callback: (AlvoRiaListData?, Boolean) -> Unit) {
    }

    /**
     * Returns false without ever calling callback.
     */
    override fun unionAlvoRiaInfo(callback: (AlvoRiaListData) -> Unit): Boolean = false
}
