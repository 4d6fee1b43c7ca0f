/*
 * A bottom button on the user card that @-mentions the card's user. On click it looks up the
 * user's info asynchronously, and when the info arrives it reports an event and shows an @-mention
 * built from the uid and the fetched nickname. Separately, and right away rather than after the
 * lookup, it opens any non-empty String the host's extras hold under "outer_web_url". Its view is
 * inflated from a layout, restyled with the shared background and size helpers in room-mode-on
 * style, and always labelled "@TA".
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lantaren.mode.RoomModeKind
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserDisplay
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.peiwan.util.KtExtentionsUtil
import userinfo.UserInfoService
import webevent.UrlOpenEvent

class UserCardBottomItemAtTa @JvmOverloads constructor(uid: Long, private val provider: UserCardHost? = null) : UserCardItem(uid, null) {

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                // If either service lookup yields null, the chain stops and nothing is mentioned;
                // the report and the mention run only when the info lookup emits.
                DartsApi.getDartsNullable(UserInfoService::class.java)?.getUserInfo(uid)?.subscribe { info ->
                    WellatoReporter.reportEventWithOptionalCommon(
                        "60141111", true,
                        mapOf("trgr_scene_type" to "2")
                    )
                    DartsApi.getDartsNullable(AtUserDisplay::class.java)?.showByAtUser(AtUser(uid, info.nick))
                }
                // A value under the key that is not a String is turned into null and ignored; this
                // runs synchronously, so the URL event may be posted before the mention appears.
                provider?.getExtra()?.get("outer_web_url")?.let { if (it is String) it else null }?.let { url ->
                    if (url.isNotEmpty())
                        EventBus.getDefault().post(UrlOpenEvent(url, null))
                }
            }
        }
    }

    /**
     * Returns the CUSTOM ordinal, the same type the other view-building items here return.
     */
    override fun getItemType(): Int = UserCardBottomExtInfoType.CUSTOM.ordinal

    override fun getView(context: Context): View {
        // With a null parent and attachToRoot false, the root's XML layout params are not applied
        // until a parent adds the view.
        val view = LayoutInflater.from(context).inflate(
            R.layout.btn_usercard_at_ta,
            null,
            false
        )
        val tvCueTa = view.findViewById<TextView?>(R.id.tv_cue_ta)
        // Only room-mode-on restyles the button; otherwise the layout's own look is kept.
        if (style == RoomModeKind.RoomModeOn) {
            view.background = createBackground()
            tvCueTa?.setTextColor(ContextCompat.getColor(context, R.color.user_card_bottom_item_highlight_color))
            // Width wraps the text and height is fixed at 32dp converted to pixels.
            setViewSize(tvCueTa, ViewGroup.LayoutParams.WRAP_CONTENT, KtExtentionsUtil.dpToPx(32).toInt())
            tvCueTa?.setGravity(Gravity.CENTER)
            tvCueTa?.textSize = 12f
        }
        tvCueTa?.text ="@TA"
        return view
    }
}
