/*
 * Holds a list of PlayEntity objects in one read-only property.
 */
package app.channel.event3

import com.yy.core.room.play.PlayEntity

class PlayEntityListSnapshot(val entities: List<PlayEntity>)
