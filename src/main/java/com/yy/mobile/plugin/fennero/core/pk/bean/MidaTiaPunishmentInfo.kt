package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * One entry in the punishment_info list of MidaTiaPunishmentResult, matched to its config by
 * idx.
 */
@DontProguardClass
@Keep
data class MidaTiaPunishmentInfo(
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("icon")
	val icon: String? = null,
	@SerializedName("desc")
	val desc: String? = null,
	@SerializedName("idx")
	val idx: Int? = null
)
