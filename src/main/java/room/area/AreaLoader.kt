/*
 * Contract that loads normal, area2 and area3 content into a container.
 */
package room.area

import android.view.ViewGroup

interface AreaLoader {

    fun fetchNormalArea(container: ViewGroup)

    /**area2 加载*/
    fun fetchArea2ByRoomType(container: ViewGroup)

    /**area3 加载*/
    fun fetchArea3ByRoomType(container: ViewGroup)
}
