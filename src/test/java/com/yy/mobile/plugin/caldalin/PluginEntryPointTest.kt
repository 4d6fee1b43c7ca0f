package com.yy.mobile.plugin.caldalin

import android.content.Intent
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.channel.ChannelChatProcessor
import com.duowan.mobile.basemedia.channel.ChannelLoginPowerProcessor
import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.duowan.mobile.basemedia.channel.ChannelRoleProcessor
import com.yy.mobile.ContextHelper
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    @Test
    fun startingThePluginPutsTheChannelProcessorsIntoApiManager() {
        // the host's part: it hands the plug-in its context, initialises it and enters it
        ContextHelper.init(RuntimeEnvironment.getApplication())
        PluginEntryPoint.INSTANCE.initialize(null)
        PluginEntryPoint.INSTANCE.mainEntry(Intent(Intent.ACTION_MAIN), null, null)

        assertSame(ChannelProcessor.INSTANCE, ApiManager.getChannelApi())
        assertSame(ChannelRoleProcessor.INSTANCE, ApiManager.getChannelRoleApi())
        assertSame(ChannelLoginPowerProcessor.INSTANCE, ApiManager.getChannelLoginPowerApi())
        assertSame(ChannelChatProcessor.INSTANCE, ApiManager.getChannelChatApi())
    }
}
