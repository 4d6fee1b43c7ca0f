// Stand-in for the room core's PlayEntity (com.yy.core.room.play): an entry of the play center (a
// game or activity entry from the server) and whether it shows a red dot (1 shows).
package com.yy.core.room.play

import com.yy.mobile.nano.EntityProto

class PlayEntity(var entity: EntityProto.Entity, var redDotStatus: Int) {
    override fun toString(): String = "PlayEntity(entity=$entity, redDotStatus=$redDotStatus)"
}
