/*
 * GREEDY accepts any valid sid. PRECISE also requires the room and game types to be in their sets,
 * where an empty set accepts any type.
 */
package com.duowan.mobile.lifecycle.channel

internal fun RefreshConfig.matches(ctx: RefreshContext): Boolean = when (mode) {
    RefreshMode.GREEDY -> ctx.sid.isValid
    RefreshMode.PRECISE -> {
        ctx.sid.isValid &&
        (roomTypes.isEmpty() || ctx.roomType in roomTypes) &&
        (gameTypes.isEmpty() || ctx.gameType in gameTypes)
    }
}
