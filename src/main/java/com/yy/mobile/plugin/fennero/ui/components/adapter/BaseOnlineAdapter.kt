/*
 * Binds the shared per-user decorations of a multi-item list row: honor, noble and cydemex noble
 * icons loaded from URLs, a circle-cropped avatar, the nickname, a skill-room manager badge and a
 * channel role icon. Each helper looks up one view in the holder and either fills and shows it or
 * sets it GONE, so a recycled row never keeps an icon from its previous user. Visibility is gated
 * by room template checks and feature flags fetched from ServiceLocator and DartsApi on every
 * call. The only state is pendingUserUids, which setRoleIcon uses so that each uncached UID
 * triggers one user-info query per adapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi as HonorIconConfig
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi as ChannelRoleIconApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils as ChannelLevelUtils
import com.yy.mobile.util.StringUtils2
import com.yy.peiwan.util.ChannelIdUtil
import user.ChannelInfoProvider
import app.ixridor.GalraTraApi as ChannelFeatures
import app.seat.RoomSeatManager as SeatListService
import ServiceLocator2.ServiceLocator

/**
 * Subclasses supply the item types and layouts and call these helpers while binding, passing the
 * row's holder and user fields.
 */
abstract class BaseOnlineAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, BaseViewHolder>() {

    /**
     * 待查询角色ID的用户UID列表
     */
    private val pendingUserUids = mutableListOf<Long>()

    /**
     * 技能房管理权限系统
     */
    private fun isLantaRenNewManagerEnabled(): Boolean {
        // True only when the room is one of the three template kinds and the flag is exactly true;
        // a missing ChannelFeatures service gives null, which counts as false.
        return (ServiceLocator.getService(ITemplateManager::class.java).isZensaTra() ||
                ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom() ||
                ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()) &&
                DartsApi.getDartsNullable(ChannelFeatures::class.java)?.isLantaRenNewManagerSystem() == true
    }

    fun setHonorIcon(holder: BaseViewHolder, honorIcon: String?) {
        val iconView: ImageView = holder.getView(R.id.iv_honor)
        val features = ServiceLocator.getService(HonorIconConfig::class.java)
        // isSupport is nullable, so a missing config service and a false answer both hide the icon
        // below.
        val isSupport = features?.canShowHonorIcon()
        if (StringUtils2.isEmpty(honorIcon) || isSupport != true) {
            iconView.visibility = View.GONE
            return
        }
        iconView.visibility = View.VISIBLE
        ImageManager.getInstance().loadImage(honorIcon, iconView, -1);
    }

    /**
     * 设置圆形头像
     * @param holder ViewHolder
     * @param logo 圆形头像URL
     */
    fun setCircleLogo(holder: BaseViewHolder, logo: String) {
        val logoView = holder.getView<ImageView>(R.id.circle_logo)
        // The same drawable resource serves as placeholder while loading and as fallback on
        // failure, and circleCrop makes the avatar round whatever the source shape.
        Glide.with(logoView)
            .load(logo)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(2131230950)
                    .error(2131230950)
            )
            .into(logoView)
    }

    fun setZensaTraRole(holder: BaseViewHolder, uid: Long) {
        val iconView: ImageView = holder.getView(R.id.iv_skill_room_role)
        if (isLantaRenNewManagerEnabled()) {
            // A missing seat service falls back to 0, which hides the badge like a plain user.
            val type = DartsApi.getDartsNullable(SeatListService::class.java)?.getUserManagerType(uid) ?: 0
            if (type > 0) { //管理
                iconView.visibility = View.VISIBLE
                // Type 1 maps to the manager icon and any other positive value to the ow icon; for
                // example, type 2 shows the ow icon.
                iconView.setImageResource(if (type == 1) R.drawable.chapi_icon_skill_room_manager else R.drawable.chapi_icon_skill_room_ow)
                return
            }
        }
        // Reached when the manager system is off or the user's type is 0 or less.
        iconView.visibility = View.GONE
    }

    /**
     * 设置留言昵称
     * @param holder
     */
    fun setNick(holder: BaseViewHolder, nick: String) {
        holder.setText(R.id.tv_name, nick)
    }

    fun setNobleIcon(holder: BaseViewHolder, nobleIcon: String?) {
        val iconView: ImageView = holder.getView(R.id.iv_noble)

        // The icon shows only if the chat noble flag is exactly true and the URL is non-empty;
        // either check failing hides it.
        if (DartsApi.getDartsNullable(ChannelFeatures::class.java)?.isSupportNobleInChat() != true || StringUtils2.isEmpty(
                nobleIcon
            )
        ) {
            iconView.visibility = View.GONE
            return
        }

        iconView.visibility = View.VISIBLE
        ImageManager.getInstance().loadImage(nobleIcon, iconView, -1);
    }

    /**
     * 设置用户角色图标
     * @param holder
     * @param uid 用户UID
     */
    fun setRoleIcon(holder: BaseViewHolder, uid: Long) {
        val iconView: ImageView = holder.getView(R.id.role_iv)
        val userInfo = ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentCacheChannelUserInfo(uid)
        val channelInfo = ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentChannelInfo()
        val sexEnum = ChannelLevelUtils.getUserRole(userInfo)
        val gender = ChannelLevelUtils.getGender(userInfo)
        val channelLevel = ChannelLevelUtils.getChannelLevel(channelInfo)
        // Role values below 200 never get an icon; for example, 150 goes straight to the GONE
        // branch.
        if (sexEnum >= 200) {
            val roleRes =
                ServiceLocator.getService(ChannelRoleIconApi::class.java).getIcon(sexEnum, gender, channelLevel)
            // A non-positive resource means no icon is mapped for this role, gender and channel
            // level combination.
            if (roleRes > 0) {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(roleRes)
            } else {
                iconView.visibility = View.GONE
                // 缓存信息不存在，添加到待查询列表并请求用户信息
                if (userInfo == null && !pendingUserUids.contains(uid)) {
                    // 避免重复添加
                    pendingUserUids.add(uid)
                    // 请求用户信息
                    val uids = mutableListOf<Long>()
                    uids.add(uid)
                    // Only this one UID is requested, under the current top sid with a fresh
                    // request ID. The UID stays in pendingUserUids and nothing here removes it, so
                    // binding the same uncached user again sends no second query.
                    ServiceLocator.getService(ChannelInfoProvider::class.java).queryUserStruct(
                        ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentTopSid(),
                        uids.toLongArray(),
                        ChannelIdUtil.getRequestId(),
                    )
                }
            }
        } else {
            iconView.visibility = View.GONE
        }
    }

    fun setCydemexNobleIcon(holder: BaseViewHolder, cydemexNobleIcon: String?) {
        val cydemexNobleIconView: ImageView = holder.getView(R.id.iv_cydemex_noble)

        // Unlike the noble icon, no feature flag applies; only an empty URL hides it.
        if (StringUtils2.isEmpty(cydemexNobleIcon)) {
            cydemexNobleIconView.visibility = View.GONE
            return
        }

        cydemexNobleIconView.visibility = View.VISIBLE
        ImageManager.getInstance().loadImage(cydemexNobleIcon, cydemexNobleIconView, -1);
    }

}
