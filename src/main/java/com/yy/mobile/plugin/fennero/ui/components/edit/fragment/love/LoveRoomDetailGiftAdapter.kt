/*
 * Binds one gift-wall entry to a list row. It looks up the gift's static icon through the revenue
 * SDK instance for the current room type and shows it in the corner. It then shows either the
 * holder's nickname and avatar or a placeholder label. The room type comes from the
 * ITemplateManager service, with RoomType.ROOM_NONE as the fallback. That room type selects the
 * IRevenue instance and also supplies the channel passed to the gift lookup.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love

import app.gift.api.toRevenueType
import ServiceLocator2.ServiceLocator

import android.view.View
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.PropsWallRespElem

import tv.athena.gift.core.IRevenue
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.GiftInfo

class LoveRoomDetailGiftAdapter :
    BaseQuickAdapter<PropsWallRespElem, BaseViewHolder>(R.layout.love_room_detail_gift_item) {

    /**
     * Each view this method touches is set on every branch, so a recycled holder shows only the
     * current item's corner icon, nickname and avatar state.
     */
    override fun convert(holder: BaseViewHolder, item: PropsWallRespElem) {
        LogInjectManager.info("Inject_LoveRoomDetailGiftAdapter", arrayOf<Any?>("convert", holder, item))
        // A non-positive propsId skips this block and hides the corner icon, so a recycled
        // holder does not show the previous item's icon.
        if (item.propsId > 0) {
            // A missing template manager does not stop the lookup, because ROOM_NONE is still
            // passed to toRevenueType and getRevenue below.
            val roomType = ServiceLocator(ITemplateManager::class.java)?.roomType ?: RoomType.ROOM_NONE
            // The usedChannel of the room's revenue type is narrowed to Int and passed as the
            // channel argument of findGiftById.
            val revenueType =
                roomType.toRevenueType().usedChannel.toInt()
            val revenue: IRevenue? = RevenueSdkInit.getInstance().getRevenue(roomType)
            val iGiftService: IGiftService? = revenue?.getGiftService()
            // The gift is looked up only when both the revenue instance and its gift service
            // exist. Otherwise giftInfo stays null and the corner icon ends up INVISIBLE.
            val giftInfo: GiftInfo? = if (revenue != null && iGiftService != null) {
                iGiftService.findGiftById(item.propsId.toInt(), revenueType)
            } else {
                null
            }
            val staticIcon = giftInfo?.staticIcon
            // A gift that is found but has a null staticIcon is handled like a missing gift, so
            // the corner icon is hidden.
            if (staticIcon != null) {
                holder.getViewOrNull<ImageView>(R.id.iv_icon_conor)?.visibility = View.VISIBLE
                holder.getViewOrNull<ImageView>(R.id.iv_icon_conor)
                    ?.let { iv_icon_conor ->
                        ImageManager.getInstance().loadImage(staticIcon, iv_icon_conor, -1)
                    }
            } else {
                holder.getViewOrNull<ImageView>(R.id.iv_icon_conor)?.visibility = View.INVISIBLE
            }
        } else {
            holder.getViewOrNull<ImageView>(R.id.iv_icon_conor)?.visibility = View.INVISIBLE
        }
        // A uid of 0 is treated as an empty slot. The fixed placeholder text replaces the
        // nickname, and the avatar view is hidden rather than loaded.
        if (item.uid == 0L) {
            holder.setText(R.id.tv_nick, "暂无人冠名")
            holder.getViewOrNull<ImageView>(R.id.iv_icon)?.visibility = View.INVISIBLE
        } else {
            holder.setText(R.id.tv_nick, item.nickYY)
            holder.getViewOrNull<ImageView>(R.id.iv_icon)?.visibility = View.VISIBLE
            // The same ic_love_room_detail_head drawable is passed in both drawable slots of
            // loadImageWithOptions.
            holder.getViewOrNull<ImageView>(R.id.iv_icon)?.let { iv_icon ->
                ImageManager.getInstance().loadImageWithOptions(
                    item.avatarYY,
                    iv_icon,
                    R.drawable.ic_love_room_detail_head,
                    R.drawable.ic_love_room_detail_head,
                    true,
                    null,
                    false
                )
            }
        }
    }

}
