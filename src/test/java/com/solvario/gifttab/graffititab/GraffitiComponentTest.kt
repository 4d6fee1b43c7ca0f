package com.solvario.gifttab.graffititab

import android.widget.TextView
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import com.duowan.mobile.dispatcher.model.RoomType
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import gift.model.GiftStore
import gift.model.TabGiftCacheInfo
import io.reactivex.SingleEmitter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class GraffitiComponentTest {

    @Test
    fun aGraffitiTabRememberedFromTheLastOpeningTakesTheSelectedGiftWhenItIsBuilt() {
        // a skill room (tag 1003): a voice room, where the gift panel reopens on the tab it was left on
        RoomServer.INSTANCE.setTag(100, 200, 1003)
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        val room = HostStart.enterRoom(100, 200)
        HostStart.waitFor(5_000) { DartsApi.getDartsNullable(ITemplateManager::class.java).roomType == RoomType.ROOM_VOICE }
        // the panel was left on the graffiti tab with its Heart gift selected
        val store = DartsApi.getDartsNullable(GiftStore::class.java)
        store.setCurrentTab(GiftTabEnum.Graffiti)
        store.setSelectedGift(GiftTabEnum.Graffiti, TabGiftCacheInfo(GiftTabEnum.Graffiti.type, GiftShowInfo(Unit, id = 5, name = "Heart"), mutableListOf()))

        val view = GraffitiPanelExtension(object : GraffitiTabCallback {
            override fun onCloseEvent() {}
            override fun updateSendBtn(enable: Boolean) {}
            override fun hasGraffitiTab() = true
            override fun uploadSvgaParamsToServer(propsId: Long, upLoadSvga2Params: MovieData, emitter: SingleEmitter<UploadResult>) {}
        }).getView(room)!!

        // the tab built for the panel tells the user to draw with the remembered gift

        assertEquals("Draw at least 10 Heart", view.findViewById<TextView>(R.id.graffiti_bottom_tips_tv).text.toString())
    }
}
