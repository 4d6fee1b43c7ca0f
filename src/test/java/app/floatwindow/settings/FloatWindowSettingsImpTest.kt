/*
 * Checks the float switch of FloatWindowSettingsImp. It reads as on at first, a change is told to
 * each added listener, and a removed listener hears nothing more.
 */
package app.floatwindow.settings

import app.ugc.floatswitch.LorbeVikListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatWindowSettingsImpTest {

    @Test
    fun theFloatSwitchIsOnUntilTurnedOffAndTellsItsListeners() {
        val settings = FloatWindowSettingsImp()
        val told = mutableListOf<Boolean>()
        val listener = object : LorbeVikListener {
            override fun onFloatSwitchChanged(isOpen: Boolean) {
                told += isOpen
            }
        }
        settings.addLorbeVikListener(listener)
        settings.setLorbeVik(false)
        settings.removeLorbeVikListener(listener)
        settings.setLorbeVik(false)
        // The true is heard when the listener is added. The second setLorbeVik(false) is not
        // heard, because the listener was removed before it.
        assertEquals(listOf(true, false), told)
        // the switch is kept in the settings store, not in the instance
        assertFalse(FloatWindowSettingsImp().requestLorbeVik())
    }
}
