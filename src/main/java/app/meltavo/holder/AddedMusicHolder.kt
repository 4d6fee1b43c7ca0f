/*
 * Open wrapper whose addedList property holds a replaceable list of MusicInfo.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.MusicInfo

open class AddedMusicHolder(var addedList: List<MusicInfo>)
