/*
 * Loads content into a given parent ViewGroup, one method for each room area.
 */
package room.area

import android.view.ViewGroup

interface RoomAreaLoader {
    fun fetchNormalArea(parent: ViewGroup)
    fun fetchArea2ByRoomType(parent: ViewGroup)
    fun fetchArea3ByRoomType(parent: ViewGroup)
}
