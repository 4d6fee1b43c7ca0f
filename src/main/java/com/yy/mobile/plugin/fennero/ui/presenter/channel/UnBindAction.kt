/*
 * Singleton callable that fetches the AuthBlock service and, when present, calls
 * addListenerOnDestory on it.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import auth.AuthBlock
import ServiceLocator2.ServiceLocator

internal object UnBindAction : () -> Unit? {
    override fun invoke(): Unit? {
        // Yields null if no AuthBlock service is registered, otherwise Unit.
        return  ServiceLocator.getService(AuthBlock::class.java)?.run {
            addListenerOnDestory()
        }
    }
}
