/*
 * Binds a list of voice-changer mode items into rows, where each row shows the item's icon, its
 * name and a selection mark, plus an audition icon for some selected items.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.lantaren.modeitem.ModeListItem

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

/**
 * The adapter starts with a null data list, so rows appear only after items are supplied to it.
 */
class VoiceChangerItemAdapter : BaseQuickAdapter<ModeListItem, BaseViewHolder>(R.layout.dreamer_channel_voice_changer_item, null) {

    companion object {
        private const val TAG = "VoiceChanger-ItemAdapter"
    }

    /**
     * Each view is fetched with getViewOrNull, so a row layout that lacks one of these ids skips
     * that step instead of failing.
     */
    override fun convert(holder: BaseViewHolder, item: ModeListItem) {
        LogInjectManager.info("Inject_VoiceChangerItemAdapter", arrayOf<Any?>("convert", holder, item))
        Logger.info(TAG, "convert item = $item")

        holder.getViewOrNull<ImageView>(R.id.iv_voice_changer_icon)?.also {
            ImageManager.getInstance().loadImage(item.icon, it, -1, -1)
        }
        holder.getViewOrNull<ImageView>(R.id.iv_voice_changer_selected)?.also {
            it.visibility = if (item.isItemSelected()) View.VISIBLE else View.GONE
        }
        holder.getViewOrNull<TextView>(R.id.tv_voice_changer_name)?.text = item.name
        holder.getViewOrNull<ImageView>(R.id.iv_voice_changer_audition)?.also {
            // The audition icon needs both selection and a non-zero id: a selected item with id 0
            // shows the check mark but no audition icon.
            it.visibility = if (item.isItemSelected() && item.id != 0) View.VISIBLE else View.GONE
        }
    }

}
