/*
 * Checks that FastInputConfigCenter, after init and Publess's ready state, takes count 3 and delay
 * 5 from the config centre's JSON. It must keep duration at 10 and turn animation off for
 * genieEffect 0.
 */
package com.yy.mobile.plugin.fennero.core.emotions

import com.example.configcenter.Publess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FastInputConfigCenterTest {

    @Test
    fun quickInputTakesTheConfigCentreValuesAndKeepsDefaultsForTheRest() {
        // the config centre holds the values when the quick input pulls them on its ready state
        Publess.put(
            FastInputConfig::class.java,
            mapOf(FastInputConfigConstants.PROPERTY_NAME to """{"count":3,"delay":5,"genieEffect":0}""")
        )
        FastInputConfigCenter.init()
        // initPlugin comes after init, so the centre is already listening when the ready state
        // arrives.
        Publess.initPlugin(null)

        val config = FastInputConfigCenter.getConfig()
        assertEquals(listOf(3, 5, 10), listOf(config.count, config.delay, config.duration))
        assertFalse(config.enableAnim())
    }
}
