/*
 * Callback interface answering a yes-or-no isOfficialProgram check for a channel sid.
 */
package com.duowan.mobile.basemedia.size

interface BaseMediaChannelInfoManager {
    fun isOfficialProgram(sid: Long): Boolean
}
