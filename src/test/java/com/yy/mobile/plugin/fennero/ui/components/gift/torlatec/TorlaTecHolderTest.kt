/*
 * Checks TorlaTecHolder, which takes received gifts and publishes TorlaTecState events for two
 * light slots, and the banner that TorlaTecComponent shows for them. The first test feeds gift
 * records straight into the holder's queue and records each state as step, slot and level. The
 * second test starts the plug-in, shows the component through ITorlaTecApi, and advances the main
 * looper clock to watch one banner show and hide for two gifts in turn. The holder is a singleton,
 * so the first test initialises its items before use and releases them at the end.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.api.ITorlaTecApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import torlatec.TorlaTecState
import tv.athena.gift.core.giftapi.bean.GiftInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TorlaTecHolderTest {

    /** A gift of unit price 50 whose stream light reaches level 1 at a total of 100 and level 2 at 500. */
    private val gift = GiftInfo().apply {
        propsId = 20
        // The unit price that, multiplied by the count, is compared with the effect thresholds
        // below.
        pricingList = listOf(GiftInfo.Pricing().apply { currencyType = 68; currencyAmount = 50 })
        effectList = listOf(1 to 100, 2 to 500).map { (lv, price) -> GiftInfo.Effect().apply { level = lv; value = price } }
    }

    /**
     * Each record names the gift, a sender and receiver 1, so distinct senders make distinct
     * arrivals.
     */
    private fun received(sender: Long, count: Int) = StreamBroadInfoBean().apply {
        giftInfo = gift
        propsId = 20
        senderuid = sender
        recveruid = 1
        this.count = count
    }

    @Test
    fun receivedGiftsLightTheTwoSlotsByValueThenWaitAndRepeatAsCombos() {
        val shown = mutableListOf<String>()
        val subscription = EventBus.getDefault().register(TorlaTecState::class.java)
            .subscribe { shown += "step ${it.bonusStep} slot ${it.multiplier} level ${it.level}" }
        val holder = TorlaTecHolder.getInstance()
        holder.initTorlaTecItems()

        holder.putTorlaTecQueue(received(sender = 7, count = 6))
        holder.putTorlaTecQueue(received(sender = 8, count = 12))
        holder.putTorlaTecQueue(received(sender = 9, count = 1))
        // Worked values: 6 × 50 = 300 passes 100 for level 1 in slot 1, and 12 × 50 = 600 passes
        // 500 for level 2 in slot 2. The third gift, 1 × 50 = 50, adds no state at this point.
        assertEquals(listOf("step 1 slot 1 level 1", "step 1 slot 2 level 2"), shown)

        holder.onRunningStateChanged(1, true)
        holder.putTorlaTecQueue(received(sender = 9, count = 1))
        // drop(2) skips the two states already checked. Two more follow, both on slot 1 at level
        // 0, with the step rising from 1 to 2.
        assertEquals(listOf("step 1 slot 1 level 0", "step 2 slot 1 level 0"), shown.drop(2))

        subscription.dispose()
        holder.release()
    }

    @Test
    fun twoLightSignGiftsAnimateOneAfterTheOtherWithoutAnError() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        (CoreApiManager.getInstance().getApi(ITorlaTecApi::class.java) as ITorlaTecApi)
            .showTorlaTecComponent(activity, android.R.id.content, activity.supportFragmentManager, Bundle())
        val main = shadowOf(Looper.getMainLooper())
        main.idle()
        // torlaTecItemView1 is the banner both gifts use; !! fails the test if the component has
        // no such view.
        val banner = (activity.supportFragmentManager.findFragmentByTag(TorlaTecComponent.TAG) as TorlaTecComponent).torlaTecItemView1!!

        for (sender in listOf(7L, 8L)) {
            TorlaTecHolder.getInstance().putTorlaTecQueue(received(sender, count = 6))
            // After one simulated second the banner is visible for the gift.
            main.idleFor(Duration.ofMillis(1000))
            assertEquals(View.VISIBLE, banner.visibility)
            // the entry, the combo wait and the fade run to their end, and the banner hides for the next gift
            main.idleFor(Duration.ofSeconds(5))
            // Five more seconds later it has hidden again, so the loop's second sender starts from
            // a hidden banner.
            assertEquals(View.INVISIBLE, banner.visibility)
        }
    }
}
