package com.yy.mobile.plugin.fennero.core

import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.api.template.TemplateNames
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** In its own class (its own JVM): the HTTP client keeps the first base URL it is given, and TemplateManagerTest gives it its own server. */
@RunWith(RobolectricTestRunner::class)
class TemplateManagerLoveRoomTest {

    @Test
    fun theFirstLoveRoomEnteredAfterTheStartIsNamedLove() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // a love room: the love type, on the friend template
        RoomServer.INSTANCE.setType(300, 300, 1)
        RoomServer.INSTANCE.setTemplate(300, 300, DreamerTemplate.TEMPLATE_FRIEND.tpl)
        HostStart.enterRoom(300, 300)
        val templates = TemplateManager.getInstance()
        HostStart.waitFor { templates.isLoveRoom() }
        assertEquals(TemplateNames.LOVE, templates.templateName)
        assertTrue(templates.isLoveRoom())
    }
}
