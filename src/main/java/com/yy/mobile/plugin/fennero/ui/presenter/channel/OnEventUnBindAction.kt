/*
 * Stateless singleton function that calls addListenerOnDestory on the share service, and does
 * nothing when that service is absent.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import share.ShareService
import ServiceLocator2.ServiceLocator

/**
     * 解绑事件时通知分享服务
     */
    internal object OnEventUnBindAction: () -> Unit {
        override fun invoke() {
            ServiceLocator.get(ShareService::class.java)?.addListenerOnDestory()
        }
    }
