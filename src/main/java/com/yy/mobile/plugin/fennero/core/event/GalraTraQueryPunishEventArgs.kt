/*
 * Event payload wrapping a mutable RoomUserAudioEnableInfo, kept by @Keep from code shrinking.
 */
package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomUserAudioEnableInfo

@Keep
class GalraTraQueryPunishEventArgs(var info: RoomUserAudioEnableInfo)
