/*
 * Declares a two-method contract for initializing and de-initializing a client.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

interface ClientLifecycle {

    fun initClient()

    fun deInitClient()
}
