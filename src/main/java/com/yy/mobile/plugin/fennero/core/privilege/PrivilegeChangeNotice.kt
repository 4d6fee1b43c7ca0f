/*
 * Entity extending BaseEntity with one mutable uid field.
 */
package com.yy.mobile.plugin.fennero.core.privilege

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class PrivilegeChangeNotice(var uid: Long) : BaseEntity()
