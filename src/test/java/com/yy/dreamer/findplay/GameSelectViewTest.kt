/*
 * Checks that GameSelectView, given a default game and no tap from the user, hands that default to
 * onOk when confirm is clicked. The view gets two games in a single category, "all", and the first
 * one (id 11) is the default. The confirmed game's id must therefore be 11, not null and not 12.
 */
package com.yy.dreamer.findplay

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.recommend.RecommendClassifiedGameList
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameCategory
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class GameSelectViewTest {

    @Test
    fun confirmWithoutATapHandsOverTheHighlightedDefaultGame() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = GameSelectView(activity)
        activity.setContentView(view)
        val games = listOf(RecommendGameInfo(gameId = 11, gameName = "first"), RecommendGameInfo(gameId = 12, gameName = "second"))
        var confirmed: RecommendGameInfo? = null

        // as the find-play panel fills it: the first tab, with its first game as the default
        view.setData(0, games[0], RecommendClassifiedGameList(listOf(RecommendGameCategory("all")), listOf(games)),
            object : GameSelectView.SelectCallback {
                // onNext is not used in this test.
                override fun onNext(recommendGameInfo: RecommendGameInfo) {}
                override fun onOk(recommendGameInfo: RecommendGameInfo?) { confirmed = recommendGameInfo }
            })
        // Idling applies any UI work that setData posted before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.tv_confirm).performClick()

        // The id read through ?. is null if onOk passed null or was never called, and that also
        // fails the check.
        assertEquals(11, confirmed?.gameId)
    }
}
