/*
 * Checks that AudienceChannelReceiver pages the online audience of room 100/200 from the members
 * held by the room server, in join order. Each entry is marked with its mic-queue flag, and each
 * page is posted as an AudienceListPage on the EventBus.
 */
package com.duowan.mobile.basemedia.channel.audience

import android.os.Looper
import app.channel.model.AudienceListPage
import com.duowan.mobile.basemedia.api.channel.audience.AudienceChannelReceiver
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class AudienceCoreImplTest {

    @Test
    fun theOnlineAudienceListComesPageByPageFromTheRoomsMembers() {
        listOf(1L, 2L, 3L).forEach { RoomServer.INSTANCE.join(it, 100, 200, "") }
        // Only uid 2 is in the mic queue, so it alone has mic 1.
        RoomServer.INSTANCE.setInMicQueue(2, 100, 200, true)
        HostStart.startPlugin()
        val pages = mutableListOf<AudienceListPage>()
        EventBus.getDefault().observe(AudienceListPage::class.java).subscribe { pages += it }

        val audience = DartsApi.getDartsNullable(AudienceChannelReceiver::class.java)
        // Page 1 of size 2 holds uids 1 and 2 with more to come; page 2 holds only 3 and is the
        // last.
        audience.getOnlineAudienceList(100, 200, 1, 2, 0)
        audience.getOnlineAudienceList(100, 200, 2, 2, 0)
        // Runs queued main-looper work so both pages are posted before the assert.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(1L to 0, 2L to 1) to false, listOf(3L to 0) to true),
            pages.map { page -> page.audiences.map { it.uid to it.mic } to page.isLastPage })
    }
}
