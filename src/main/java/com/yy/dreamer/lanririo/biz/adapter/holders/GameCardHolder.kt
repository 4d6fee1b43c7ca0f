/*
 * Renders a game-card chat message from string keys in the message's extra map: game nickname with
 * a copy button, icon, item description and rank icon. A user-property view is filled from the
 * same message. The card background is built once per holder. Between onAttached and onDetached,
 * the holder listens for two game-card events on EventBus. Either event posts a request to redraw
 * this holder's current adapter position. The composite is cleared at both ends, so repeated
 * attaches never stack subscriptions.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import app.channel.event.OnChatUpdateItemEventArgs

import gamecard.GameCardUpdateEvent
import gamecard.GameCardRefreshEvent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.util.GradientDrawableBuilder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.ClipboardUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class GameCardHolder constructor(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    /**
     * Holds the event subscriptions only while the holder is attached.
     */
    val composite = CompositeDisposable()

    /**
     * Built once in init rather than per bind, so every message later bound to this holder reuses
     * the same drawable. The first corner-radius pair is 4dp and the remaining three pairs are
     * 9dp.
     */
    init {
        itemView.findViewById<View>(R.id.card_wrap_contain).background = GradientDrawableBuilder()
                .setSolidColor(ColorUtil.getColor(R.color.color_white_20))
                .setCornerRadii(floatArrayOf(
                        ImageLoader.dpToPx(4).toFloat(),
                        ImageLoader.dpToPx(4).toFloat(),
                        ImageLoader.dpToPx(9).toFloat(),
                        ImageLoader.dpToPx(9).toFloat(),
                        ImageLoader.dpToPx(9).toFloat(),
                        ImageLoader.dpToPx(9).toFloat(),
                        ImageLoader.dpToPx(9).toFloat(),
                        ImageLoader.dpToPx(9).toFloat())

                )
                .setShape(2)
                .setStrokeWidth(ImageLoader.dpToPx(1))
                .setGradientColors(intArrayOf(ColorUtil.getColor(R.color.color_white_40), ColorUtil.getColor(R.color.color_white_20)))
                .build()
    }

    /**
     * The show report runs before the null check, so a null message is still reported.
     */
    override fun bindData(data: ChannelMessage?, position: Int) {
        WellatoReporter.reportGameShow("0009")
        if (data == null) return
        val upv = findView(R.id.upv) as UserPropertyView
        upv.bindData(data)
        val extra = data.extra
        // Captured by the click listener installed below. Each bind replaces the listener, so a
        // tap always copies the nickname of the message currently bound.
        var gameNickName:String? = extra["gameNickName"]
        findView(R.id.tv_copy).setOnClickListener {
            // A missing or empty nickname makes the tap a no-op, with neither toast nor clipboard
            // write.
            if (!gameNickName.isNullOrEmpty()) {
                ToastUtil.show("已复制")
                ClipboardUtil.copy(rootView.context, "gameNick", gameNickName!!)
            }
        }
        ImageLoader.loadImage(findView(R.id.game_card_icon) as ImageView, extra["icon"], R.drawable.chat_game_bg)
        (findView(R.id.game_card_name) as TextView).text = gameNickName
        // Missing or empty items hides both the description and the rank icon. The rank icon shows
        // only when items and rankIcon are both non-empty. For example, items without rankIcon
        // shows the description but hides the icon.
        if (extra["items"].isNullOrEmpty()) {
            (findView(R.id.game_card_desc) as TextView).visibility = View.GONE
            (findView(R.id.game_card_rank_icon) as ImageView).visibility = View.GONE
        } else {
            (findView(R.id.game_card_desc) as TextView).text = extra["items"]
            (findView(R.id.game_card_desc) as TextView).visibility = View.VISIBLE
            val rankImageView = findView(R.id.game_card_rank_icon) as ImageView
            val rankIcon = extra["rankIcon"]
            if (!rankIcon.isNullOrEmpty()) {
                ImageLoader.loadImage(rankImageView, extra["rankIcon"], R.drawable.chat_game_bg)
                rankImageView.visibility = View.VISIBLE
            } else {
                rankImageView.visibility = View.GONE
            }
        }

    }

    override fun onAttached() {
        super.onAttached()
        // Clearing first means that calling onAttached twice without an onDetached still leaves
        // exactly one subscription per event.
        composite.clear()
        // Ask the chat list to redraw this item whenever game card state changes
        composite.add(EventBus.getDefault().toObservable(GameCardRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    // adapterPosition is read when the event arrives, not at subscribe time, so
                    // the redraw targets the row's current position even after list shifts.
                    EventBus.getDefault().post(OnChatUpdateItemEventArgs(adapterPosition))
                })
        // Handled the same way as the refresh event: both only trigger a redraw, and the new state
        // is read in the next bindData.
        composite.add(EventBus.getDefault().toObservable(GameCardUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    EventBus.getDefault().post(OnChatUpdateItemEventArgs(adapterPosition))
                })
    }

    override fun onDetached() {
        super.onDetached()
        // clear disposes the subscriptions but keeps the composite usable, so a later onAttached
        // can add new ones.
        composite.clear()
    }
}
