/*
 * Checks that clearing the sub-channel search field before the search answers leaves the whole
 * list shown. A config-centre flag enables the sub-channel list entry, and room 110/210 is entered
 * with a second sub channel 211 named "second". SmartServer answers the room detail with
 * sub-channel switching on, and the list is opened in the side drawer once the drawer has a view.
 * The row count taken before typing is compared with the count after typing and clearing.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import ConfigModule.ConfigService
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.configcenter.Publess
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** The sub-channel list's search (a class of its own: each plug-in start needs a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class ChannelSubListSearchTest {

    @Test
    fun aSearchClearedBeforeItsResultArrivesLeavesTheWholeList() {
        Publess.of(ConfigService.ZWAuditConfig::class.java).data.isChannelSubListEntryEnable = true
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(110, 210, "7")
        // Sub channel 211 of the same top channel, named so the search key typed below matches it.
        RoomServer.INSTANCE.setName(110, 211, "second")
        // The room detail request is answered with the entered sub channel and switchSubChannel
        // set to true.
        SmartServer.register(6188, 745) {
            QueryRoomDetailResult().apply { data = RoomDetailInfo().apply { topSid = 110; subSid = 210; templateId = 7; switchSubChannel = true } }
        }
        val room = HostStart.enterRoom(110, 210)
        // Flattens nested fragments depth first so the drawer and the list are found at any depth.
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        HostStart.waitFor { all(room.supportFragmentManager.fragments).any { it is ChannelSideBarComponent && it.view != null } }
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelSubListComponent(null)
        val list = { all(room.supportFragmentManager.fragments).filterIsInstance<ChannelSubListComponent>().singleOrNull()?.view }
        val search = { list()?.findViewById<EditText>(R.id.et_search) }
        // The field counts as ready only once it is enabled, so typing waits until then.
        HostStart.waitFor { search()?.isEnabled == true }
        // The adapter is held from here on, and itemCount reads its current count at each call.
        val rows = list()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        // The full list size before any search, used as the expected count at the end.
        val whole = rows.itemCount

        // the user types a key and clears the field before the search answers
        search()!!.setText("second")
        // The field is cleared right after setting it, with no idling in between, so the search
        // has not answered yet.
        search()!!.setText("")
        // Waits a second with no condition, which gives a late search answer time to change the
        // rows before the count is compared.
        HostStart.waitFor(1_000)
        assertEquals(whole, rows.itemCount)
    }
}
