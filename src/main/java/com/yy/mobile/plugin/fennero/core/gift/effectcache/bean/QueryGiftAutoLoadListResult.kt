/*
 * Response bean for the auto-load list query, with message, code and a nullable id-list payload.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class QueryGiftAutoLoadListResult(var msg: String = "",
                                       var code: Int = 0,
                                       var data: GiftAutoLoadList? = null) {
}
