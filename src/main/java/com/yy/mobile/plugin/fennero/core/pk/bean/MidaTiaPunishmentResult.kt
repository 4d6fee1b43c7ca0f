package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * 惩罚结果
 */
@DontProguardClass
@Keep
data class MidaTiaPunishmentResult(
	@SerializedName("result")
	val result: Int? = null,
	/**
	 * 惩罚结果
	 */
	@SerializedName("punishment_info")
	val punishmentInfo: List<MidaTiaPunishmentInfo>? = null,
	/**
	 * 用户uid
	 */
	@SerializedName("uid")
	val uid: Long? = null,
	/**
	 * 惩罚结束时间
	 */
	@SerializedName("end_time")
	val endTime: Long? = null,
	/**
	 * 惩罚配置的序号
	 */
	@SerializedName("result_idx")
	val resultIdx: Int? = null,
	@SerializedName("auto_set_punish_time")
	val autoSetPunishTime: Long? = null
)
