/*
 * Declares the abstract revenue service: balance streams as Observables of currency-to-amount
 * maps, per currency group or combined, room switching, wallet queries by room, and access to the
 * GiftWalletBalance either directly or through an RxRelay. queryWallet passes 1 as its wallet
 * argument when a caller omits it.
 */
package com.solvario.giftlib.core.recharge

import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.duowan.mobile.dispatcher.model.RoomType
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

abstract class IRevenueService {

    abstract fun observeYbBalances(): Observable<Map<CurrentType, Double>>

    abstract fun releaseYbObservers()

    abstract fun observeGoldBalances(): Observable<Map<CurrentType, Double>>

    abstract fun resetGoldObservers()

    abstract fun observeRedCrystalBalances(): Observable<Map<CurrentType, Double>>

    abstract fun observePurpleGemBalances(): Observable<Map<CurrentType, Double>>

    abstract fun switchRoom(roomType: RoomType)

    abstract fun observeBalances(): Observable<Map<CurrentType, Double>>

    abstract fun queryWallet(roomType: RoomType, wallet: Int = 1): Observable<Map<CurrentType, Double>>

    abstract fun getWalletRelay(): Relay<GiftWalletBalance>

    abstract fun getWallet(): GiftWalletBalance

    abstract fun bindWallet()

    abstract fun unbindWallet()
}
