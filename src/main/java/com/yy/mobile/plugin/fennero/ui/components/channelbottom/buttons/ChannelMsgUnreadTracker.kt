package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.view.View
import app.channel.admin.UnreadState
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Follows the room's unread messages for the message button: which kind is unread (private chat
 * or IM) and from whom, and shows the button's red dot while something is unread. Opening the
 * dialog puts the button back to its normal style.
 */
class ChannelMsgUnreadTracker(private val button: ChannelMsgButton) {

    enum class Style { normal, unread }

    enum class MsgType { NONE, PRIVATE, IM }

    /** The kind of the latest unread message. */
    var msgType = MsgType.NONE
        private set

    /** The sender of the latest unread message, 0 when unknown. */
    var uid = 0L
        private set

    private var disposable: Disposable? = null

    fun onEventBind() {
        if (disposable != null) return
        disposable = EventBus.getDefault().observeSticky(UnreadState::class.java, true, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUnreadState(it) }, { Logger.error(TAG, "unread state error", it) })
    }

    fun onEventUnBind() {
        disposable?.dispose()
        disposable = null
    }

    private fun onUnreadState(state: UnreadState) {
        Logger.info(TAG, "onUnreadState hasUnRead:${state.hasUnRead} uids:${state.unReadUidList.size}")
        if (state.hasUnRead) {
            msgType = MsgType.PRIVATE
            uid = state.unReadUidList.lastOrNull() ?: 0L
            updateStyle(Style.unread)
        } else {
            msgType = MsgType.NONE
            uid = 0L
            updateStyle(Style.normal)
        }
    }

    fun updateStyle(style: Style) {
        button.mButtonAvatar.visibility = View.GONE
        button.mButtonImageView.visibility = View.VISIBLE
        if (style == Style.unread) button.showRedDot() else button.hideRedDot()
    }

    private companion object {
        const val TAG = "ChannelMsgUnreadTracker"
    }
}
