/*
 * Checks that asking the navigator for the pay-way settings help opens a web window at the URL
 * provider's yyXnUrl.
 */
package com.yy.mobile.plugin.fennero.ui

import ServiceLocator2.ServiceLocator
import android.app.Activity
import com.yy.core.room.utils.WebWindowRequest
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ChannelUiCoreImplTest {

    @Test
    fun thePayWaySettingsHelpOpensAsTheHostsWebPage() {
        HostStart.startPlugin()
        // A fully set-up activity exists before the navigator is called.
        Robolectric.buildActivity(Activity::class.java).setup()

        ServiceLocator.get(GalraTraNavigator::class.java).toPayWaySettingDesc()

        // The safe call means that if no web window request was recorded, null is compared and the
        // test fails.
        assertEquals(ChannelUrlProvider.yyXnUrl, WebWindowRequest.last?.url)
    }
}
