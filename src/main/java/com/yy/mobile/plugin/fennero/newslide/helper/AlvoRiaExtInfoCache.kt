/*
 * Pairs a recommendation extra-info entity with the millisecond time at which it was cached.
 */
package com.yy.mobile.plugin.fennero.newslide.helper

import com.yy.core.home.bean.RecommendExtInfoEntity

data class AlvoRiaExtInfoCache(
    val time: Long,
    val entity: RecommendExtInfoEntity
)
