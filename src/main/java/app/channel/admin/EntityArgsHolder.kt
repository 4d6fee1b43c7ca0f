/*
 * Wraps one CharmGiftEffectBroadcastInfo value in a single read-only property.
 */
package app.channel.admin

import com.yy.mobile.plugin.fennero.core.entity.CharmGiftEffectBroadcastInfo

class EntityArgsHolder (
    val args: CharmGiftEffectBroadcastInfo
)
