/*
 * Declares the bridge contract that maps a GiftInfo to its non-null icon URL string.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.yy.mobile.ylink.bridge.coreapi.BaseApi

import tv.athena.gift.core.giftapi.bean.GiftInfo

abstract class IGiftInfoApi : BaseApi() {

    abstract fun getIconUrl(giftInfo: GiftInfo): String
}
