package com.yy.mobile.plugin.fennero.ui.components.subchannel

import ConfigModule.ConfigService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.Fragment
import com.example.configcenter.Publess
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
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

@RunWith(RobolectricTestRunner::class)
class ChannelSubListComponentTest {

    @Test
    fun aListPageWithNoAnswerStopsTheSpinnerAndOffersAReload() {
        // the YY host, which drops the list pages of a room that is no friend room (the page request goes unanswered),
        // with its config centre showing the sub-channel list in the room's side drawer
        ApiConfig.getInstance().set("maskType", "YY")
        Publess.of(ConfigService.ZWAuditConfig::class.java).data.isChannelSubListEntryEnable = true
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(110, 210, "7")
        // the room service's room detail lets the room's users switch sub channels
        SmartServer.register(6188, 745) {
            QueryRoomDetailResult().apply { data = RoomDetailInfo().apply { topSid = 110; subSid = 210; templateId = 7; switchSubChannel = true } }
        }
        val room = HostStart.enterRoom(110, 210)
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        HostStart.waitFor { all(room.supportFragmentManager.fragments).any { it is ChannelSideBarComponent && it.view != null } }
        // the sub-channel list, as the room menu's action opens it
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelSubListComponent(null)
        val list = { all(room.supportFragmentManager.fragments).filterIsInstance<ChannelSubListComponent>().singleOrNull()?.view }
        // (the drawer's pages are laid out as the screen draws its frames)
        val screen = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val shown = { room.window.decorView.draw(screen); list()?.let { view -> listOf(R.id.mRefreshLoading, R.id.ll_reload_layout).map { view.findViewById<View>(it).visibility } } }
        HostStart.waitFor { shown() == listOf(View.VISIBLE, View.GONE) }
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())

        HostStart.waitFor(30_000) { shown() == listOf(View.GONE, View.VISIBLE) }
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
    }
}
