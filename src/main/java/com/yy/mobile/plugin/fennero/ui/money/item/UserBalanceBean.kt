/*
 * Holds one balance query result in four mutable properties. Every getter and setter reports the
 * access name to LogInjectManager, and setters also report the new value, before touching the
 * backing field. toString reads all four properties, so printing a bean also logs four reads.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class UserBalanceBean : BaseEntity() {
	var code: Int = 0
		get() {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("getCode"))
			return field
		}
		set(value) {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("setCode", value))
			field = value
		}
	var reason: String? = null
		get() {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("getReason"))
			return field
		}
		set(value) {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("setReason", value))
			field = value
		}
	var uid: Long = 0L
		get() {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("getUid"))
			return field
		}
		set(value) {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("setUid", value))
			field = value
		}
	/**
	 * Kept as text and null until set; toString then prints null inside the quotes.
	 */
	var balance: String? = null
		get() {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("getBalance"))
			return field
		}
		set(value) {
			LogInjectManager.info("Inject_UserBalanceBean", arrayOf("setBalance", value))
			field = value
		}


	override fun toString(): String {
		return "UserBalanceBean{" +
			"code=" + code +
			", reason='" + reason + '\'' +
			", uid=" + uid +
			", balance='" + balance + '\'' +
			'}'
	}
}
