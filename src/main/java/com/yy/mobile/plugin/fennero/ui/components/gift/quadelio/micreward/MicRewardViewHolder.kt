/*
 * Draws one mic-user row: loads the avatar, shows the seat label, and picks the highlight, text
 * colour and index background from the adapter's selection state and the item's team.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

class MicRewardViewHolder(itemView: View) : BaseViewHolder(itemView)  {

    fun bindItem2(adapter:MicRewardItemAdapter,item: MicRewardData) {
        Logger.debug("MicRewardItemAdapter", "bindItem() called with: item = $item")
        val avatar: ImageView = itemView.findViewById(R.id.mic_avatar)
        val indexText: TextView = itemView.findViewById(R.id.mic_index)
        val chooseBgView: View = itemView.findViewById(R.id.choose_bg_view)
        // The same placeholder drawable is passed for both drawable slots.
        ImageManager.getInstance().loadImage(item.avatar, avatar,
                R.drawable.icon_gift_mic_avatar_placeholder,
                R.drawable.icon_gift_mic_avatar_placeholder, false, null, false)
        indexText.text = item.showIndexSeatStr
        val resId: Int
        // Because && binds tighter than ||, a row is highlighted when it is chosen, or when
        // all-mic is on, the row supports it and oneMicSelectable is false. With oneMicSelectable
        // true, only chosen rows are highlighted.
        if (adapter.isChosen(item) || adapter.isAllMic() && item.supportAllMic && !adapter.isOneMicSelectable()) {
            chooseBgView.visibility = View.VISIBLE
            indexText.setTextColor(itemView.context.resources.getColor(R.color.channel_reward_item_text_selected_inMic))
            resId = R.drawable.bg_gift_mic_reward_index_select
        } else {
            chooseBgView.visibility = View.GONE

           // Unselected rows take their index background from team: 1 and 2 each get their own
           // drawable and share one text colour, and any other value gets the plain one.
           if(item.team==1){
               indexText.setTextColor(itemView.context.resources.getColor(R.color.channel_reward_item_text_unselected_has_team))
               resId = R.drawable.bg_gift_mic_reward_index_red
           }else if(item.team==2){
               indexText.setTextColor(itemView.context.resources.getColor(R.color.channel_reward_item_text_unselected_has_team))
               resId = R.drawable.bg_gift_mic_reward_index_blue
           }else{
               indexText.setTextColor(itemView.context.resources.getColor(R.color.channel_reward_item_text_unselected))
               resId = R.drawable.bg_gift_mic_reward_index
           }
        }
        indexText.setBackgroundResource(resId)
    }

}
