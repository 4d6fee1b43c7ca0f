/*
 * Provides the "@TA" button at the bottom of a user card. getView inflates the button, and the
 * AltStyle card style gets its own background, colour and size. On click, the listener fetches the
 * card user's info. When that fetch emits, it reports a click stat and inserts an @-mention of the
 * user's nick into channel chat. The listener also posts an OpenWebEvent at once if the host's
 * extras carry a URL, so the web event can fire before the mention is inserted.
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.DialogHost
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.peiwan.util.DimenUtils
import user.card.UserCardStyle
import userinfo.UserInfoService as UserInfoApi
import webevent.OpenWebEvent

class UserCardAtTaItem @JvmOverloads constructor(uid: Long, private val provider: DialogHost? =  null) : DefaultUserCardBottomExtInfo(uid, null) {

    override fun getItemType(): Int {
        // The type is an enum ordinal, so reordering the UserCardBottomExtInfoType entries changes
        // this value.
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getClickListener(): ClickListener? = object : ClickListener {
            override fun onClick() {
                // If the UserInfoApi service is absent, getDartsNullable gives null and both the
                // mention and the stat are skipped, but the web-page step below still runs.
                DartsApi.getDartsNullable(UserInfoApi::class.java)?.let {
                    // uid is the card's user, and the inner it is the fetched user info whose nick
                    // goes into the AtUser.
                    it.fetchUserInfo(uid)?.subscribe {
                        StatReporter.helper.reportClick("60141111", true, mapOf("trgr_scene_type" to "2"))
                        ChannelChatEmotionComponent.insertAtUser(AtUser(uid,it.nick))
                    }
                }
                // open the outer web page passed in by the host, if any
                val url = (provider?.extra)?.get("outer_web_url")
                // Only a non-empty String starts the event; a missing provider, a missing key or a
                // value of another type does nothing.
                if (url is String && url.isNotEmpty())
                {
                    EventBus.get().post(OpenWebEvent(url,null))
                }
            }
        }

    override fun getView(context: Context): View? {
        val rootView = LayoutInflater.from(context).inflate(R.layout.btn_usercard_at_ta,null,false)
        val atTaTv = rootView.findViewById<TextView>(R.id.tv_cue_ta)
        // Only AltStyle gets the custom background, the highlight colour, a 32dp height and 12sp
        // centred text; other styles keep the layout's own look.
        if (style == UserCardStyle.AltStyle) {
            rootView.background = createGiftBgDrawable()
            atTaTv?.setTextColor(ContextCompat.getColor(context,R.color.user_card_bottom_item_highlight_color))

            setViewSize(atTaTv,LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.Dimens.dp(32).toInt())
            atTaTv?.gravity = Gravity.CENTER
            atTaTv?.setTextSize(12f)
        }
        // Set for every style, so it overrides any text given in the layout.
        atTaTv?.text = "@TA"
        return rootView
    }
}
