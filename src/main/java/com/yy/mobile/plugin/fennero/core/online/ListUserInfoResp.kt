/*
 * Response pairing nickExt with an OnLine list; either field may be null.
 */
package com.yy.mobile.plugin.fennero.core.online

import androidx.annotation.Keep

@Keep
data class ListUserInfoResp(
    val nickExt: String?,
    val userInfoList: List<OnLine>?
)
