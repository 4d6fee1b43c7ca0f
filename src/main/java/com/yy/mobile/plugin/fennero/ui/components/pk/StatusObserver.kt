/*
 * Int delegate for a PK status whose real changes go out to the event bus and, through the owner's
 * coroutine scope, to a main-thread reset of the video helper.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.yy.mobile.plugin.fennero.video.helper.PkVideoHelper
import com.yy.mobile.util.log.Logger
import events.PkStatusChangeEvent
import com.yy.mobile.EventBus
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Logs every status write; on a real change posts the new status and resets the video helper on the main thread. */
internal class StatusObserver(
    initial: Int,
    private val owner: MidaTiaCoreImplV2
) : ObservableProperty<Int>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        Logger.info(
            "TeamFightCoreImplV2",
            "#voicePK# mStatus change to new:$newValue old:$oldValue"
        )
        // Writes of an equal value are logged but trigger neither the event nor the reset.
        if (oldValue != newValue) {
            EventBus.getDefault().postDelayed(
                PkStatusChangeEvent(newValue, -1),
                100
            )
            MidaTiaCoreImplV2.scopeOf(owner).launch {
                // The reset is switched to the main dispatcher, so it runs on the main thread
                // whatever thread wrote the status.
                withContext(Dispatchers.Main) {
                    PkVideoHelper.reset()
                }
            }
        }
    }
}
