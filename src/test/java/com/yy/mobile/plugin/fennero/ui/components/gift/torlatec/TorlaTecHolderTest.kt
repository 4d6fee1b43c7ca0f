package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import torlatec.TorlaTecState
import tv.athena.gift.core.giftapi.bean.GiftInfo

@RunWith(RobolectricTestRunner::class)
class TorlaTecHolderTest {

    /** A gift of unit price 50 whose stream light reaches level 1 at a total of 100 and level 2 at 500. */
    private val gift = GiftInfo().apply {
        propsId = 20
        pricingList = listOf(GiftInfo.Pricing().apply { currencyType = 68; currencyAmount = 50 })
        effectList = listOf(1 to 100, 2 to 500).map { (lv, price) -> GiftInfo.Effect().apply { level = lv; value = price } }
    }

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
        assertEquals(listOf("step 1 slot 1 level 1", "step 1 slot 2 level 2"), shown)

        holder.onRunningStateChanged(1, true)
        holder.putTorlaTecQueue(received(sender = 9, count = 1))
        assertEquals(listOf("step 1 slot 1 level 0", "step 2 slot 1 level 0"), shown.drop(2))

        subscription.dispose()
        holder.release()
    }
}
