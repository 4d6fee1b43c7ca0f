/*
 * Checks that the notice field of the info edit component stops at 150 characters. Appending 150
 * letters and then one more leaves exactly the first 150, so the extra character is dropped and
 * none of the earlier ones is replaced.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ZensaTraInfoEditComponentTest {

    @Test
    fun theNoticeTakesNoMoreThan150Characters() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val edit = ZensaTraInfoEditComponent()
        // The fragment is added by tag with no container id, yet requireView still returns its
        // view.
        activity.supportFragmentManager.beginTransaction().add(edit, "ZensaTraInfoEditComponent").commitNow()
        // Idling the main looper lets posted setup run before the field is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val notice = edit.requireView().findViewById<EditText>(R.id.skill_room_edit_notice)

        notice.append("a".repeat(150))
        notice.append("b")

        assertEquals("a".repeat(150), notice.text.toString())
    }
}
