/*
 * Starts the debug scenario activity with intent extras and checks the result through the shared
 * store holder. A valid JSON config enables a scenario, JSON that does not parse changes nothing,
 * and "clear" disables the scenario but keeps it. Nothing is applied unless the app's debuggable
 * flag is set. The test changes that flag on the live ApplicationInfo and restores the saved value
 * in finally, so later tests see the original flags even if an assertion fails.
 */
package com.yy.mobile.plugin.fennero.newslide.scenario

import android.content.Intent
import android.content.pm.ApplicationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.util.RuntimeInfo

@RunWith(RobolectricTestRunner::class)
class SlideScenarioApplyActivityTest {

    /** Opens the debug entry with the extras, as adb's am start does; it finishes at once. */
    private fun open(name: String, value: String) {
        // Each call builds a new activity, so the store's state is the only thing carried from one
        // open to the next.
        val intent = Intent(RuntimeEnvironment.getApplication(), SlideScenarioApplyActivity::class.java).putExtra(name, value)
        // Only create() is run, so asserting isFinishing shows the activity finishes itself during
        // onCreate.
        assertTrue(Robolectric.buildActivity(SlideScenarioApplyActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun theDebugEntryAppliesAScenarioAndClearTurnsItOffButKeepsIt() {
        val app = RuntimeInfo.appContext().applicationInfo
        val flags = app.flags
        app.flags = flags or ApplicationInfo.FLAG_DEBUGGABLE
        try {
            open("config", """{"name":"two rooms","enable":true,"items":[{"sid":1,"ssid":2},{"sid":3,"ssid":4}]}""")
            // The store is read from the holder after the activity has gone. A valid config must
            // have created the store, or the !! throws.
            val store = ScenarioStoreHolder.store!!
            assertTrue(store.isEnabled())
            assertEquals(listOf(SlideItem(1, 2), SlideItem(3, 4)), store.current()?.items)

            // a config that doesn't parse changes nothing
            open("config", "{not json")
            assertEquals("two rooms", store.current()?.name)

            open("action", "clear")
            // After "clear" the store reports disabled, yet the next line shows the scenario named
            // "two rooms" is still current.
            assertFalse(store.isEnabled())
            assertEquals("two rooms", store.current()?.name)

            // outside a debuggable build the entry applies nothing
            app.flags = flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
            open("config", """{"name":"other","enable":true,"items":[]}""")
            assertEquals("two rooms", store.current()?.name)
        } finally {
            app.flags = flags
        }
    }
}
