package com.yy.mobile.plugin.fennero

import bottomsheet.menu.fetcher.LoveRoomMenuActionFetcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.bottomsheet.ui.RoomMenuFetchCreator
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreImpl
import com.yy.mobile.plugin.fennero.serviceforeground.ForegroundEventTarget
import com.yy.mobile.plugin.fennero.serviceforeground.ForegroundServiceCore
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.PluginStart

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    @Test
    fun startingThePluginSetsUpItsMenusCoresAndChannelModule() {
        PluginStart.asTheHostDoes()

        assertTrue(RoomMenuFetchCreator.create(RoomType.ROOM_LOVE) is LoveRoomMenuActionFetcher)
        assertTrue(DartsApi.getDartsNullable(ForegroundEventTarget::class.java) is ForegroundServiceCore)
        assertTrue(DartsApi.getDartsNullable(ElvoDexCore::class.java) is ElvoDexCoreImpl)
        // the channel module initializer (the base room core) subscribed to the room broadcasts
        assertTrue(PbServiceAdapter.isRegistered(SvcApp.EntryType.getAppid(), 24004))
    }
}
