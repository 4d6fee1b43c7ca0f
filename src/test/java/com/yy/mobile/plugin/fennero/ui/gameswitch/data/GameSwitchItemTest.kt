/*
 * Clicks a GameSwitchItem built from an entry URL and reads the URL it asked a web window to open,
 * via WebWindowRequest.last. The back parameter must decode to the original address with its own
 * query intact. The lobby fragment must survive whatever the item changes in the query.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.data

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.yy.core.room.utils.WebWindowRequest
import com.yy.mobile.nano.EntityProto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class GameSwitchItemTest {

    @Test
    fun aWebEntryOpensWithItsEncodedValuesAndItsRouteKept() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // a hash-routed game page, told where to return to, its room left for the plug-in to fill in
        val entry = EntityProto.EntryInfo().apply {
            entryUrl = "https://game.example/play?back=https%3A%2F%2Fhost.example%2Froom%3Fa%3D1%26b%3D2&sid=#/lobby"
        }
        GameSwitchItem(entry).onClick(activity)

        val opened = Uri.parse(WebWindowRequest.last!!.url)
        assertEquals("https://host.example/room?a=1&b=2", opened.getQueryParameter("back"))
        assertEquals("/lobby", opened.fragment)
    }
}
