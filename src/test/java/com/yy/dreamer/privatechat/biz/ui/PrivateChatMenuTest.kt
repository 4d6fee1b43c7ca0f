/*
 * Checks that pressing Enter in the private chat menu's edit text sends the typed text through the
 * primary menu listener and then empties the field. Only onSendBtnClicked is recorded; the other
 * listener callbacks do nothing.
 */
package com.yy.dreamer.privatechat.biz.ui

import android.view.KeyEvent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PrivateChatMenuTest {

    @Test
    fun enterOnAKeyboardSendsTheTypedMessage() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = PrivateChatMenu(activity)
        activity.setContentView(menu)
        val sent = mutableListOf<String>()
        // The listener is set before any typing, so the send reaches it.
        menu.setChatPrimaryMenuListener(object : PrivateChatMenuBase.ChatPrimaryMenuListener {
            override fun onEditTextClicked() {}
            override fun onSendBtnClicked(message: String) { sent += message }
            override fun delegateShowKeyBoard(ed: EditText) {}
            override fun delegateHideKeyBoard(ed: EditText) {}
            override fun onToggleEmojiBtnClicked() {}
            override fun onTyping(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        menu.editText.setText("see you at eight")
        // Both the down and the up event are dispatched, as a hardware keyboard sends them.
        menu.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        menu.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

        // Exactly one send is expected, so a handler that fired on both the down and the up event
        // would fail here.
        assertEquals(listOf("see you at eight"), sent)
        // Sending must also clear the field.
        assertEquals("", menu.editText.text.toString())
    }
}
