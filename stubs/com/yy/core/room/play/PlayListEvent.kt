// Stand-in for the room core's PlayListEvent (com.yy.core.room.play): the play center's entries
// changed.
package com.yy.core.room.play

class PlayListEvent(val list: MutableList<PlayEntity>)
