/*
 * Binds a chat message that carries a game card, reading every value from the message's extra map:
 * the sender's user view, game icon, nickname, game name, item text and a screenshot. The
 * constructor styles the card container once. bindData runs on every bind and reinstalls the click
 * handlers so they capture that message's values. Between onAttached and onDetached, the holder
 * listens for game card reload and change events and asks the chat list to refresh its own row.
 * The composite field keeps those subscriptions across the two calls.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper
import ServiceLocator2.ServiceLocator
import app.channel.event.OnChatUpdateItemEventArgs
import gamecard.GameCardChangedEvent
import gamecard.GameCardReloadEvent

import android.content.Context
import android.os.Bundle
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
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider
import com.yy.mobile.util.ClipboardUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class GameCardWithImgHolder : BaseChatViewHolder {

    constructor(mContext: Context?, parent: ViewGroup?, layoutId: Int) : super(mContext, parent, layoutId) {
        // The first radius pair is 4dp and the other three pairs are 9dp, so one corner is tighter
        // than the rest; the stroke is 1dp wide.
        itemView.findViewById<View>(R.id.card_wrap_contain).background =
            GradientDrawableBuilder().setColor(ColorUtil.getColor(R.color.color_white_20))
                .setCornerRadii(
                    floatArrayOf(
                        ImageLoader.dp(4), ImageLoader.dp(4), ImageLoader.dp(9), ImageLoader.dp(9),
                        ImageLoader.dp(9), ImageLoader.dp(9), ImageLoader.dp(9), ImageLoader.dp(9)
                    )
                )
                .setGradientType(2)
                .setStrokeWidth(ImageLoader.dp(1))
                .setColors(
                    intArrayOf(
                        ColorUtil.getColor(R.color.color_white_40), ColorUtil.getColor(R.color.color_white_20)
                    )
                )
                .build()
    }

    override fun bindData(data: ChannelMessage?, position: Int) {
        // The event is reported before the null check, so it is sent even when data is null.
        WellatoReporter.reportEvent("0009")
        data ?: return
        (findView(R.id.upv) as UserPropertyView).bindData(data)
        val gameNickName = data.extra["gameNickName"]
        val gameName =  data.extra["gameName"]
        // The listener captures this bind's nickname; a null or empty nickname makes the click do
        // nothing, with no toast and no copy.
        findView(R.id.copy_nick).setOnClickListener { v ->
            gameNickName?.takeIf { it.isNotEmpty() }?.also {
                ToastUtil.show("已复制")
                ClipboardUtil.copyText(rootView.context, "gameNick", it)
            }
        }
        ImageLoader.load(
            findView(R.id.game_card_icon) as ImageView,
            data.extra["icon"],
            placeHolder = R.drawable.ic_xmmsg_def_avatar
        )
        (findView(R.id.game_card_name) as TextView).text = gameNickName
        (findView(R.id.game_card_game_name) as TextView).text = gameName

        // Null or empty items leave the description as an empty string, which also clears text
        // left over from a recycled row.
        val isItemsEmpty = data.extra["items"].isNullOrEmpty()
        (findView(R.id.game_card_desc) as TextView).text = if (!isItemsEmpty) {
            data.extra["items"]
        } else ""

        val gameShotUrl = data.extra["gameScreenshot"]
        (findView(R.id.game_shot_img) as ImageView).also { img ->
            ImageLoader.load(img, gameShotUrl, placeHolder = R.drawable.ic_xmmsg_def_avatar)
            img.setOnClickListener {
                // With no resolvable activity the click is ignored; otherwise this bind's
                // screenshot URL is passed as "url" to the media display fragment class supplied
                // by MediaDisplayProvider.
                val activity = ActivityHelper.getActivityX(img.context) ?: return@setOnClickListener
                val bundle = Bundle()
                bundle.putString("url", gameShotUrl)
                FragmentUtils2.showFragment(
                    activity,
                    activity.supportFragmentManager,
                    bundle,
                    ServiceLocator.get(MediaDisplayProvider::class.java).getMediaDisplayClz(),
                    "MediaDisplayComponent"
                )
            }
        }
    }

    val composite = CompositeDisposable()
    override fun onAttached() {
        super.onAttached()
        // Clearing first keeps repeated attaches from stacking duplicate subscriptions on the same
        // holder.
        composite.clear()
        composite.add(
            EventBus.getDefault().observe(GameCardReloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    // adapterPosition is read when the event arrives, not when subscribing, so the
                    // update targets the row this holder shows at that moment.
                    EventBus.getDefault().post(OnChatUpdateItemEventArgs(adapterPosition))
                }
        )
        composite.add(
            EventBus.getDefault().observe(GameCardChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    EventBus.getDefault().post(OnChatUpdateItemEventArgs(adapterPosition))

                }
        )


    }

    override fun onDetached() {
        super.onDetached()
        // Disposing here stops a detached holder from posting row updates.
        composite.clear()
    }

}
