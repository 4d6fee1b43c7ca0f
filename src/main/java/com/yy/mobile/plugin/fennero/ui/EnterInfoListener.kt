/*
 * Callback that receives arriving user-entry info and can clear its queue.
 */
package com.yy.mobile.plugin.fennero.ui

import app.banner.UserEnterInfo2

interface EnterInfoListener {
    fun onUserEnterInfoArrival(info: UserEnterInfo2)
    fun clearQueue()
}
