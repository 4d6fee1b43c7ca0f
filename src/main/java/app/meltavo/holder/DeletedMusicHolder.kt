/*
 * Open wrapper whose deletedList property holds a replaceable list of MusicInfo.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.MusicInfo

open class DeletedMusicHolder(var deletedList: List<MusicInfo>)
