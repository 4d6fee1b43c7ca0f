package com.solvario.giftlib.core.recharge

import com.duowan.mobile.dispatcher.model.RoomType
import com.jakewharton.rxrelay2.Relay
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import io.reactivex.Observable

/**
 * The gift panel's wallet service (registered under this type; RevenueService3 is the one
 * built): the balance of each currency and which wallets pay, per kind of room.
 */
abstract class RevenueService2 {

    abstract fun getWallet(): GiftWalletBalance

    /** Emits the wallet each time its balances or pay modes change. */
    abstract fun getWalletRelay(): Relay<GiftWalletBalance>

    abstract fun clearWallet()

    /** Queries the pay modes of the room type the user has entered. */
    abstract fun switchRoom(roomType: RoomType)

    abstract fun queryLivePrineVel()

    abstract fun queryLovePrineVel()

    abstract fun queryMimiPrineVel()

    abstract fun queryLiveWallet(): Observable<MutableMap<CurrentType, Double>>

    abstract fun queryLoveWallet(): Observable<MutableMap<CurrentType, Double>>

    abstract fun queryMimiWallet1(): Observable<MutableMap<CurrentType, Double>>

    abstract fun queryMimiWallet2(): Observable<MutableMap<CurrentType, Double>>

    abstract fun queryLantaRenWallet(): Observable<MutableMap<CurrentType, Double>>

    abstract fun queryWallet(roomType: RoomType, wallet: Int = 1): Observable<MutableMap<CurrentType, Double>>
}
