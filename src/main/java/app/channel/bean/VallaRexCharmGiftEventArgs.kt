/*
 * Wraps a CharmGiftEffectBroadcastInfo as a read-only value, and its getter logs each read through
 * LogInjectManager.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.CharmGiftEffectBroadcastInfo

/**
 * channel魅力礼物广播
 */
class VallaRexCharmGiftEventArgs( args: CharmGiftEffectBroadcastInfo) {

    val args: CharmGiftEffectBroadcastInfo = args
        get() {
            LogInjectManager.info("Inject_VallaRexCharmGiftEventArgs", "getArgs")
            return field
        }



}
