/*
 * Binds each MicUserInfo to item_party_mic_list, showing a 1-based index in the regular font, the
 * nick and the avatar. Views missing from the layout are skipped through null-safe lookups.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.FontUtil
import com.yy.peiwan.widget.ZWAvatarView

class PartyMicListAdapter : BaseQuickAdapter<MicUserInfo, BaseViewHolder>(R.layout.item_party_mic_list) {

    override fun convert(holder: BaseViewHolder, item: MicUserInfo) {
        val tvIndex = holder.getViewOrNull<TextView>(R.id.tv_index)
        val tvName = holder.getViewOrNull<TextView>(R.id.tv_name)
        val ivAvatar = holder.getViewOrNull<ZWAvatarView>(R.id.iv_avatar)

        tvIndex?.typeface = FontUtil.getTypeface(FontType.Regular)
        // The index comes from adapterPosition, so the first row reads "1".
        tvIndex?.setText("${holder.adapterPosition + 1}")

        tvName?.setText(item.nick)
        ivAvatar?.setAvatar(item.avatar)
    }
}
