/*
 * Response bean for the cache size query: message, code and nullable data.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class GiftEffectCacheSizeConfig(
        var msg: String = "",
        var code: Int = 0,
        var data: RevenueSysParamData? = null)
