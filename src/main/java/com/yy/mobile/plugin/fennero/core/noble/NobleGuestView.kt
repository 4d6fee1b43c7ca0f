/*
 * Declares the service contract for loading noble guest seats, giving a channel info width and
 * signalling a role change.
 */
package com.yy.mobile.plugin.fennero.core.noble

import ServiceLocator2.BaseGameApi

import com.yy.mobile.nano.NobleVipSeat

import io.reactivex.Flowable

interface NobleGuestView : BaseGameApi {
    fun queryNobleGuests(): Flowable<NobleVipSeat.QueryVipSeatRsp>

    fun getChannelInfoWidth():Int

    fun notifyRoleChange()
}
