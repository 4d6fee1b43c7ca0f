/*
 * Renders a chat row whose text may arrive as rich-text XML and, unless the room is known to be
 * followed, appends an inline clickable tag that follows the room after a login check. A
 * successful follow then subscribes "barguide" through GalraTraApi. While attached, the row
 * listens for FocusRoomStatusHolder events and asks the list to update its position, so bindData
 * runs again and either drops or restores the tag.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import ServiceLocator2.ServiceLocator
import span.TagSpan
import app.channel.event.OnChatUpdateItemEventArgs
import app.channel.room.RoomController
import app.room.event.FocusRoomStatusHolder
import app.ixridor.GalraTraApi
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.richtext.RichTextParser2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils
import com.yy.peiwan.util.ScreenUtil
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class GuideFocusChatHolder(val mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    private val logTag = GuideFocusChatHolder::class.java.simpleName

    /**
     * Holds the status subscription made in onAttached. It is cleared on attach and detach, so
     * only one subscription lives per attachment.
     */
    val composite = CompositeDisposable()

    override fun bindData(obj: ChannelMessage, position: Int) {
        Logger.d(logTag, "ChannelMessage=$obj")
        // This must run before the text is read, because XML payloads are replaced by their parsed
        // text.
        val message = checkXmlMessage(obj)
        val text = message.text
        val tv = findView(R.id.txt) as TextView
        tv?.textDirection = View.TEXT_DIRECTION_LTR
        val sbText = SpannableStringBuilder(text)
        val roomController = ServiceLocator.getService(RoomController::class.java)
        // Because the check is != true, the tag also shows when no RoomController is found, not
        // only when it reports false.
        if (roomController?.isFocusRoom() != true) {
            val tagSpan = TagSpan()
            tagSpan.setText("关注")
            var textColor = 0xFFFFFF
            var backColor = 0x8852FF
            mContext?.let {
                textColor = ContextCompat.getColor(it, R.color.channel_main_text_color)
                backColor = ContextCompat.getColor(it, R.color.channel_main_color)
            }
            tagSpan.setBackgroundColor(backColor)
            tagSpan.setTextColor(textColor)
            tagSpan.setTextSize(ScreenUtil.sp(11))
            tagSpan.setPaddingLeft(ScreenUtil.dp(6))
            tagSpan.setCornerRadius(ScreenUtil.dip2px(tv?.context, 1.5f))
            tagSpan.setPaddingRight(ScreenUtil.dp(6))
            tagSpan.setHeight(ScreenUtil.dp(18))
            tagSpan.setBold(true)
            // Both spans cover only this appended space. For text "hi" the length becomes 3,
            // giving the range [2,3).
            sbText.append(" ")
            sbText.setSpan(tagSpan, sbText.length - 1, sbText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // When isFastClick(2000L) returns true, only a toast is shown and no follow is
                    // attempted.
                    if (FragmentUtils.isFastClick(2000L)) {
                        ToastUtil.show("操作过于频繁，请稍后重试")
                        return
                    }
                    // The follow runs only inside the login callback. The guide subscription runs
                    // only in focusRoom's onSuccess, so a failed follow subscribes nothing.
                    LoginChecker.checkLogin({
                        // follow the room, then subscribe the guide channel on success
                        ServiceLocator.getService(RoomController::class.java)?.focusRoom(true, onSuccess = {
                            ServiceLocator.getService(GalraTraApi::class.java)?.subscribe("barguide")
                        })
                    })
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Removes underline and shadow so the tag keeps its badge look instead of link
                    // styling.
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, sbText.length - 1, sbText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv?.text = sbText
        // LinkMovementMethod is what routes touches to the ClickableSpan. The transparent
        // highlight stops the tag flashing when pressed.
        tv?.movementMethod = LinkMovementMethod.getInstance()
        tv?.highlightColor = Color.TRANSPARENT
    }

    /**
     * Mutates the passed message in place, so the caller's object now carries the parsed text.
     */
    private fun checkXmlMessage(message: ChannelMessage): ChannelMessage {
        if (RichTextParser2.isXml(message.text)) {
            val xml = RichTextParser2.parseXml(message.text)
            message.text = xml.text
        }
        return message
    }

    override fun onAttached() {
        super.onAttached()
        // Drops any subscription left from an earlier attach before adding a new one.
        composite.clear()
        EventBus.getInstance().observeEvent(FocusRoomStatusHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            ?.onTerminateDetach()
            ?.subscribe {
                // The position is read when the event fires, so the update follows the row's
                // current slot.
                EventBus.getInstance().post(OnChatUpdateItemEventArgs(adapterPosition))
            }
            ?.let {
                composite.add(it)
            }
    }

    override fun onDetached() {
        super.onDetached()
        // Stops status updates from reaching a detached row.
        composite.clear()
    }
}
