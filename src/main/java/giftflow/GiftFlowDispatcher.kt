package giftflow

import com.yy.mobile.EventBus

/**
 * Hands the event a gift send or receive flow produced (a sent gift, an effect to play) to the app
 * bus, where the gift views observe it.
 */
object GiftFlowDispatcher {
    @JvmStatic
    fun dispatch(event: Any?) {
        if (event != null) {
            EventBus.getDefault().post(event)
        }
    }
}
