/*
 * Has RevenueBalance answer 500.0, then signs in, starts the plugin and sets pay mode 65 for love
 * rooms. It then queries the love wallet and the pay mode and polls until both have taken effect.
 * The wallet must hold YYCoin 500 and use the chosen mode as its secondary consume mode, with that
 * mode left open.
 */
package com.solvario.giftlib.core.recharge

import ServiceLocator2.ServiceLocator
import android.os.Looper
import com.duowan.mobile.dispatcher.model.RoomType
import com.solvario.giftlib.core.bean.WalletType
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prinevel.PreferredPayApi
import testing.HostStart
import testing.RevenueBalance

@RunWith(RobolectricTestRunner::class)
class RevenueService3Test {

    @Test
    fun theLoveRoomWalletHoldsTheRevenueServersBalanceAndTheChosenPayMode() {
        // the revenue server answers the balance query (cmd 1005) of the signed-in user
        RevenueBalance.answer(500.0)
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // the user chose purple gold as the love rooms' second wallet
        ServiceLocator.get(PreferredPayApi::class.java).setLovePrineVel(65).subscribe()
        val wallet = DartsApi.getDartsNullable(RevenueService2::class.java)

        // The expected mode is derived from the love room type and 65, not hard-coded.
        val chosen = WalletType.currentTypeFor(RoomType.ROOM_LOVE, 65)
        var currency: Map<CurrentType, Double>? = null
        wallet.queryLoveWallet().subscribe { currency = it.toMap() }
        wallet.queryLovePrineVel()
        // Waits up to 5 seconds; if time runs out, the loop ends and the assertions fail on
        // whatever state was last seen.
        val deadline = System.currentTimeMillis() + 5_000
        while ((currency == null || wallet.getWallet().secondaryConsumeMode != chosen) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling the main looper on each pass runs queued main-thread callbacks, which
            // sleeping alone would not run.
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(mapOf(CurrentType.YYCoin to 500.0), currency)
        // closeSecondaryConsumeMode must be false and secondaryConsumeMode must be the chosen
        // mode.
        assertEquals(false to chosen, wallet.getWallet().let { it.closeSecondaryConsumeMode to it.secondaryConsumeMode })
    }
}
