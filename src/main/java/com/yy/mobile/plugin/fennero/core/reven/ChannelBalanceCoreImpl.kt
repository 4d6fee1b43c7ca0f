/*
 * Turns a wallet balance query into an Observable. queryGoldDiamondBalance builds an Observable
 * that adds its emitter to a shared list when subscribed, then calls queryLantaRenBalance on the
 * wallet core. When the ChannelGiftQueryCurrencyEventArgs bus event arrives, onCurrencyQueried
 * sends jinZuanCount to each emitter that is still live, completes it and clears the list. The
 * wallet query is sent when the method is called, not when the Observable is subscribed, so an
 * emitter only gets a result event that arrives after subscription. Event binding starts in init.
 */
package com.yy.mobile.plugin.fennero.core.reven

import consume.QuadeLioWallet

import ServiceLocator2.ServiceLocator

import channel.gift.event.ChannelGiftQueryCurrencyEventArgs

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.DialogManager
import com.yy.mobile.util.log.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

@DartsRegister(dependent = DialogManager::class)
class ChannelBalanceCoreImpl: DialogManager, EventCompat {
    private val logTag = "ChannelBalanceCoreImpl"
    private val lock = "GoldDiamondBalanceLock"
    // Subscribers waiting for the next balance result
    private val pendingEmitters: MutableList<ObservableEmitter<Double>> = mutableListOf()
    private var eventBinder: EventBinder? = null

    init {
        onEventBind()
    }

    @BusEvent(scheduler = 2)
    fun onCurrencyQueried(args: ChannelGiftQueryCurrencyEventArgs) {
        Logger.info(logTag, "GoldDiamondBalanceChange:${args.jinZuanCount}")
        // The lock keeps an emitter from being added while the list is being flushed and cleared.
        synchronized(lock) {
            pendingEmitters.forEach { emitter ->
                if (!emitter.isDisposed) {
                    emitter.onNext(args.jinZuanCount.toDouble())
                    emitter.onComplete()
                }
            }
            // Each emitter has completed or was already disposed, so every entry is removed.
            pendingEmitters.clear()
        }
    }

    override fun onEventBind() {
        // Reuses the existing binder, so a repeat call binds again without making a second proxy.
        if (eventBinder == null) {
            eventBinder = RevenSingleEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun queryGoldDiamondBalance(): Observable<Double> {
        Logger.debug(logTag, "queryGoldDiamondBalance")
        val source = Observable.create<Double> {
            synchronized(lock) {
                pendingEmitters.add(it)
            }
        }
        (ServiceLocator.getCore(QuadeLioWallet::class.java) as QuadeLioWallet).queryLantaRenBalance()
        return source
    }
}
