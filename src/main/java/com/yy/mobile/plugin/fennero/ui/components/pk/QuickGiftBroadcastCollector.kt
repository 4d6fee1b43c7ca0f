/*
 * Drains a channel of quick-gift mode strings and hands each one to the owner's mode handler until
 * the channel closes or the coroutine is cancelled.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

// Consumes the channel (cancelling it when done or on failure); a failing item is logged and skipped.
internal suspend fun collectQuickGiftModeChanges(
    channel: ReceiveChannel<String>,
    owner: MidaTiaCoreImplV2
) {
    try {
        Logger.info("TeamFightCoreImplV2", "midaTiaQuickGiftModeChangedBroadCast")
        // consumeEach suspends for each item, so this call returns only after the channel is
        // closed.
        channel.consumeEach { mode ->
            try {
                MidaTiaCoreImplV2.handleQuickGiftModeChangedOf(owner, mode)
            } catch (e: Exception) {
                Logger.error(
                    "TeamFightCoreImplV2",
                    "#voicePK# handleQuickGiftModeChangedBroadcast error",
                    e
                )
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the collecting coroutine still propagates instead of being
        // logged as an error.
        throw e
    } catch (e: Exception) {
        Logger.error("TeamFightCoreImplV2", "#voicePK# registerQuickGiftModeChangedBroadcast error", e)
    }
}
