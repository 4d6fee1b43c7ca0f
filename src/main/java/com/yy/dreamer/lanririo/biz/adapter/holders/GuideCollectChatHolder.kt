/*
 * Renders a chat row whose text may arrive as rich-text XML and, unless the current room is
 * already collected, appends an inline clickable tag that posts a collect click event after a
 * login check. bindData builds the styled text from the message. onAttached and onDetached manage
 * the bus subscriptions held in composite. When a collect status or refresh event arrives while
 * the row is attached, the row asks the list to update its current position, which lets bindData
 * decide again whether the tag should show.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import ServiceLocator2.ServiceLocator
import span.TagSpan
import app.channel.event.OnChatUpdateItemEventArgs
import app.channel.room.RoomController
import uievent.CollectClickEventArgs
import uievent.CollectRefreshEventArgs
import uievent.CollectStatusEventArgs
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

class GuideCollectChatHolder(val mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    private val logTag = GuideCollectChatHolder::class.java.simpleName

    /**
     * Holds the bus subscriptions made in onAttached and is cleared on both attach and detach, so
     * at most one set is live per attachment.
     */
    val composite = CompositeDisposable()

    override fun bindData(obj: ChannelMessage, position: Int) {
        Logger.d(logTag, "ChannelMessage=$obj")
        // This must run before the text is read, because an XML payload is replaced here by its
        // parsed text.
        val message = checkXmlMessage(obj)
        val text = message.text
        val tv = findView(R.id.txt) as TextView
        tv?.textDirection = View.TEXT_DIRECTION_LTR
        val sbText = SpannableStringBuilder(text)
        val roomController = ServiceLocator.getService(RoomController::class.java)
        // The tag is added only when a RoomController is found and reports false; with no
        // controller the row shows just the message text.
        if (roomController?.isCollectRoom() == false) {
            val tagSpan = TagSpan()
            tagSpan.setText("收藏")
            // These fallback colours are used only when mContext is null; otherwise the theme
            // colours below replace them.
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
            // The tag and the click target both cover this one appended space. For text "abc" the
            // builder becomes length 4 and both spans cover [3,4). EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of the spans.
            sbText.append(" ")
            sbText.setSpan(tagSpan, sbText.length - 1, sbText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // When isFastClick(2000L) returns true, the click only shows a toast and
                    // stops.
                    if (FragmentUtils.isFastClick(2000L)) {
                        ToastUtil.show("操作过于频繁，请稍后重试")
                        return
                    }
                    // The collect event is posted only from inside the login callback, so nothing
                    // is posted until LoginChecker runs it.
                    LoginChecker.checkLoginWithTag({
                        EventBus.getInstance().post(CollectClickEventArgs())
                    }, "10702_0011")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Drops the default link underline and shadow so the tag draws as a badge
                    // rather than a hyperlink.
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, sbText.length - 1, sbText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv?.text = sbText
        // Without LinkMovementMethod the ClickableSpan never receives touches. The transparent
        // highlight hides the press colour on the tag.
        tv?.movementMethod = LinkMovementMethod.getInstance()
        tv?.highlightColor = Color.TRANSPARENT
    }

    /**
     * Writes the parsed text back into the passed message itself, so the caller's object is
     * changed and then returned.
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
        // Clearing first drops subscriptions left from an earlier attach, so a repeated attach
        // does not post each update twice.
        composite.clear()
        EventBus.getInstance().observeEvent(CollectStatusEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    // adapterPosition is read when the event arrives, so the update targets
                    // wherever this row sits at that moment.
                    EventBus.getInstance().post(OnChatUpdateItemEventArgs(adapterPosition))
                }.let {
                    composite.add(it)
                }
        EventBus.getInstance().observeEvent(CollectRefreshEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe {
                    EventBus.getInstance().post(OnChatUpdateItemEventArgs(adapterPosition))
                }.let {
                    composite.add(it)
                }
    }

    override fun onDetached() {
        super.onDetached()
        // Disposes both subscriptions so a detached row stops posting updates for a position it
        // may no longer show.
        composite.clear()
    }
}
