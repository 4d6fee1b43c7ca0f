/*
 * Serves two gifts with banner info: one links to another site and one to the host from
 * ApiConfig's hdActivityProduct. It opens the gift panel, taps each gift's name, clicks the banner
 * that appears, and reads the URL of the last WebWindowRequest. Only the URL on the configured
 * host must carry a ticket query parameter, equal to LoginHelper's web token.
 */
package com.solvario.giftlib.uiwrapper

import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.yy.core.room.utils.WebWindowRequest
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class DefaultQuadeLioBannerApiTest {

    @Test
    fun aSignedInUsersTapOnAGiftsBannerTakesTheirTicketToTheAppsOwnPageHostAlone() {
        // Adds a bannerInfo of type 2, with content "more" and the given url, into the gift's desc
        // object.
        fun withBanner(gift: JSONObject, url: String) = gift.apply {
            getJSONObject("desc").put("bannerInfo", JSONObject().put("type", 2).put("bannerContent", "more").put("url", url))
        }
        val otherPage = "https://elsewhere.example/banner"
        // Built from ApiConfig, so it follows whatever host is configured there.
        val ownPage = "https://" + ApiConfig.getInstance().hdActivityProduct() + "/banner"
        GiftServer.start(withBanner(gift(1, "Rose"), otherPage), withBanner(gift(2, "Rocket"), ownPage))
        val room = HostStart.openGiftPanel()
        fun shown(id: Int) = HostStart.views(room.window.decorView).filter { it.id == id && it.isShown }
        // a tap on the gift selects it and shows its banner over the panel; a tap on the banner opens its page
        fun tapBannerOf(name: String, page: String): String {
            val item = shown(R.id.tv_gift_name).first { (it as TextView).text == name }
            val time = SystemClock.uptimeMillis()
            // Down and up share one timestamp at (1,1) and go straight to the name view, which
            // makes a tap.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { item.dispatchTouchEvent(MotionEvent.obtain(time, time, it, 1f, 1f, 0)) }
            HostStart.waitFor { shown(R.id.dw_gift_banner_tip_container).isNotEmpty() }
            // The last of the visible banner containers is the one clicked.
            shown(R.id.dw_gift_banner_tip_container).last().performClick()
            // Waiting for the expected prefix keeps the URL left by the previous tap from being
            // read.
            HostStart.waitFor { WebWindowRequest.last?.url?.startsWith(page) == true }
            return WebWindowRequest.last!!.url!!
        }
        // Both gift names must be visible before any tap.
        HostStart.waitFor { shown(R.id.tv_gift_name).size == 2 }

        // A null query parameter means the other site's URL carries no ticket.
        assertEquals(null, Uri.parse(tapBannerOf("Rose", otherPage)).getQueryParameter("ticket"))
        assertEquals(LoginHelper.getWebToken(), Uri.parse(tapBannerOf("Rocket", ownPage)).getQueryParameter("ticket"))
    }
}
