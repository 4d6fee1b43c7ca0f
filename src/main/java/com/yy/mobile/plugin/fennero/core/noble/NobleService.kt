/*
 * Declares a BaseApi2 service exposing an integer width, a Flowable-based query for
 * NobleGuestsResp, and a role-change notification.
 */
package com.yy.mobile.plugin.fennero.core.noble

import com.yy.mobile.nano.VipSeatProto
import io.reactivex.Flowable
import td.BaseApi2

interface NobleService : BaseApi2 {
    fun getChannelInfoWidth(): Int
    fun queryNobleGuests(): Flowable<VipSeatProto.NobleGuestsResp>
    fun notifyRoleChange()
}
