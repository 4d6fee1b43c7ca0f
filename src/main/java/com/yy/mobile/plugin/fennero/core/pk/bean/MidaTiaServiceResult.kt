/*
 * Holds a service reply's status code and message; code defaults to -1 when built without
 * arguments.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaServiceResult(

	@SerializedName("code")
	val code: Int? = -1,

	@SerializedName("message")
	val message: String? = null
)
