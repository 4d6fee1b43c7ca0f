/*
 * A data class holding mutable contribution and rank values, both Long.
 */
package app.minigame

data class RoomRankingChangeEventArgs (var contribution: Long, var rank : Long)
