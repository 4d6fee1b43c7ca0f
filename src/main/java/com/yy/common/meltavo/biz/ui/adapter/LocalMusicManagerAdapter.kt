/*
 * Draggable adapter over MusicInfo that keeps a user-chosen subset in selectedItems and tells an
 * optional ItemChangeListener whether any selection remains. Each bind hides rows of musicType 1
 * when the controller reports that the current channel has a password. Otherwise it fills in the
 * title, artist and uploader, and sets the row's select view from selectedItems. Clicking that
 * view goes through toggleItemSelection. removeSelectedItems and removeTempDeletedItems drop
 * entries from both the adapter data and the selection, then do a full refresh and notify the
 * listener.
 */
package com.yy.common.meltavo.biz.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.ui.adapter.LocalMusicManagerAdapter.ItemChangeListener
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.TabStyles
import app.meltavo.callback.MeltaVoController
import com.yy.mobile.util.StringUtils2

class LocalMusicManagerAdapter(deletedItemChangeListener: ItemChangeListener?, layoutResId: Int, data: MutableList<MusicInfo>?)
    : BaseQuickAdapter<MusicInfo, BaseViewHolder>(layoutResId, data), DraggableModule {
    /**
     * Shared by convert, the toggle and both removal methods. Membership uses contains/remove, so
     * it follows MusicInfo equality.
     */
    internal var selectedItems:MutableList<MusicInfo> = mutableListOf()
    private var itemChangeListener = deletedItemChangeListener
    companion object{
        const val TAG = "LocalMusicManagerAdapter"
    }

    // 点击切换选中状态
    private fun toggleItemSelection(adapter: LocalMusicManagerAdapter, item: MusicInfo, view: View) {
        // The direction comes from the view's isSelected state, not from list membership. The
        // listener is called after the list changes, so deselecting the only selected item reports
        // false.
        if (view.isSelected) {
            adapter.selectedItems.remove(item)
            adapter.itemChangeListener?.onItemChange(!CollectionUtils.isEmpty(adapter.selectedItems))
            view.isSelected = false
        } else {
            adapter.selectedItems.add(item)
            adapter.itemChangeListener?.onItemChange(!CollectionUtils.isEmpty(adapter.selectedItems))
            view.isSelected = true
        }
    }

    override fun convert(holder: BaseViewHolder, item: MusicInfo) {

        val dartsApi = DartsApi.getDartsNullable(MeltaVoController::class.java)
        // If no controller is available, dartsApi is null and the row takes the visible branch.
        if (dartsApi?.currentChannelHasPassWord() == true && item.musicType == 1) {
            // The row is hidden but still holds its position in the adapter data.
            holder.getViewOrNull<View>(R.id.local_music_item_wrapper)?.visibility = View.GONE
        } else {
            // VISIBLE is set here because this holder may have been hidden while it showed a
            // password-filtered row.
            holder.getViewOrNull<View>(R.id.local_music_item_wrapper)?.visibility = View.VISIBLE
            // 114 dp in total (50 + 36 + 28) is reserved from the screen width. Both the title and
            // the artist text are capped at what is left.
            val allowWidth = DisplayHelper.getInstance().screenWidth - ScreenUtil.dp2px(context, 50f) - ScreenUtil.dp2px(context, 36f) - ScreenUtil.dp2px(context, 28f)
            val nameView = holder.getViewOrNull<TextView>(R.id.tv_homeapi_music_name)
            TabStyles.Instance.applyStyle(nameView)
            nameView?.let {
                it.text = item.title
                it.maxWidth = allowWidth
            }

            holder.getViewOrNull<ImageView>(R.id.iv_homeapi_music_accompaniment_tag)?.visibility = if (item.accompaniment == 1) View.VISIBLE else View.GONE
            val artistView = holder.getViewOrNull<TextView>(R.id.tv_homeapi_music_artist)
            artistView?.maxWidth = allowWidth
            val userName = item.uploadUserName
            // With an uploader, the artist line becomes the artist followed by the uploader name,
            // passed through EmojiReader.truncate with 12. Otherwise it is the plain artist.
            if(!StringUtils2.isNullOrEmpty(userName)) {
                artistView?.text = item.artist + " · 由" + EmojiReader.truncate(userName, 12) + "上传"
            } else {
                artistView?.text = item.artist
            }

            val selectImageView = holder.getViewOrNull<View>(R.id.homeapi_local_music_select_state)
            // Selection is worked out again from selectedItems on each bind, because recycled
            // views keep the isSelected state of the rows they showed before.
            selectImageView?.isSelected = selectedItems.contains(item)
            // The listener is set again on each bind and passes the clicked view, so the toggle
            // reads that view's current state.
            selectImageView?.setOnClickListener {
                toggleItemSelection(this,item,it)
            }
        }
    }

    fun getSelectedItems() = selectedItems
    /**
     * Each selected item is passed to remove before the list is cleared. The view is then fully
     * refreshed and the listener is told nothing is selected.
     */
    fun removeSelectedItems(){
        // Each selected item is removed from the adapter data first. The selection list is cleared
        // only after this loop.
        selectedItems.forEach {
            remove(it)
        }
        selectedItems.clear()
        notifyDataSetChanged()
        itemChangeListener?.onItemChange(false)
    }

    fun removeTempDeletedItems(musicInfos:List<MusicInfo>) {
        musicInfos.forEach {
            // Matching is by id against selected items only. Entries that are not selected are
            // logged and skipped, not removed.
            val item = selectedItems.firstOrNull { info -> info.id == it.id }
            if(item != null) {
                Logger.info(TAG, "removeTempDeletedItem item $this")
                remove(item)
                selectedItems.remove(item)
            } else {
                Logger.info(TAG, "removeTempDeletedItem null == eachItem")
            }
        }
        notifyDataSetChanged()
        // Reports whether any selection survived the removal.
        itemChangeListener?.onItemChange(!CollectionUtils.isEmpty(selectedItems))
    }

    interface ItemChangeListener{
        fun onItemChange(hasItem:Boolean)
    }

}
