/*
 * Declares a channel message service with paired register and unregister operations.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import td.BaseApi2

interface NewChannelMsgService : BaseApi2 {
    fun register()
    fun unRegister()
}
