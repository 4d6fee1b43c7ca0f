/*
 * Status code and message, filled by field name from the response JSON.
 */
package com.yy.mobile.plugin.fennero.core.welcomecard

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class Result(
    val code: Int,
    val message: String
)
