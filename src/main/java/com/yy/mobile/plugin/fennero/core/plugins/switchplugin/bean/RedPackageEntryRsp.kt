/*
 * Response entity that extends BaseEntity and wraps one RedPackageEntry in data.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class RedPackageEntryRsp(val data: RedPackageEntry) : BaseEntity()
