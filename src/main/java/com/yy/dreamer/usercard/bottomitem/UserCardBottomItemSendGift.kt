/*
 * A send-gift bottom button that supplies its own inflated layout as the item view. A click runs a
 * login check, and only once the user is logged in does it report a room-skill event and post two
 * events in order: a URL-open event with a null URL, then a UidSource carrying the card's uid.
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.channel.admin.UidSource
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import webevent.UrlOpenEvent

class UserCardBottomItemSendGift(uid: Long) : UserCardItem(uid, null) {

    override fun getItemType(): Int =
        UserCardBottomExtInfoType.CUSTOM.ordinal

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                // The lambda runs only once login succeeds; the string is passed to the check
                // together with it.
                LoginChecker.checkLogin(
                    {
                        WellatoReporter.reportRoomSkill("0003")
                        EventBus.getDefault().post(UrlOpenEvent(null))
                        EventBus.getDefault().post(UidSource(uid))
                    },
                    "10714_0003"
                )
            }
        }
    }

    override fun getView(context: Context): View {
        return LayoutInflater.from(context).inflate(
            R.layout.btn_usercard_send_gift,
            null,
            false
        )
    }
}
