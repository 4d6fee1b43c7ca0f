/*
 * Binds a list of private chat messages into a sent or a received text layout, chosen by each
 * item's type. On each bind, convert resets the reused row, decides whether to show the time bar
 * by comparing the item with the one before it, and renders the rich text. For sent items it maps
 * reasonCode to a delivered, sending or failed state. It also sets a long-press handler and an
 * optional safety notice that ends in a tappable link. Most collaborators come from
 * PrivateChatRegistry and may be null, and each use of them tolerates that.
 */
package com.yy.dreamer.privatechat.biz.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage
import com.yy.dreamer.privatechat.biz.util.ClickableLinkMovementMethod
import com.yy.dreamer.privatechat.biz.util.PrivateChatPageState
import com.yy.dreamer.privatechat.biz.util.TimeUtils
import com.yy.dreamer.privatechat.core.PrivateChatCoreImpl
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.richtext.wrap.RichTextView

class ChannelPrivateChatMessageAdapter(data: MutableList<ChannelOneChat0neMessage>) :
        BaseMultiItemQuickAdapter<ChannelOneChat0neMessage, BaseViewHolder>(data) {

    private val tag = ChannelPrivateChatMessageAdapter::class.java.simpleName

    /**
     * This value is in seconds (300 s). showTime divides the millisecond gap between two messages
     * by 1000 before comparing, so two messages 301 seconds apart show the time bar and two 299
     * seconds apart do not.
     */
    private val timeGapThreshold: Long = 5 * 60

    init {
        // Sent and received layouts differ, which is why every view except the timestamp is
        // fetched with getViewOrNull.
        this.addItemType(ViewType.TEXT_SEND.value, R.layout.item_private_chat_sent_text)
        this.addItemType(ViewType.TEXT_RECEIVED.value, R.layout.item_private_chat_received_text)
    }

    /**
     * This is only consulted when the safety-notice link is tapped.
     */
    private val pageState = PrivateChatPageState()

    override fun convert(helper: BaseViewHolder, item: ChannelOneChat0neMessage) {
        val itemType = helper.itemViewType

        // getView requires the timestamp view to exist in both layouts. The other views are
        // optional and are skipped when missing.
        val timeView = helper.getView<TextView>(R.id.timestamp)
        val textView = helper.getViewOrNull<TextView>(R.id.tv_chatcontent)
        val statusView = helper.getViewOrNull<ImageView>(R.id.msg_status)
        val sendingView = helper.getViewOrNull<ProgressBar>(R.id.pb_sending)

        val llSafeTip = helper.getViewOrNull<LinearLayout>(R.id.channel_safe_tip)
        val tvSafeTip = helper.getViewOrNull<TextView>(R.id.channel_safe_tip_text)

        // Rows are recycled, so visibility and listeners are reset here before this item's state
        // is applied.
        timeView.isVisible = false

        var richContentView: RichTextView? = null
        if (textView != null) {
            // A new RichTextView wrapper is built on each bind around the same TextView. It stays
            // hidden until the content is set below.
            richContentView = RichTextView(textView, false)
            richContentView.textView.visibility = View.GONE
            richContentView.textView.movementMethod = ClickableLinkMovementMethod.getInstance()
            textView.isLongClickable = true
        }

        statusView?.isVisible = false
        sendingView?.isVisible = false

        // 更新时间戳
        updateTimestamp(helper.adapterPosition, timeView, item, getItemOrNull(helper.adapterPosition - 1))

        // The text is shown again once the time bar has been handled, just before the content is
        // filled in.
        richContentView?.textView?.isVisible = true

        if (richContentView != null) {
            val richTextContent = item.text
            // If no textApi is registered, the render type passed is null.
            richContentView.setRichText(richTextContent, PrivateChatRegistry.textApi?.richTextType)
        }

        // Only sent items change the status and progress views. Received items keep both hidden
        // from the reset above.
        if (itemType == ViewType.TEXT_SEND.value) {
            when (item.reasonCode) {
                // A reasonCode of 0 means the message went through: no icon, no spinner and no
                // retry handler.
                0 -> {
                    statusView?.visibility = View.INVISIBLE
                    statusView?.setOnClickListener(null)
                    sendingView?.visibility = View.INVISIBLE
                }
                // 显示发送进度条
                2020 -> {
                    statusView?.visibility = View.INVISIBLE
                    statusView?.setOnClickListener(null)
                    sendingView?.isVisible = true
                }
                // 其他
                else -> {
                    statusView?.isVisible = true
                    // Tapping the failure icon reports the item to the registered event sender
                    // first and then to PrivateChatCoreImpl.
                    statusView?.setOnClickListener {
                        PrivateChatRegistry.eventApi?.sendChannelPrivateChatSendFailedEvent(item)
                        PrivateChatCoreImpl.onChannelPrivateChatSendFailedEvent(item)
                    }
                    sendingView?.visibility = View.INVISIBLE
                }
            }
        }

        richContentView?.textView?.setOnLongClickListener {
            // isOtherSide is true only when the sender differs from the current uid and hostApi
            // returns exactly false for isChannelTicketMessage. If hostApi is null, null != false
            // is true, so isOtherSide is false and nothing is sent.
            val isOtherSide = !(item.fromUid == PrivateChatRegistry.userApi?.getUid()
                    || PrivateChatRegistry.hostApi?.isChannelTicketMessage(item.text) != false
                    )
            if (isOtherSide) {
                PrivateChatRegistry.eventApi?.sendAlbeTroPublicChatMessageEvent(item.text, item.fromUid)
            }
            // Returning true consumes the long press, so no default long-click handling follows.
            true
        }

        // The tip is hidden on every bind and shown again only when the item asks for it and both
        // tip views exist.
        llSafeTip?.isVisible = false
        if (item.isShowYYSafeNotice
                && llSafeTip != null
                && tvSafeTip != null) {
            llSafeTip.isVisible = true
            // The notice text is set first and the link is appended after it. If textApi is null
            // the text becomes null and the TextView shows nothing before the link.
            tvSafeTip.text = PrivateChatRegistry.textApi?.replaceAnalyzerMsgAppName(item.safeNoticeText)
            if (item.safeNoticeUrl != null) {
                val style = SpannableString(item.safeNoticeLinkText)
                // The link colour falls back to black when no textApi is registered.
                val colorSpan = ForegroundColorSpan(PrivateChatRegistry.textApi?.safeNoticeLinkColor
                        ?: Color.BLACK)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The tap does nothing while pageState.canShowJSWindowsUid() returns true.
                        if (pageState.canShowJSWindowsUid()) return
                        PrivateChatRegistry.hostApi?.toJSSupportedWebView(item.safeNoticeUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The paint takes the link colour and the underline is removed.
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
                // Both spans cover the whole link text, from 0 to its length.
                style.setSpan(clickableSpan, 0, item.safeNoticeLinkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                style.setSpan(colorSpan, 0, item.safeNoticeLinkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvSafeTip.append(style)
                // A LinkMovementMethod is needed for the ClickableSpan to receive taps.
                tvSafeTip.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * 更新消息体对应的时间戳
     * @param currentPosition 当前消息体位置
     * @param currentTime 当前消息体对应的时间TextView
     * @param currentMessage 当前消息体，后续处理时注意空判断
     * @param preMessage 当前消息体的前一个消息（即与需要展示的时间戳对应的消息）
     */
    private fun updateTimestamp(currentPosition: Int, currentTime: TextView, currentMessage: ChannelOneChat0neMessage?, preMessage: ChannelOneChat0neMessage?) {
        // 如果当前消息为空，隐藏时间条
        if (currentMessage == null) {
            // With no message there is nothing to time, so the bar stays hidden.
            currentTime.isVisible = false
            return
        }
        var showTimeSendTimeMillis: Long = 0L
        var showTimeLastTimeMillis: Long = 0L
        // 使用前一条消息的发送时间作为时间间隔计算的起点
        if (preMessage != null && currentPosition - 1 >= 0) {
            // When a previous item exists, the gap is measured from its timestamp.
            showTimeSendTimeMillis = currentMessage.timestamp
            showTimeLastTimeMillis = preMessage.timestamp
        } else {
            // 信息展示的第一项
            showTimeSendTimeMillis = currentMessage.timestamp
            // 保证展示
            if (currentPosition == 0) {
                // At position 0 the previous time is set to -300. It is non-zero, and the gap
                // (timestamp + 300) / 1000 is far above 300 for any real millisecond timestamp, so
                // the first row always shows the time bar. Any other row without a previous item
                // keeps 0 and stays hidden.
                showTimeLastTimeMillis = -timeGapThreshold
            }
        }
        // The text is always formatted, even when the bar ends up hidden.
        showTime(currentTime, showTimeSendTimeMillis, showTimeLastTimeMillis)
    }

    /**
     * Hidden views use GONE, so a hidden time bar takes no space in the row.
     */
    private fun setVisibleIf(view: View?, isShow: Boolean) {
        if (view == null) {
            return
        }

        view.visibility =
                when (isShow) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
    }

    /**
     * 控制时间条的显示
     *
     * @param time          时间条TextView
     * @param sendTime      当前消息发送时间
     * @param sendTimeLast  上一条消息发送时间
     */
    private fun showTime(time: TextView, sendTime: Long, sendTimeLast: Long) {
        // 存在发送时间前一个信息，且与当前信息的时间间隔大于阈值
        setVisibleIf(time, sendTimeLast != 0L && ((sendTime - sendTimeLast) / 1000).toInt() > timeGapThreshold)
        // The date part is kept only for messages from another day.
        var elapsedTime = TimeUtils.formatTimeString(sendTime, "mon月day日 hour:min")
        val isSameDate = TimeUtils.isSameDay(sendTime, System.currentTimeMillis())
        if (isSameDate) {
            // For today's messages the first seven characters are cut off. A result shaped like
            // 03月05日 14:20 would show 14:20.
            time.text = elapsedTime?.substring(7)
        } else {
            time.text = elapsedTime
        }
    }

    /**
     * 消息类型
     */
    enum class ViewType(val value: Int) {
        /**
         * These values are the item-type keys registered in init. A message's type must equal one
         * of them to get a layout.
         */
        TEXT_SEND(1),
        TEXT_RECEIVED(2)
    }
}
