/*
 * Pairs the old and new room sub info; either may be null.
 */
package quadelio.diff

import com.duowan.mobile.dispatcher.model.RoomSubInfo

class SubInfoChange(
        val oldSubInfo: RoomSubInfo?,
        val newSubInfo: RoomSubInfo?
)
