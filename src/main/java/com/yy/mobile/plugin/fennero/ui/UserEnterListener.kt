/*
 * Callback a data source uses to deliver each UserEnterInfo2 or to request clearQueue.
 */
package com.yy.mobile.plugin.fennero.ui

import app.banner.UserEnterInfo2

interface UserEnterListener {

    fun clearQueue()

    fun onUserEnterInfoArrival(info: UserEnterInfo2)
}
