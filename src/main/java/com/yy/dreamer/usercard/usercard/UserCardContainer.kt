/*
 * Defines what a user card host supplies to its components: bottom and manager item lists, checks
 * for the gift panel and manager entry, center view handling, card style and decoration choice.
 * Three members have defaults that hosts override only when they differ: channel-only filtering is
 * off, the decoration type is DEFAULT, and decoration updates are on.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import com.yy.core.profile.DecorationType
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.dreamer.usercard.mgitem.MgItem
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import usercardstyle.UserCardStyleType

interface UserCardContainer : UserCardHost {

    fun onInitViews(view: View)

    /**
     * 获取主态底部区域的item集合
     */
    fun getFirstBottomItems(): List<UserCardExtInfo>?

    /**
     * 获取管理区域的item集合
     */
    fun getManagerItems(dismiss: () -> Unit): List<MgItem>?

    /**
     * 是否显示礼物面板
     */
    fun showQuadeLio(): Boolean

    /**
     * 判断是否有更高等级
     */
    fun hasHigherRoleLevel(): Boolean

    /**
     * 管理列表按钮的动作
     */
    fun doMemberHandle()


    fun addCenterView(centerView: View?)


    val userCardStyle: UserCardStyleType

    /**
     * 显示管理弹窗
     */
    fun showManagerDialog()

    /**
     * 是否显示管理入口
     */
    fun canShowManagerEntry(): Boolean

    /**
     * 主态添加自定义右上角
     */
    fun buildMeSelfCustomTopRightMenu(): View?

    fun reLoadCenterView()

    fun filterChannelOnlyItems(): Boolean {
        return false
    }

    val decorationType: DecorationType get() = DecorationType.DEFAULT

    /**
     * 是否需要更新装扮
     */
    fun needUpdateDecoration() = true
}
