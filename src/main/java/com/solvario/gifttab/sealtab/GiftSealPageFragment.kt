/*
 * Shows the seal-gift tab page. newInstance stores the tab type's name under "giftType" in the
 * fragment arguments. When the view is created, the fragment asks the GrabLoveGiftApi service to
 * fetch seal gifts. The result arrives later as a ChannelGiftSealUpdateEvent on the main thread,
 * and its list is passed to setDataInMainThread. Events are delivered only while onEventBind has
 * bound the SealPageEventProxy; onEventUnBind releases it.
 */
package com.solvario.gifttab.sealtab

import ServiceLocator2.ServiceLocator
import app.gift.event2.ChannelGiftSealUpdateEvent
import gift.seal.SealPageEventProxy

import android.os.Bundle
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.data.GrabLoveGiftApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.log.Logger

class GiftSealPageFragment : QuadeLioPageFragment() {

    companion object {
        fun newInstance(type: GiftTabEnum): GiftSealPageFragment {
            LogInjectManager.info("Inject_GiftSealPageFragment\$Companion", arrayOf("instance", type))
            val instance = GiftSealPageFragment().apply {
                val bundle = Bundle()
                bundle.putString("giftType", type.name)
                arguments = bundle
            }
            return instance
        }

        const val TAG = "GiftSealPageFragment"
    }

    /**
     * Runs on the main thread, so the list can go straight into setDataInMainThread.
     */
    @BusEvent(mainThread = true)
    fun onChannelGiftSealUpdateEvent(event: ChannelGiftSealUpdateEvent) {
        LogInjectManager.info("Inject_GiftSealPageFragment", arrayOf("onChannelGiftSealUpdateEvent", event))
        Logger.info(TAG, "ChannelGiftSealUpdateEvent")
        setDataInMainThread(Pair(event.list, false))
    }

    private var eventBinder: EventBinder? = null


    override fun onEventBind() {
        LogInjectManager.info("Inject_GiftSealPageFragment", arrayOf("onEventBind"))
        super.onEventBind()
        // The proxy is created only on the first bind and then reused, so later bind/unbind cycles
        // rebind the same binder instead of creating a new one.
        eventBinder ?: let {
            eventBinder = SealPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_GiftSealPageFragment", arrayOf("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_GiftSealPageFragment",
            arrayOf("onViewCreated", view, savedInstanceState)
        )
        super.onViewCreated(view, savedInstanceState)

        // If no GrabLoveGiftApi is registered, the safe call skips the request, and the page stays
        // empty until some other source posts the update event.
        val grabLoveGiftApi = ServiceLocator.get(GrabLoveGiftApi::class.java)
        grabLoveGiftApi?.getSealGift()

    }
}
