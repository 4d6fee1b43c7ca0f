/*
 * Signs in user 7, initialises the plugin entry point with a plugin manager that answers null, and
 * follows user 9 twice through the GamePluginService taken from DartsApi. Two bus subscriptions
 * record which answer each follow produced: the first follow should give the success event, and
 * the second should give the already-followed result.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import android.os.Looper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import dormebex.AttentionResult
import dormebex.AttentionSuccessEvent
import hostapp.HostServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class GamePluginCoreImplTest {

    @Test
    fun followingFromAGameCardSucceedsOnceThenFindsTheUserFollowed() {
        LoginHelper.signIn(7L)
        HostServices.register(RuntimeEnvironment.getApplication())
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
        val results = mutableListOf<String>()
        EventBus.getDefault().register(AttentionSuccessEvent::class.java).subscribe { results.add("followed") }
        EventBus.getDefault().register(AttentionResult::class.java).subscribe { results.add("already") }
        val core = DartsApi.getDartsNullable(GamePluginService::class.java)

        // Polls up to 40 times, 50 ms apart (about 2 s), and idles the main looper each time until
        // results holds count entries; on a timeout it just returns, and the final assertion
        // fails.
        fun followAndWait(count: Int) {
            core.attentionUser(9L)
            for (i in 0 until 40) {
                if (results.size >= count) break
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        followAndWait(1)
        followAndWait(2)

        assertEquals(listOf("followed", "already"), results)
    }
}
