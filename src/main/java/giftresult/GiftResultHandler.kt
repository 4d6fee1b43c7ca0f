package giftresult

import com.yy.mobile.EventBus

/**
 * Hands on what a gift send let through its interceptors: the gift info is posted to the
 * plug-in's bus, where the gift's own effects and messages pick it up.
 */
object GiftResultHandler {
    @JvmStatic
    fun handle(giftInfo: Any?) {
        giftInfo?.let { EventBus.getDefault().post(it) }
    }
}
