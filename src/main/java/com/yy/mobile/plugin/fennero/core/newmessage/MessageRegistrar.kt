/*
 * Contract for a BaseGameApi that exposes a paired register and unRegister step.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import ServiceLocator2.BaseGameApi

interface MessageRegistrar : BaseGameApi {

    fun register()

    fun unRegister()

}
