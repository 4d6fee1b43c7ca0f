package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

/**
 * The voice-room and skill-room card classes can be replaced through the set methods; their
 * getters return nullable classes.
 */
abstract class IChannelUserCardApi : BaseApi() {
    /**
     * The overloads add parameters in order: showQuadeLio, then userInfoDefTab, then args. They
     * are separate overloads, not defaults, so Java callers see each one.
     */
    abstract fun show(context: Context, manager: FragmentManager, uid: Long)

    /**
     * showQuadeLio decides whether the gift header panel is shown, as documented on the longer
     * overloads.
     */
    abstract fun show(
        context: Context,
        manager: FragmentManager,
        uid: Long,
        showQuadeLio: Boolean
    )

    /**
     * @param showQuadeLio 是否展示礼物头部面板
     * @param userInfoDefTab 个人信息面板的默认展示类型，如果此值标识的Tab没有则无效
     *      存在此Tab则显示对应的Tab；否则继续进行其他处理
     */
    abstract fun show(
        context: Context,
        manager: FragmentManager,
        uid: Long,
        showQuadeLio: Boolean,
        userInfoDefTab: String?
    )

    /**
     * @param showQuadeLio 是否展示礼物头部面板
     * @param userInfoDefTab 个人信息面板的默认展示类型，如果此值标识的Tab没有则无效
     *      存在此Tab则显示对应的Tab；否则继续进行其他处理
     * @param args 用于透传到礼物侧的额外参数
     */
    abstract fun show(
        context: Context,
        manager: FragmentManager,
        uid: Long,
        showQuadeLio: Boolean,
        userInfoDefTab: String?,
        args: Bundle
    )

    /**
     * 自定义语音房的用户信息卡片
     */
    abstract fun setLantaRenChannelUserCard(cls: Class<out PopupComponent>)

    /**
     * 自定义语音房的用户信息卡片
     */
    abstract fun getLantaRenChannelUserCard(): Class<out PopupComponent>?

    /**
     * 自定义技能房的用户信息卡片
     */
    abstract fun setZensaTraUserCard(cls: Class<out PopupComponent>)

    /**
     * 自定义技能房的用户信息卡片
     */
    abstract fun getZensaTraUserCard(): Class<out PopupComponent>?

    /**
     * 创建默认的礼物用户卡片
     */
    abstract fun createDefGiftUserCardView(): UserCardView
}
