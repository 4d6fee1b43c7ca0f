/*
 * Holds a recent channel as a pair of sid and ssid values.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.bean

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class RecentChannel(var sid: Long, var ssid: Long)
