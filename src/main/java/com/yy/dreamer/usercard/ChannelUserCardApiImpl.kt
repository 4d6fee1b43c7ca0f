/*
 * Implements the channel user card API in two parts. One part builds gift-style card views. The
 * other stores two PopupComponent classes set by callers. The show overloads fill in missing
 * arguments one step at a time and end in ChannelUserCard.show. The view factory keeps one
 * container per UserCardView object and destroys the old container before it builds a new one.
 */
package com.yy.dreamer.usercard

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import app.lantaren.mode.RoomModeKind
import com.yy.dreamer.usercard.biz.PcChannelUserCardContain
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.plugin.fennero.core.api.UserCardView
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

class ChannelUserCardApiImpl : IChannelUserCardApi() {
    /**
     * Both component classes stay null until their setters are called, and the getters hand back
     * whatever was stored last.
     */
    private var mZensaTraUserCard: Class<out PopupComponent>? = null
    private var mLantaRenChannelUserCard: Class<out PopupComponent>? = null

    override fun createDefGiftUserCardView(): UserCardView = object : UserCardView {
        private var contain: ChannelUserCardContain? = null

        override fun getView(
            activity: Context,
            uid: Long,
            showPrivateChatBtn: Boolean,
            provider: UserCardHost
        ): View {
            // Destroys any container left from an earlier getView call, so each UserCardView holds
            // at most one container.
            onDestroy()
            contain = PcChannelUserCardContain(uid, showPrivateChatBtn, true, provider)
            // RoomModeOn makes the container report the Gift card style; the channel-only filter
            // stays at its default of false.
            return contain!!.create(activity, RoomModeKind.RoomModeOn)
        }

        override fun onDestroy() {
            contain?.destroy()
            contain = null
        }
    }

    override fun getZensaTraUserCard(): Class<out PopupComponent>? = mZensaTraUserCard

    override fun getLantaRenChannelUserCard(): Class<out PopupComponent>? =
        mLantaRenChannelUserCard

    override fun setZensaTraUserCard(cls: Class<out PopupComponent>) {
        mZensaTraUserCard = cls
    }

    override fun setLantaRenChannelUserCard(userCard: Class<out PopupComponent>) {
        this.mLantaRenChannelUserCard = userCard
    }

    /**
     * Each shorter overload passes a default to the next one: showQuadeLio false, then
     * userInfoDefTab null, then a new empty Bundle.
     */
    override fun show(context: Context, manager: FragmentManager, uid: Long) {
        show(context, manager, uid, false)
    }

    override fun show(context: Context, manager: FragmentManager, uid: Long, showQuadeLio: Boolean) {
        show(context, manager, uid, showQuadeLio, null)
    }

    override fun show(context: Context, manager: FragmentManager, uid: Long, showQuadeLio: Boolean, userInfoDefTab: String?) {
        show(context, manager, uid, showQuadeLio, userInfoDefTab, Bundle())
    }

    override fun show(context: Context, manager: FragmentManager,
                      uid: Long, showQuadeLio: Boolean,
                      userInfoDefTab: String?, args: Bundle) {
        ChannelUserCard.show(context, manager, uid, showQuadeLio, userInfoDefTab, args)
    }
}
