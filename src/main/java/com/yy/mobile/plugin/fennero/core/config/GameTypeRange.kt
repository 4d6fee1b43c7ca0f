package com.yy.mobile.plugin.fennero.core.config

/**
 * The game types a room plays, from start to end (one game type is start == end).
 */
class GameTypeRange(private val start: Int, private val end: Int) {
    fun start(): Int = start

    fun end(): Int = end

    override fun toString(): String = "GameTypeRange[$start, $end]"
}
