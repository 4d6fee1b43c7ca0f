/*
 * Logs the start, then passes each string from the channel to the owner's quick-change handler
 * until the channel closes or the coroutine is cancelled.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

internal suspend fun collectQuickBriviTixChanged(
    channel: ReceiveChannel<String>,
    owner: MidaTiaCoreImplV2
) {
    try {
        Logger.info("TeamFightCoreImplV2", "midaTiaQuickBriviTixChangedBroadCast")
        // Consumes the channel and cancels it once iteration ends or fails
        channel.consumeEach {
            try {
                // A failure on one message is logged here, so the loop keeps reading later
                // messages.
                MidaTiaCoreImplV2.handleQuickBriviTixChangedOf(owner, it)
            } catch (e: Exception) {
                Logger.error("TeamFightCoreImplV2", "#voicePK# handleQuickBriviTixChangedBroadcast error", e)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops normally instead of being logged as an
        // error.
        throw e
    } catch (e: Exception) {
        Logger.error("TeamFightCoreImplV2", "#voicePK# registerQuickBriviTixChangedBroadcast error", e)
    }
}
