/*
 * Implements IGiftInfoApi by handing icon URL lookup to the GiftInfo getIconUrl extension.
 */
package com.solvario.giftlib.core

import com.solvario.giftlib.core.bean.getIconUrl
import com.yy.mobile.plugin.fennero.core.api.IGiftInfoApi
import tv.athena.gift.core.giftapi.bean.GiftInfo

class GiftInfoApiImpl : IGiftInfoApi() {
    override fun getIconUrl(info: GiftInfo)= info.getIconUrl()
}
