/*
 * Response body with the list of family search results.
 */
package com.yy.mobile.plugin.fennero.ui.money.inter

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class SearchFamilyResp(
        val data: List<SearchFamilyRespData>
) : BaseEntity()
