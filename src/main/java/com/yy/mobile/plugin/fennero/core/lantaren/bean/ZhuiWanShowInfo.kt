/*
 * Holds four nullable strings as one immutable value with generated equality.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * Code shrinkers must not remove or rename this class or its members.
 */
@Keep
data class ZhuiWanShowInfo(
        val commonColor: String?,
        val nickColor: String?,
        val nobleColor: String?,
        val showUrl: String?
)
