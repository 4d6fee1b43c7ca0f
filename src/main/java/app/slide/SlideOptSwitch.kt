/*
 * Caches an A/B test result, read through Kinds, in a process-wide flag that stays false until
 * updateEnable is first called.
 */
package app.slide

import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaOptAbTest
import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.util.log.Logger

object SlideOptSwitch {
    var isEnabled: Boolean = false
        internal set

    fun updateEnable() {
        isEnabled = Kinds.get(AlvoRiaOptAbTest::class.java).isEnabled()
        Logger.info("SlideOptSwitch", "isEnable=$isEnabled")
    }
}
