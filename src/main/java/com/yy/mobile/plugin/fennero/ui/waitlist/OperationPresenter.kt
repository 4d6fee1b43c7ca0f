/*
 * Contract for wait-list actions: the operation dialog, seat and mic changes, removing a user and
 * cancelling a wait.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

abstract class OperationPresenter : BasePresenter() {

    abstract fun showOperationDialog()

    abstract fun removeUser(uid: Long)

    abstract fun hideOperationDialog()

    abstract fun clearOperationState()

    abstract fun upSeat(uid: Long)

    abstract fun upMic()

    abstract fun downMic()

    abstract fun cancelWait()
}
