/*
 * Drives BaseWelnoNiaComponent's inner fragment with two user-entered events and checks that their
 * banners play one at a time. The fragment sits in a vertical layout with an effect area above a
 * chat container, and the room template is set to GENERAL through the ServiceLocator. Each
 * EffectInfoEventArgs posted on the EventBus queues a banner. The choreographer is paused, so
 * animation frames advance only when the main looper is idled, and the assertions read the nick
 * text and banner visibility at chosen points on that clock.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.channel.admin.EffectInfoEventArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.plugin.fennero.ui.data.OldBannerInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.HostStart
import ServiceLocator2.ServiceLocator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseWelnoNiaComponentTest {

    /**
     * Only uid and nick vary between events. The rest of EnterShowData and its OldBannerInfo are
     * fixed, so the banners differ only by user.
     */
    private fun entered(uid: Long, nick: String) = EffectInfoEventArgs(EnterShowData(
        1, 2, uid, nick, "", "", 1, 0, 0, "", 0, null, null, "", null,
        OldBannerInfo(100, "#FF3366", "#3366FF", "came in", null), null))

    @Test
    fun twoUsersEnteringShowTheirBannersOneAfterTheOther() {
        HostStart.startPlugin()
        // a general room, with its chat area below the top of the screen
        ServiceLocator.get(ITemplateManager::class.java).setTemplateName("GENERAL")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val effectArea = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(effectArea, LinearLayout.LayoutParams(-1, 1200))
            addView(FrameLayout(activity).apply { id = R.id.drb_chat_container }, LinearLayout.LayoutParams(-1, 600))
        })
        val effect = BaseWelnoNiaComponent.InnerWelnoNiaFragment()
        activity.supportFragmentManager.beginTransaction().add(effectArea.id, effect).commitNow()
        // animation frames come with the clock only, a tenth of a second at a time, so the banners are seen in their time
        ShadowChoreographer.setPaused(true)
        val main = shadowOf(Looper.getMainLooper())
        // Idles in 100 ms steps so each step delivers its frame callbacks. For example, 1000 ms
        // becomes ten steps, and a remainder under 100 ms is dropped.
        fun idle(ms: Long) = repeat((ms / 100).toInt()) { main.idleFor(Duration.ofMillis(100)) }
        val banner = effect.requireView().findViewById<View>(R.id.layout_enterroom_bg)
        val nick = effect.requireView().findViewById<TextView>(R.id.tv_marque)

        EventBus.getDefault().post(entered(7, "Ann"))
        EventBus.getDefault().post(entered(8, "Bo"))
        // One second after both posts, the first posted user's banner is up while the second waits
        // its turn.
        idle(1000)
        assertEquals("Ann" to View.VISIBLE, nick.text.toString() to banner.visibility)

        // the first banner rests, leaves, and the next one comes in
        idle(3500)
        assertEquals("Bo" to View.VISIBLE, nick.text.toString() to banner.visibility)
        // By 4.5 s after the posts (1000 + 3500) the second banner is showing. Six more seconds
        // let it finish, and the banner view ends INVISIBLE rather than GONE.
        idle(6000)
        assertEquals(View.INVISIBLE, banner.visibility)
    }
}
