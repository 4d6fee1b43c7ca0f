/*
 * Parcelable bean naming a channel by top sid, sub sid and name, with equality over all three;
 * names compare through TextUtils.equals, so two null names match.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RoomPartyBindInfo(
    var topSid: Long = 0L,
    var subSid: Long = 0L,
    var channelName: String? = ""
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return if (other is RoomPartyBindInfo) {
            topSid == other.topSid && subSid == other.subSid && TextUtils.equals(
                channelName,
                other.channelName
            )
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Both sids share the factor 31 and the sum is truncated to Int, so (topSid 1, subSid 2)
        // and (2, 1) both give 93 before the name term.
        val result = topSid * 31 + subSid * 31
        return (result + (channelName?.hashCode() ?: 0) * 31).toInt()
    }

    override fun toString(): String {
        return "RoomPartyBindInfo(topSid=$topSid, subSid=$subSid, channelName='$channelName')"
    }
}
