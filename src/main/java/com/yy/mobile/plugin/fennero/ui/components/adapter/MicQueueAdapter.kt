/*
 * Binds mic-queue rows, all of view type 3, to a numbered row layout. For each MultItem that
 * carries info, it writes the row's queue number and then reuses the base adapter helpers for
 * nick, avatar, role and badge icons.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.MultItem
import com.yy.mobile.util.log.Logger

class MicQueueAdapter : BaseOnlineAdapter<MultItem>() {

    private val tag = "MicQueueAdapter"

    init {
        addItemType(3, R.layout.channel_mic_queue_item)
    }

    override fun convert(holder: BaseViewHolder, multiItem: MultItem) {
        // Items whose info is null are left unbound and keep whatever the recycled view showed.
        multiItem.info?.also { queueItem ->
            Logger.debug(tag, "item=${queueItem}")

            holder.getView<TextView>(R.id.tv_mic_queue_num).let {
                // The number is 1-based, so the item at position 0 shows "1".
                it.text = (getItemPosition(multiItem) + 1).toString()
            }

            setNick(holder, queueItem.nick.orEmpty())
            setCircleLogo(holder, queueItem.avatar.orEmpty())
            // A missing uid is passed as 0 to the role helpers.
            setZensaTraRole(holder, queueItem.uid ?: 0L)
            setRoleIcon(holder, queueItem.uid ?: 0L)
            setHonorIcon(holder, queueItem.honorLevelIcon)
            setNobleIcon(holder, queueItem.ecologyNobleIcon)
            setCydemexNobleIcon(holder, queueItem.friendNobleIcon)
        }
    }
}
