/*
 * Binds a system chat line. It picks the display text, shortens and colors the sender's nickname,
 * sets a base text color, then renders the result through RichTextView with long presses
 * suppressed. When the cached room details carry a non-empty notice and the text contains the
 * notice marker, the whole rendered text becomes clickable. A click posts an event on the
 * EventBus.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import app.channel.room.RoomController;

import channel.ui.event.ReservedEventArgsD;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.utils.RichTextType;
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle;
import com.yy.mobile.richtext.wrap.RichTextView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;
import com.yy.peiwan.util.EmojiReader;

import java.util.Map;

/**
 * 系统消息
 *
 */
public class SysChatHolder extends BaseChatViewHolder {

    public SysChatHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }


    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_SysChatHolder", new Object[]{"bindData", message, new Integer(position)});
        TextView txtView = (TextView) findView(R.id.txt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txtView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        String text = message.text;
        Map<String, String> extraMap = message.extra;
        // An extra "textWithChannelName" entry, when present and non-null, replaces message.text
        // as the source.
        if (extraMap != null && extraMap.containsKey("textWithChannelName") && extraMap.get("textWithChannelName") != null) {
            text = extraMap.get("textWithChannelName");
        }
        // Used as is only when there is no nickname; otherwise it is rebuilt below from the edited
        // text.
        SpannableStringBuilder span = new SpannableStringBuilder(text);

        String nickname = message.nickname;
        if (!StringUtils.isEmpty(nickname)) {
            // nicknames are shortened to five characters
            String shortNickname = EmojiReader.INSTANCE.truncate(message.nickname, 5);
            // String.replace swaps every occurrence of the full nickname, but only the first
            // occurrence of the short form is colored. For example, "Alexander joined" truncated
            // to "Alexa" becomes "Alexa joined", with the span 0 to 5.
            text = text.replace(nickname, shortNickname);
            span = new SpannableStringBuilder(text);
            int startT = text.indexOf(shortNickname);
            int endT = startT + shortNickname.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_un_user_text));
            // Colors the whole match, e.g. match at 3 with length 5
            // colors 3 to 8. Nothing is colored when there is no match.
            if (startT != -1) {
                    span.setSpan(colorSpan, startT, endT, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int color;
        // A positive giftType is itself passed to ColorUtil.getColor in place of a color resource;
        // otherwise the default system-text color applies. This is only the base color, and the
        // nickname span keeps its own.
        if (message.giftType > 0) {
            Logger.info("SysChatHolder", "color=" + message.giftType + ",dataText=" + text);
            color = ColorUtil.getColor(message.giftType);
        } else {
            color = ColorUtil.getColor(R.color.color_un_user_text);
        }
        txtView.setTextColor(color);
        RichTextView richTextView = new RichTextView(txtView, false, DreamerRichTextStyle.CHANNEL_CHAT);
        richTextView.setRichText(span, RichTextType.SysChat, false);
        // Lets the notice ClickableSpan receive taps, while the long-click listener returning true
        // consumes long presses.
        richTextView.getTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());
        richTextView.getTextView().setLongClickable(false);
        richTextView.getTextView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogInjectManager.info("Inject_SysChatHolder$1", new Object[]{"onLongClick", v});
                return true;
            }
        });
        RoomDetailInfo roomDetailInfo = null;

        if(ServiceLocator.getService(RoomController.class)!=null){
            roomDetailInfo=ServiceLocator.getService(RoomController.class).getCachedRoomDetailInfo();
        }

        // roomDetailInfo stays null when RoomController is unavailable, and then no click span is
        // added.
        if (roomDetailInfo != null && !StringUtils.isEmpty(roomDetailInfo.notice) && text.contains("【公告】")) {
            // The span goes on the text the TextView holds after rich-text rendering, and only
            // when that text is Spannable.
            CharSequence spannable = richTextView.getTextView().getText();
            if(spannable instanceof Spannable){
                SysMsgClickSpan sysMsgClickSpan = new SysMsgClickSpan();
                ((Spannable) spannable).setSpan(sysMsgClickSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Static, so it holds no holder reference; a tap only posts a ReservedEventArgsD.
     */
    private static class SysMsgClickSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            LogInjectManager.info("Inject_SysChatHolder$SysMsgClickSpan", new Object[]{"onClick", widget});
            EventBus.getDefault().post(new ReservedEventArgsD());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            LogInjectManager.info("Inject_SysChatHolder$SysMsgClickSpan", new Object[]{"updateDrawState", ds});
            super.updateDrawState(ds);
            // Drops the usual link underline and paints the clickable text in one fixed color.
            ds.setUnderlineText(false);
            ds.setColor(ColorUtil.getColor(R.color.color_8DE0FF));
        }
    }

}
