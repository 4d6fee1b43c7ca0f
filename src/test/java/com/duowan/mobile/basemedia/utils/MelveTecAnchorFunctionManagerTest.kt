/*
 * Drives the MelveTecAnchorFunctionManager singleton only through FunctionChangeEvent posts on the
 * default EventBus. It then checks the flag queries, the business name and what the listener
 * records. The assertions treat the flags as bits: 6 holds the bit of 2 but not both bits of 3,
 * and posting 1 after 6 for the same business leaves 7.
 */
package com.duowan.mobile.basemedia.utils

import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MelveTecAnchorFunctionManagerTest {

    @Test
    fun functionFlagsFollowTheChangesPostedOnTheBus() {
        val manager = MelveTecAnchorFunctionManager.getInstance()
        val changes = mutableListOf<Int>()
        // Records the flags passed with each change. The expected 6, 7, 0 at the end shows that
        // the "game" event with 0 produced no callback.
        manager.addListener { _, function -> changes += function }
        val pk = LiveFunctions.BusinessInfo("pk", "PK")

        EventBus.getDefault().post(FunctionChangeEvent(pk, 6))
        assertTrue(manager.hasFunction(2))
        assertFalse(manager.hasFunction(3))
        assertEquals("PK", manager.businessName)

        // the same business adds its flags; another business with no flags is ignored
        EventBus.getDefault().post(FunctionChangeEvent(pk, 1))
        EventBus.getDefault().post(FunctionChangeEvent(LiveFunctions.BusinessInfo("game", "Game"), 0))
        assertTrue(manager.matchesFunction(7))

        // no flags for the current business clears it
        EventBus.getDefault().post(FunctionChangeEvent(pk, 0))
        // After 0 is posted for the current business, matchesFunction(0) holds, meaning no flags
        // remain.
        assertTrue(manager.matchesFunction(0))
        assertEquals(listOf(6, 7, 0), changes)
    }
}
