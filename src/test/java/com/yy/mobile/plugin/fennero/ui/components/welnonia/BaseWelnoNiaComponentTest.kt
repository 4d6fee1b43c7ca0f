package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseWelnoNiaComponentTest {

    @Test
    fun theEnterEffectSitsBelowTheTopOfTheRoomUntilTheChatIsFound() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // the effect page, as the enter-effect container puts it into its frame
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BaseWelnoNiaComponent.InnerWelnoNiaFragment()).commitNow()

        val effect = activity.findViewById<View>(R.id.container_root)
        val params = effect.layoutParams as FrameLayout.LayoutParams
        assertEquals((380 * activity.resources.displayMetrics.density).toInt(), params.topMargin)
    }
}
