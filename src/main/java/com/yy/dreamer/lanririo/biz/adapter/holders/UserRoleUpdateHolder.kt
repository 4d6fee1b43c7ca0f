/*
 * Renders a tip when someone's role in the room changes, with two layouts chosen by the payload
 * type. A VoiceRoleChangeInfo payload reads role names and the icon from RoomRoleApi by level. A
 * PcRoleChangeInfo payload uses a fixed administrator label and looks up the icon with gender and
 * the current channel level. Both layouts build segments through SpanBuilder, with nicknames in
 * the highlight color, and assign the result to one TextView.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.core.lantaren.bean.PcRoleChangeInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.VoiceRoleChangeInfo
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.SpanBuilder

/**
 * 房间内角色变化tip展示
 */
class UserRoleUpdateHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext,parent,layoutId){
    override fun bindData(obj: ChannelMessage, position: Int) {
        val data = obj.data
        // Any other payload returns before the TextView is touched.
        if (data !is VoiceRoleChangeInfo && data !is PcRoleChangeInfo) return
        var txt:CharSequence?= null
        val view = (findView(R.id.txt) as TextView).also {
            // textDirection exists only from API 17, hence the version check. Forcing
            // left-to-right keeps the segment order fixed in right-to-left locales.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                it.textDirection = View.TEXT_DIRECTION_LTR
            }
        }

        if(data is VoiceRoleChangeInfo){
            // Only type 1 selects the upgrade wording; every other value, such as 0 or 2, selects
            // the downgrade wording.
            val upOrdown = if(data.type == 1) "升级为" else "降级为"
            // oldRole is the role name for the admin's level and is placed before the admin nick.
            // newRole and the icon come from the target's userLevel.
            val oldRole = ServiceLocator.get(RoomRoleApi::class.java)?.getRoleName(data.adminLevel)
            val newRole = ServiceLocator.get(RoomRoleApi::class.java)?.getRoleName(data.userLevel)
            val iconRes = ServiceLocator.get(RoomRoleApi::class.java)?.getIcon(data.userLevel)

            txt = SpanBuilder.create(view.context)
                .apply {
                    append(oldRole, R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    append(data.adminNick, R.dimen.lanririo_sp_12, R.color.color_hight_linght)
                    append("已将", R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    append(data.userNick,R.dimen.lanririo_sp_12,R.color.color_hight_linght)
                    append(upOrdown + newRole, R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    // Both a null icon and a resource id of 0 skip the icon.
                    if (iconRes != null && iconRes != 0) {
                        val drawable = view.context.getDrawable(iconRes)
                        val size = ScreenUtil.dp2px(view.context, 12f)
                        // A missing drawable ends the apply block, so the text is built without
                        // the icon.
                        drawable ?: return@apply
                        drawable.setBounds(0, 0, size, size)
                        appendImage(drawable, 2)
                    }
                }.build()
        }
        else if(data is PcRoleChangeInfo){
            // Here type is a Boolean, and the wording already ends in a space before the role
            // name.
            val upOrdown = if(data.type) "升级为 " else "降级为 "
            val newRole = ServiceLocator.get(RoomRoleApi::class.java)?.getRoleChangeName(data.userLevel)
            // The channel level comes from the current channel info and is passed to getIcon
            // together with the gender.
            val channelLevel = ChannelRoleUtils.getChannelLevel(ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo())
            val iconRes = ServiceLocator.get(RoomRoleApi::class.java)?.getIcon(data.userLevel,data.gender,channelLevel)
            txt = SpanBuilder.create(view.context)
                .apply {
                    append("管理员", R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    // The padding spaces around each nick separate it from the fixed words, which
                    // carry no spaces of their own.
                    append(" ${data.adminNick} ", R.dimen.lanririo_sp_12, R.color.color_hight_linght)
                    append("已将", R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    append(" ${data.userNick} ",R.dimen.lanririo_sp_12,R.color.color_hight_linght)
                    append(upOrdown + newRole, R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                    // The icon and its leading space are added only for an upgrade; a downgrade
                    // ends at the role name.
                    if(data.type){
                        append(" ", R.dimen.lanririo_sp_12, R.color.color_un_user_text)
                        if (iconRes != null && iconRes != 0) {
                            val drawable = view.context.getDrawable(iconRes)
                            val size = ScreenUtil.dp2px(view.context, 12f)
                            drawable ?: return@apply
                            drawable.setBounds(0, 0, size, size)
                            appendImage(drawable, 2)
                        }
                    }
                }
                .build()
        }
        // txt is always set at this point, because the early return excluded every other payload
        // type.
        view.text = txt
    }
}
