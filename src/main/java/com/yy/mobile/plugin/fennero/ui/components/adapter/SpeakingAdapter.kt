/*
 * Binds each user on the mic to a row from the channel_mic_speaking layout, registered as item
 * type 1. The row shows nick, avatar, role and badge icons, and a speaking indicator. It uses the
 * BaseOnlineAdapter setters.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.MultItem

class SpeakingAdapter : BaseOnlineAdapter<MultItem>() {

    private val tag = "SpeakingAdapter"

    init {
        addItemType(1, R.layout.channel_mic_speaking)
    }

    override fun convert(holder: BaseViewHolder, multiItem: MultItem) {
        // Nothing is bound when info is null. Missing nick or avatar becomes an empty string, and
        // a missing uid becomes 0.
        multiItem.info?.apply {
            setNick(holder, nick ?: "")
            setCircleLogo(holder, avatar ?: "")
            setZensaTraRole(holder, uid ?: 0L)
            setRoleIcon(holder, uid ?: 0L)
            setHonorIcon(holder, honorLevelIcon)
            setNobleIcon(holder, ecologyNobleIcon)
            setCydemexNobleIcon(holder, friendNobleIcon)
            holder.getView<ImageView>(R.id.speaking_state)
                .visibility = if (isSpeak != true) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }
}
