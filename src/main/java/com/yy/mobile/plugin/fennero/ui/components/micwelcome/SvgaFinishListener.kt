/*
 * Decrements a shared counter each time an SVGA animation finishes, and calls callback.onComplete
 * when it reaches zero, that is, when the last item sharing the counter finishes.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.yy.mobile.plugin.fennero.ui.utils.SimpleSVGACallback as BaseAnimatedView
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicInteger

class SvgaFinishListener(
    private val item: TaltaNia.Item,
    private val remaining: AtomicInteger,
    private val callback: EffectCallback
) : BaseAnimatedView() {
    override fun onFinished() {
        // The logged remaining value is the count after this item's decrement.
        Logger.i(MicWelcomeTextEffectLog.TAG, "svga onFinished index=${item.index} remaining=${remaining.get() - 1}")
        if (remaining.decrementAndGet() == 0) callback.onComplete()
    }
}
