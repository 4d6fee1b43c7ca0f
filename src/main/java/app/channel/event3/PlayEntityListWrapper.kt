/*
 * Holds a PlayEntity list; not a data class, so instances compare by identity.
 */
package app.channel.event3

import com.yy.core.room.play.PlayEntity

class PlayEntityListWrapper(val entities: List<PlayEntity>)
