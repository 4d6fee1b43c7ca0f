/*
 * Carries an expired flag, an expire count and an optional expire date.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class ExpiredData(
    val isExpired: Boolean = false,
    val expireCount: Int = 0,
    val expireDate: String? = null
)
