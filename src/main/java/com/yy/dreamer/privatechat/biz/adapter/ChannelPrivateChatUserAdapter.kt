/*
 * Shows a row of user uids as avatars and marks one uid as selected and some uids as having unread
 * messages. setSelectedUid and updateCheckedUids store their state and rebind every row. convert
 * reads both fields to choose which layouts and badge are visible. Avatars are loaded through the
 * registry's user API callback and Glide. Tracked Rx disposables are released when the adapter is
 * detached from its RecyclerView.
 */
package com.yy.dreamer.privatechat.biz.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import com.yy.mobile.util.StringUtils2

/**
 * 1v1 聊天界面用户选择 Adapter
 */
class ChannelPrivateChatUserAdapter () :
        BaseQuickAdapter<Long, BaseViewHolder>(R.layout.item_channel_private_chat_user){

    /**
     * This starts at 0, so no row looks selected until setSelectedUid runs.
     */
    private var selectedUid = 0L
    private val tag = "ChannelPrivateChatUserAdapter"
    private val disposables = mutableListOf<Disposable>()
    /**
     * This list is replaced as a whole by updateCheckedUids and never grows in place.
     */
    private val checkedUids = mutableListOf<Long>()

    override fun convert(holder: BaseViewHolder, item: Long) {
        // 头像
        val avatarIv = holder.getView<ImageView>(R.id.private_chat_avatar_iv)
        // 头像展示
        PrivateChatRegistry.userApi?.let {
            // The avatar arrives through a callback. The ImageView of this holder is captured and
            // filled when the URL is delivered.
            it.getTargetUserAvatar(item) { avatarUrl ->

                Logger.info(tag, "convert: item=$item,avatar=$avatarUrl")

                // 头像为空显示默认头像
                if (avatarUrl == ""){
                    // An empty URL shows the bundled default avatar without circular clipping.
                    avatarIv.setImageResource(R.drawable.defualt_avatar_icon)
                } else{
                    // A non-empty URL is clipped to a circle and loaded with the default avatar as
                    // placeholder, centre-cropped.
                    avatarIv.outlineProvider = AvatarOutlineProvider()
                    avatarIv.clipToOutline = true
                    Glide.with(context)
                        .load(avatarUrl)
                        .apply(
                            RequestOptions().placeholder(R.drawable.defualt_avatar_icon).centerCrop()
                        )
                        .into(avatarIv)
                }
            }
        } ?: let {
            PrivateChatRegistry.userApi?.getTargetUserNickName(item) {
                notifyDataSetChanged()
            }
        }

        val selectRl = holder.getView<RelativeLayout>(R.id.chat_user_selected_rl)
        val unSelectLL = holder.getView<RelativeLayout>(R.id.chat_user_unselected_rl)
        val unReadView = holder.getView<View>(R.id.private_chat_unread)
        // item当前选中态处理
        if (item == this.selectedUid) {
            // The selected row shows the selected layout. Every other row shows the unselected
            // one, using INVISIBLE so both keep their space.
            selectRl.visibility = View.VISIBLE
            unSelectLL.visibility = View.INVISIBLE
        } else {
            selectRl.visibility = View.INVISIBLE
            unSelectLL.visibility = View.VISIBLE
        }

        // 未读消息强提醒
        if (checkedUids.contains(item) && item !=selectedUid) {
            // The badge appears only for uids in checkedUids other than the selected one. With
            // checkedUids [5, 7] and selected uid 7, only uid 5 shows it.
            unReadView.visibility = View.VISIBLE
        } else {
            unReadView.visibility = View.INVISIBLE
        }
    }

    /**
     * 添加RxJava Disposable
     */
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * 取消所有RxJava Disposable
     */
    private fun clearDisposables() {
        // Each disposable is disposed and then the list is emptied, so a second call disposes
        // nothing twice.
        disposables?.let {
            for (d in it) {
                d.dispose()
            }
            it.clear()
        }
    }

    /**
     * 设置选中 uid，更新 adapter 选中态
     * @param uid 选中的uid
     */
    fun setSelectedUid(uid: Long) {
        this.selectedUid = uid
        // The whole list is rebound so that the old and new selected rows both refresh.
        notifyDataSetChanged()
    }

    /**
     * 更新 checkedUids，即未读消息的 uid 列表
     */
    fun updateCheckedUids(data: List<Long>){
        checkedUids.clear()
        // The old entries are always dropped. New ones are added only when StringUtils2.isEmpty
        // reports the list as non-empty.
        if (!StringUtils2.isEmpty(data)) {
            checkedUids.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Tracked subscriptions are disposed once the adapter leaves its RecyclerView.
        clearDisposables()
    }

}
