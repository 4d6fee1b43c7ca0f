/*
 * Checks that the role-change chat holder builds its line from the role names of the RoomRoleApi
 * registered in TestRegistry. That API must be served before the holder binds, since the expected
 * text names both roles.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.widget.FrameLayout
import android.widget.TextView
import com.yy.android.sniper.apt.darts.`fennero$$$DartsFactory$$$proxy`
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.lantaren.bean.VoiceRoleChangeInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class UserRoleUpdateHolderTest {

    @Test
    fun voiceRoleChangeShowsTheRoleNamesOfTheFenneroRoomRoleApi() {
        // The instance the fennero Darts factory serves (built without the factory's eager cores).
        TestRegistry.serve(RoomRoleApi::class.java to `fennero$$$DartsFactory$$$proxy`.getRoomRoleApiImplInstance())
        val context = RuntimeEnvironment.getApplication()
        val holder = UserRoleUpdateHolder(context, FrameLayout(context), R.layout.layout_user_role_update)
        val message = ChannelMessage()
        // Ann comes with 255 and Bob with 230; the expected line names a role for each, so these
        // numbers must be ones the served RoomRoleApi knows.
        message.data = VoiceRoleChangeInfo(1L, 255, "Ann", 2L, 230, "Bob", 1)

        // Binding reads the VoiceRoleChangeInfo from the message's data field, not from its text.
        holder.bindData(message, 0)

        val text = holder.itemView.findViewById<TextView>(R.id.txt).text.toString()
        // startsWith lets the holder append anything after the sentence, and the shown text is
        // passed as the failure message.
        assertTrue(text, text.startsWith("房主Ann已将Bob升级为房管"))
    }
}
