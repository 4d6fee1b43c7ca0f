/*
 * Binds the online-user list, which has four view types. Types 1 and 2 are manager and audience
 * headings, type 3 is a user row and type 4 is the title row. The constructor's seatOrder picks
 * the mode: at 0 or above, user rows show an invite-to-seat button; below 0, they show the day
 * score. The title row shows its achievement column only in the score mode. The invite button is
 * registered as a child click view, so its taps go to the adapter's child-click listener.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import app.seat.RoomSeatManager
import android.graphics.Typeface
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.MultItem
import com.yy.mobile.plugin.fennero.ui.utils.DreamerUiUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class OnlineUserAdapter(private val seatOrder: Int) : BaseOnlineAdapter<MultItem>() {

    private val tag = "OnlineUserAdapter"

    init {
        addItemType(1, R.layout.online_manager_item)
        addItemType(2, R.layout.online_manager_item)
        addItemType(3, R.layout.channel_on_line_item)
        addItemType(4, R.layout.online_title_item)

        addChildClickViewIds(R.id.tv_invite_button)
    }

    /**
     * Groups digits in threes from the right: "1234567" becomes "1,234,567". The i != 0 check
     * keeps "123456" from getting a leading comma.
     */
    private fun addCommasToNumber(number: String): String {
        val sb = StringBuilder()
        var count = 0

        for (i in number.indices.reversed()) {
            sb.insert(0, number[i])
            count++

            if (count % 3 == 0 && i != 0) {
                sb.insert(0, ',')
            }
        }

        return sb.toString()
    }

    override fun convert(holder: BaseViewHolder, item: MultItem) {
        // Types 1 and 2 share one layout and differ only in the role label written here.
        when (holder.itemViewType) {
            2 -> holder.setText(R.id.tv_role, "观众")
            1 -> holder.setText(R.id.tv_role, "管理")
            3 -> item.info?.also { onlineItem ->
                Logger.debug(tag, "seatOrder=${seatOrder}, item=${onlineItem}")

                setNick(holder, onlineItem.nick.orEmpty())
                setCircleLogo(holder, onlineItem.avatar.orEmpty())
                setZensaTraRole(holder, onlineItem.uid ?: 0L)
                setRoleIcon(holder, onlineItem.uid ?: 0L)
                setHonorIcon(holder, onlineItem.honorLevelIcon)
                setNobleIcon(holder, onlineItem.ecologyNobleIcon)
                setCydemexNobleIcon(holder, onlineItem.friendNobleIcon)

                if (seatOrder >= 0) {
                    holder.setVisible(R.id.tv_challenge_number, false)
                    val inviteBtn = holder.getViewOrNull<BLTextView>(R.id.tv_invite_button)
                    inviteBtn?.visibility = View.VISIBLE
                    // The button's tag, read as a Long, marks a pending invite; a null or non-Long
                    // tag counts as 0, which means no invite.
                    val inviting = inviteBtn?.tag as? Long ?: 0L
                    val targetUid = onlineItem.uid
                    val myUid = LoginHelper.currentUid()
                    // The current user's own row always gets the grey disabled label, whether or
                    // not they are seated.
                    if (targetUid != null && targetUid == myUid) {
                        inviteBtn?.apply {
                            text = this@OnlineUserAdapter.context.resources.getString(R.string.str_ugc_invite_disable)
                            typeface = Typeface.DEFAULT
                            setTextColor(this@OnlineUserAdapter.context.resources.getColor(R.color.color_B2B6C5))

                            background =
                                DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(15))
                                    .setSolidColor(
                                        this@OnlineUserAdapter.context.resources.getColor(R.color.color_F7F8FA)
                                    ).build()
                        }
                    } else {
                        var isInSeat = false
                        // If RoomSeatManager is unavailable, isInSeat stays false and the row
                        // falls through to the invite states.
                        DartsApi.getDartsNullable(RoomSeatManager::class.java)?.let {
                            isInSeat = it.isInSeat(onlineItem.uid ?: 0L)
                        }
                        if (isInSeat) {
                            inviteBtn?.apply {
                                text = this@OnlineUserAdapter.context.resources.getString(R.string.str_ugc_is_in_seat)
                                typeface = Typeface.DEFAULT
                                setTextColor(this@OnlineUserAdapter.context.resources.getColor(R.color.color_B2B6C5))

                                background =
                                    DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(15))
                                        .setSolidColor(
                                            this@OnlineUserAdapter.context.resources.getColor(R.color.color_F7F8FA)
                                        ).build()
                            }
                        } else {
                            // With no pending invite, the button shows the bold blue invite style;
                            // otherwise it shows the grey invite-done style.
                            if (inviting <= 0) {
                                inviteBtn?.apply {
                                    text =
                                        this@OnlineUserAdapter.context.resources.getString(R.string.str_ugc_invite_up_seat)
                                    typeface = Typeface.DEFAULT_BOLD
                                    setTextColor(this@OnlineUserAdapter.context.resources.getColor(R.color.color_0066FF))

                                    background =
                                        DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(15))
                                            .setSolidColor(
                                                this@OnlineUserAdapter.context.resources.getColor(R.color.color_33A0FF)
                                            ).build()
                                }
                            } else {
                                inviteBtn?.apply {
                                    text =
                                        this@OnlineUserAdapter.context.resources.getString(R.string.str_ugc_invite_done)
                                    typeface = Typeface.DEFAULT
                                    setTextColor(this@OnlineUserAdapter.context.resources.getColor(R.color.color_B2B6C5))

                                    background =
                                        DrawableCreator.Builder().setCornersRadius(KtExtentionsUtil.dp(15))
                                            .setSolidColor(
                                                this@OnlineUserAdapter.context.resources.getColor(R.color.color_F7F8FA)
                                            ).build()
                                }
                            }
                        }
                    }
                    // Returning here skips the day-score block, so tv_challenge_number stays
                    // hidden in invite mode.
                    return
                }

                val dayScore = onlineItem.dayScore

                // A null or zero score hides the field rather than showing 0.
                if (dayScore == null || dayScore == 0L) {
                    holder.setVisible(R.id.tv_challenge_number, false)
                } else {
                    holder.setVisible(R.id.tv_challenge_number, true)
                    // For example, a dayScore of 25000 is shown as "25,000".
                    holder.setText(R.id.tv_challenge_number, addCommasToNumber("$dayScore"))
                }
            }

            4 -> {
                holder.getView<View>(R.id.iv_online_question).setOnClickListener { view ->
                    DreamerUiUtils.showOnlineQuestion(
                        this@OnlineUserAdapter.context
                    )
                }
                // Matches the rows: the achievement column is hidden in invite mode and shown when
                // rows display day scores.
                if (seatOrder >= 0) {
                    holder.setVisible(R.id.ll_achievement_order, false)
                } else {
                    holder.setVisible(R.id.ll_achievement_order, true)
                }
            }
        }

    }
}
