/*
 * Serves the channel user card API by building one card container per getView call and holding it
 * until the next getView call or onDestroy releases it.
 */
package com.yy.dreamer.usercard

import android.app.Activity
import android.view.View
import app.lantaren.mode.RoomModeKind
import com.yy.dreamer.usercard.biz.PcChannelUserCardContain
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.UserCardHost

class UserCardViewHolder : ChannelUserCardApi {

    private var userCardContain: ChannelUserCardContain? = null

    override fun getView(activity: Activity, uid: Long, showPrivateChatBtn: Boolean, provider: UserCardHost): View {
        // Destroys any container held from an earlier call first, so this holder keeps at most one
        // live card even when getView is called repeatedly.
        onDestroy()
        val contain = PcChannelUserCardContain(
            uid,
            showPrivateChatBtn,
            true,
            provider
        )
        userCardContain = contain
        val view: View = contain.create(
            activity,
            RoomModeKind.RoomModeOff
        )
        return view
    }

    override fun onDestroy() {
        userCardContain?.destroy()
        userCardContain = null
    }
}
