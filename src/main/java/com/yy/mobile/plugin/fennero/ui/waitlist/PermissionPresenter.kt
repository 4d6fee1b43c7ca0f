/*
 * Decides for each uid whether moving up or removing a seat is allowed.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

abstract class PermissionPresenter : BasePresenter() {
    abstract fun canUpSeat(uid: Long): Boolean
    abstract fun canRemoveSeat(uid: Long): Boolean
}
