/*
 * Extends BaseModule with paired register() and unRegister() calls, both without arguments.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import base.BaseModule

interface ChannelMessageRegister : BaseModule {
    fun register()
    fun unRegister()
}
