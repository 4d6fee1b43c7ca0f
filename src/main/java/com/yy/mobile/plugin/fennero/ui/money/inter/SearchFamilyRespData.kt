/*
 * One family search result, holding the family's numeric id and its name.
 */
package com.yy.mobile.plugin.fennero.ui.money.inter

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class SearchFamilyRespData(
        val familyId: Long,
        val familyName: String
) : BaseEntity()
