package com.yy.mobile.plugin.fennero.core

import com.duowan.mobile.basemedia.api.template.TemplateNames
import com.yy.mobile.plugin.fennero.FenneRoApi
import com.yy.mobile.plugin.fennero.FenneRoApiImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class TemplateManagerTest {

    @Test
    fun aPkTemplateIsAPkRoomAndALiveChatOneIsSupportedButTheGeneralOneIsNot() {
        // what the dreamerchannelapi Darts factory registers under FenneRoApi
        TestRegistry.serve(FenneRoApi::class.java to FenneRoApiImpl())
        val manager = TemplateManager()

        manager.setTemplateName(TemplateNames.PK)
        assertTrue(manager.isPkRoom())
        manager.setTemplateName(TemplateNames.LIVECHAT)
        assertTrue(manager.isSupportRoom())
        assertFalse(manager.isPkRoom())
        manager.setTemplateName(TemplateNames.GENERAL)
        assertFalse(manager.isSupportRoom())
    }
}
