/*
 * Checks that GiftUtils.withGiftTicket gives each ticket its own entry built on a shared listed
 * gift, rather than storing the ticket on that gift. The two tickets differ only in their time and
 * text, so each entry can be matched back to the ticket it came from.
 */
package gift

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.gift.core.giftapi.bean.GiftInfo

@RunWith(RobolectricTestRunner::class)
class GiftUtilsTest {

    @Test
    fun twoTicketsForOneListedGiftEachKeepTheirOwnAndLeaveTheListedGiftAlone() {
        // the ticket list stamps each ticket on the same listed gift, whose expand came from the server
        val listed = GiftInfo().apply { propsId = 20; expand = JSONObject().put("tag", "new") }
        val first = GiftTicketInfo(20, 1, "2026-12-18 08:00:00", "half price")
        val second = GiftTicketInfo(20, 1, "2026-12-19 08:00:00", "free")

        // If the ticket were written into listed itself, the second ticket would overwrite the
        // first, and both entries would report the second.
        val entries = listOf(first, second).map { GiftUtils.withGiftTicket(listed, it) }

        assertEquals(listOf(first, second), entries.map { GiftUtils.getGiftTicket(it) })
        // The listed gift must keep only the expand it came with.
        assertFalse(GiftUtils.hasGiftTicket(listed))
    }
}
