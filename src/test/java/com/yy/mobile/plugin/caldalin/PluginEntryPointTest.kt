/*
 * Checks, under Robolectric, that starting the plug-in the way its host does wires the plug-in's
 * channel processors into ApiManager and its Darts factories into the registry. The host side
 * comes first: HostServices gets the application context, then the entry point is initialised and
 * entered. Only after mainEntry are the ApiManager getters expected to answer with the plug-in's
 * singletons.
 */
package com.yy.mobile.plugin.caldalin

import __3f__Q.LiveStatisticsCallbackImpl
import android.content.Intent
import app.live.statistic.LiveStatisticsCallback
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.channel.ChannelChatProcessor
import com.duowan.mobile.basemedia.channel.ChannelLoginPowerProcessor
import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.duowan.mobile.basemedia.channel.ChannelRoleProcessor
import com.yy.android.sniper.api.darts.DartsApi
import hostapp.HostServices
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    @Test
    fun startingThePluginRegistersItsChannelProcessorsAndItsDartsServices() {
        // the host's part: it hands the plug-in its context and its services, initialises it and enters it
        HostServices.register(RuntimeEnvironment.getApplication())
        // initialize runs before mainEntry, as the host calls them. Both calls pass null for the
        // arguments this start does not supply.
        PluginEntryPoint.INSTANCE.initialize(null)
        PluginEntryPoint.INSTANCE.mainEntry(Intent(Intent.ACTION_MAIN), null, null)

        // assertSame, not assertEquals: each getter must hand back the very singleton instance,
        // not an equal object.
        assertSame(ChannelProcessor.INSTANCE, ApiManager.getChannelApi())
        assertSame(ChannelRoleProcessor.INSTANCE, ApiManager.getChannelRoleApi())
        assertSame(ChannelLoginPowerProcessor.INSTANCE, ApiManager.getChannelLoginPowerApi())
        assertSame(ChannelChatProcessor.INSTANCE, ApiManager.getChannelChatApi())
        // the plug-in's own Darts factories were handed to the registry
        assertTrue(DartsApi.getDartsNullable(LiveStatisticsCallback::class.java) is LiveStatisticsCallbackImpl)
    }
}
