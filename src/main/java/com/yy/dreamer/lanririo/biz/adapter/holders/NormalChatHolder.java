/*
 * Renders one ordinary public-chat message in a recycled list row and wires its interactions.
 * bindData cleans rich-text markup and picks the row background: bare for a lone animated image, a
 * downloaded nine-patch bubble, or a default rounded shape. It then builds the displayed text
 * through buildChatText, which turns {uid:n} markers and the @接待 marker into clickable spans. A
 * long press opens a bubble popup with copy, report and mention actions. A plus button, shown or
 * hidden by NormalChatPlusProcessor callbacks, resends the message text and extras. Because the
 * bubble loads asynchronously, the bubbleExpected flag shared by bindData and the nine-patch
 * listener decides whether a late result still applies.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import app.ixridor.GalraTraApi;

import app.channel.event.OnChatItemLongPressPopupEventArgs;

import app.channel.admin.TextWithUid;

import app.seat.RoomSeatManager;

import channel.messaging.PublicScreenMessenger;

import ConfigModule.ConfigService;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yy.android.bubbleview.BubbleLinearLayout;
import com.yy.android.bubbleview.BubblePopup;
import com.yy.android.bubbleview.RelativePos;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.CommonAuthUnicastEventArgs;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.lanririo.biz.controller.NormalChatPlusProcessor;
import com.yy.dreamer.lanririo.biz.widget.ClickableUserSpan;
import com.yy.dreamer.lanririo.biz.widget.ColorTextSpan;
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.dreamer.util.nineParsers.NinePatchParser;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2;
import com.yy.mobile.plugin.fennero.core.room.other.GifImageMediaFilter;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.core.utils.RichTextType;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserDisplay;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser;
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils;
import com.yy.mobile.publess.SwitchConfig;
import com.yy.mobile.richtext.ParsedRichText;
import com.yy.mobile.richtext.RichTextParser2;
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle;
import com.yy.mobile.richtext.wrap.RichTextView;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.AlignedImageSpan;
import com.yy.mobile.util.UserModelEvent;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;
import com.yy.mobile.util.NumberUtil;
import com.yy.peiwan.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PlusListener so NormalChatPlusProcessor can toggle the plus button of whichever
 * message this holder shows; registration is keyed by that message.
 */
public class NormalChatHolder extends BaseChatViewHolder implements NormalChatPlusProcessor.PlusListener {
    private static final String TAG = "NormalChatHolder";
    private View plusView;
    /**
     * Message last bound, whose text checkXmlMessage has already rewritten; the plus button and
     * the attach/detach registration read it.
     */
    private ChannelMessage message;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ViewGroup parentGroup;
    private Paint paint;
    /**
     * Set true only in bindData's bubble branch and reset to false at every bind, so a nine-patch
     * that finishes after the row is rebound to a bubble-less message is dropped instead of
     * painted.
     */
    private boolean bubbleExpected;

    /**
     * Receives the downloaded bubble bitmap and passes it to NinePatchParser together with
     * nineListener.
     */
    private NormalChatResponseListener responseListener;
    private NormalChatLoadNineImageListener nineListener;

    public NormalChatHolder(Context context, ViewGroup parent, int messageAdapterType) {
        super(context, parent, messageAdapterType);
        parentGroup = parent;
        this.paint = new Paint();
        paint.setTextSize(DensityUtil.dipToPx(itemView.getContext(), 10.0F));
        // Chain: ImageManager delivers the bitmap here, this parses it as a nine-patch, and
        // nineListener paints the result; a null bitmap ends the chain with no background change.
        this.responseListener = new NormalChatResponseListener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null && nineListener != null) {
                    // Both listeners must point at the same row container set in bindData, so the
                    // parsed drawable lands on the view that requested it.
                    nineListener.setChatContainer(this.container);
                    NinePatchParser.parse(this.container.getContext(), bitmap, nineListener);
                }
            }
        };

        this.nineListener = new NormalChatLoadNineImageListener() {
            @Override
            public void onLoadSuccess(NinePatchDrawable ninePatchDrawable) {
                // Checked at delivery time rather than request time, because parsing completes
                // after bindData has returned.
                if (!bubbleExpected) {
                    return;
                }
                this.container.setBackgroundDrawable(ninePatchDrawable);
            }
        };
    }

    /**
     * Rewrites the text field of the given object itself and returns that same object, so the
     * caller's data carries plain text afterwards. Rich-text markup is parsed to its plain text;
     * if that text matches UndefinedMessageFilter2, it becomes the channel_not_support_msg_style
     * string instead. Non-rich text passes through unchanged.
     */
    private static ChannelMessage checkXmlMessage(ChannelMessage message) {
        if (RichTextParser2.isRichText(message.text)) {
            ParsedRichText parsedRichText = RichTextParser2.parse(message.text);
            String text = UndefinedMessageFilter2.match(parsedRichText.text) ?
                    AppContextHolder.getInstance().getAppContext().getString(R.string.channel_not_support_msg_style) :
                    parsedRichText.text;
            message.text = text;
        }
        return message;
    }

    /**
     * Same conversion as checkXmlMessage but on a free string, leaving any message object
     * untouched; used for the textWithChannelName extra.
     */
    private static String checkXmlText(String text) {
        if (RichTextParser2.isRichText(text)) {
            ParsedRichText parsedRichText = RichTextParser2.parse(text);
            text = UndefinedMessageFilter2.match(parsedRichText.text) ?
                    AppContextHolder.getInstance().getAppContext().getString(R.string.channel_not_support_msg_style) :
                    parsedRichText.text;
        }
        return text;
    }
    
    /**
     * One {uid:n} marker, with its half-open range [start, end) in the string that was searched,
     * so spans and replacements can target it exactly.
     */
    private static class AtMention {
        public final String matchedText;  // 匹配到的原始文本，如 {1285718:n}
        public final int start;           // 匹配开始位置
        public final int end;             // 匹配结束位置
        public final long uid;            // 用户uid
        public final String nickname;     // 用户昵称
        
        AtMention(String matchedText, int start, int end, long uid, String nickname) {
            this.matchedText = matchedText;
            this.start = start;
            this.end = end;
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /**
     * 查找并解析文本中的@用户信息
     * @param message 当前消息
     * @param text 待解析的文本
     * @return AtMention列表，包含@信息及其在文本中的位置
     */
    private List<AtMention> findAtUsers(ChannelMessage message, String text) {

        List<YoMentionUser> yoMentionUsers = message.yoMentionUsers;
        List<AtMention> atMentions = new ArrayList<>();
        // Without a mention list no marker is resolved, even if the text holds {digits:n}
        // patterns; an empty list is returned.
        if (message.yoMentionUsers == null || message.yoMentionUsers.isEmpty()) {
            return atMentions;
        }
        
        // 构建uid -> 昵称的映射
        Map<Long, String> uidToNicknameMap = new HashMap<>();
        for (YoMentionUser user : yoMentionUsers) {
            // For duplicate uids the last entry's nick wins, because put overwrites.
            uidToNicknameMap.put(user.getUid(), user.getNick());
        }
        // Captures the digits between '{' and ':n}'. For "hi {42:n}", group(1) is "42", start is 3
        // and end is 9.
        Pattern pattern = Pattern.compile("\\{(\\d+):n\\}");
        Matcher matcher = pattern.matcher(text);
        Logger.debug(TAG, "buildChatText:[" + text + "] ");
        // 逐个处理文本中的@标记
        while (matcher.find()) {
            String fullMatch = matcher.group(0);  // {1285718:n}
            String uidStr = matcher.group(1);      // 1285718
            // A digit run too long for a long throws NumberFormatException here; both callers
            // catch it in their try blocks.
            long currentUid = Long.parseLong(uidStr);
            int atStart = matcher.start();
            int atEnd = matcher.end();
            Logger.debug(TAG, "buildChatText uidStr:"  +uidStr+ " atStart:"+  atStart+" atEnd:"+ atEnd + "nickname:"+uidToNicknameMap.get(currentUid));
            // 检查这个uid是否在mention列表中
            if (uidToNicknameMap.get(currentUid) != null) {
                // Markers whose uid is missing from the mention list, or whose nick is null, stay
                // in the text and are not returned.
                atMentions.add(new AtMention(fullMatch, atStart, atEnd, currentUid, uidToNicknameMap.get(currentUid)));
            }
        }
        return atMentions;
    }

    private String replaceAtUserMentions(ChannelMessage message, String text) {
        if(StringUtils2.isEmpty(text)) {
            return text;
        }
        String result = text;
        try {
            List<AtMention> atMentions = findAtUsers(message, text);
            for (AtMention atMention : atMentions) {
                // String.replace swaps every occurrence, so a uid mentioned twice has both markers
                // replaced on the first pass, and later passes for it find nothing.
                result = result.replace(atMention.matchedText, atMention.nickname);
            }

            if (message.extra != null && message.extra.containsKey("atStart") && message.extra.containsKey("atEnd")) {
                // The position is found in the original text, not in result, and only serves as a
                // presence check; the replace below acts on result and changes every occurrence.
                int atStart  = text.indexOf("@接待");
                int atEnd = atStart + 3; // 结束位置
                // atEnd < length requires at least one character after the three-character "@接待":
                // text that is just "@接待" (length 3, atEnd 3) is left as is.
                if (atStart >= 0 && atEnd >= 0 && atEnd < text.length()) {
                    RoomSeatManager roomSeatManager = ServiceLocator.getService(RoomSeatManager.class);
                    SeatUser compereUser = roomSeatManager.getCompereUser();
                    if (compereUser != null) {
                        String subNickName = compereUser.getFlavorNick();
                        // An empty nick keeps "@接待" and falls through to returning result with
                        // only the uid markers replaced.
                        if (!subNickName.isEmpty()) {
                            // 替换 @接待 为 @nickName + 空格
                            String newText = result.replace("@接待", "@" + subNickName + " ");
                            return newText;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure, result keeps whatever replacements finished before the exception.
            Logger.error(TAG, "replaceAtUserMentions error:", e);
        }
        return result;
    }

    /**
     * The builder already holds text starting at offset 0, so AtMention offsets from findAtUsers
     * line up with builder positions.
     */
    private void applyAtUserSpans(ChannelMessage message, String text, SpannableStringBuilder spannableStringBuilder) {
        try {
            List<YoMentionUser> yoMentionUsers = message.yoMentionUsers;
            if (yoMentionUsers == null || yoMentionUsers.isEmpty()) {
                return;
            }
            List<AtMention> atMentions = findAtUsers(message, text);
            
            int actionType = 3;
            String actionUri = ""; // 可选的URI
            
            // 从后往前处理，避免位置偏移问题
            for (int i = atMentions.size() - 1; i >= 0; i--) {
                // For "{1:n} hi {2:n}" with nicks "A" and "Bob", {2:n} at [9,14) is replaced
                // first, so the pending range [0,5) of {1:n} still points at the right characters.
                AtMention atMention = atMentions.get(i);
                
                // 先应用 span（使用已计算的精确位置），然后替换文本
                if (atMention.start >= 0 && atMention.end >= 0 && atMention.end <= text.length()) {
                    String fullSpanText = text.substring(atMention.start, atMention.end);
                    // 使用配置的颜色
                    ClickableUserSpan atSpan = new ClickableUserSpan(fullSpanText, actionType, actionUri, atMention.uid,
                            ResUtils.getColor(R.color.channel_chat_at_span_color));
                    
                    // 使用原始文本中的位置应用 span
                    spannableStringBuilder.setSpan(atSpan, atMention.start, atMention.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                String displayText = atMention.nickname != null ? atMention.nickname : "";
                // The marker is replaced by the bare nickname with no @ prefix, changing the
                // builder length by the difference.
                spannableStringBuilder.replace(atMention.start, atMention.end, displayText);
            }
        } catch (Exception e) {
            Logger.error(TAG, "replaceAtUserMentions error:", e);
        }
    }


    /**
     * Strips image markup so copied text has no tag payloads. Both patterns are non-greedy, so
     * "a[Image]x[/Image]b[Image]y[/Image]c" becomes "abc" rather than one match from the first
     * open tag to the last close tag. A tag pair spanning a line break stays, since '.' does not
     * match newlines by default.
     */
    private String replaceImageInfo(ChannelMessage message, String text) {
        if(StringUtils2.isEmpty(text)) {
            return text;
        }
        try {
            String regex1 = "\\[dyimg\\].*?\\[/dyimg\\]";
            String replacement = "";
            text = text.replaceAll(regex1, replacement);
            String regex2 = "\\[Image\\].*?\\[/Image\\]";
            text = text.replaceAll(regex2, replacement);
            Logger.info(TAG, "replaceImageInfo after:" + text);
        } catch (Exception e) {
            Logger.error(TAG, "replaceImageInfo error:", e);
        }
        return text;
    }

    /**
     * Builds and shows the long-press bubble popup anchored to the text view. canCopy controls the
     * copy button, and the report button is hidden when uid is the logged-in user. An event posted
     * now and a matching false event posted on dismiss tell other listeners a popup is open.
     */
    private void showMessageItemMore(final View anchor, final ChannelMessage message, final String text, final long uid, boolean canCopy) {
        WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133582", true, null);
        EventBus.getDefault().post(new OnChatItemLongPressPopupEventArgs(true));
        RelativePos relativePos = new RelativePos(0, 1);
        View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_chat_msg_item_more, null);
        TextView copy = popupView.findViewById(R.id.btn_copy);
        if (!canCopy) {
            copy.setVisibility(View.GONE);
        }
        TextView report = popupView.findViewById(R.id.report);
        if (uid == LoginHelper.getUid()) {
            report.setVisibility(View.GONE);
        }
        TextView btnCueTa = popupView.findViewById(R.id.cue_ta);
        BubbleLinearLayout bubbleLayout = (BubbleLinearLayout) popupView.findViewById(R.id.mBubbleLayout);
        final BubblePopup popup = new BubblePopup(popupView, bubbleLayout);
        popup.setArrowWidth(DensityUtil.dipToPx(anchor.getContext(), 65.0F));
        popup.show(anchor, relativePos, 0, DensityUtil.dipToPx(anchor.getContext(), 6.0F));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new OnChatItemLongPressPopupEventArgs(false));
            }
        });
        // The copy handler is attached only when text is non-empty.
        if (!StringUtils2.isEmpty(text)) {
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133581", true, null);
                    // 复制时也需要替换@用户和图片信息
                    String replaceText = replaceAtUserMentions(message, replaceImageInfo(message, text));
                    UserModelEvent.copy(anchor.getContext(), replaceText);
                    ToastUtil.show("已复制该消息");
                    popup.dismiss();
                }
            });
        }
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133580", true, null);
                // The report carries the text exactly as passed in, markers included.
                EventBus.getDefault().post(new TextWithUid(text, uid));
                popup.dismiss();
            }
        });
        btnCueTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extras = new HashMap<>();
                // trgr_scene_type	触发场景 聊天框	3
                extras.put("trgr_scene_type", "3");
                WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60141111", true, extras);
                AtUserDisplay atUserDisplay = DartsApi.getDartsNullable(AtUserDisplay.class);
                // Mentions the sender using the uid passed in and the nickname stored on the
                // message.
                AtUser atUser = new AtUser(uid, message.nickname);
                atUserDisplay.showByAtUser(atUser);
                popup.dismiss();
            }
        });
    }

    protected SpannableStringBuilder buildChatText(ChannelMessage message, long senderUid) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text = message.text;
        // 优先使用带频道名的文本
        if(message.extra != null && message.extra.containsKey("textWithChannelName")
                && message.extra.get("textWithChannelName") != null ) {
            String textWithChannelName = message.extra.get("textWithChannelName");
            text = checkXmlText(textWithChannelName);
        }
        // The builder is new, so begin is always 0, and the color span below covers everything
        // from the start.
        int begin = spannableStringBuilder.length();
        if (!StringUtils2.isEmpty(text)) {
            spannableStringBuilder.append(text);
            applyAtUserSpans(message, text, spannableStringBuilder);
            if(message.extra != null && message.extra.containsKey("atStart") && message.extra.containsKey("atEnd")) {
                // Searched after mention replacement, so the index matches current builder
                // positions.
                String shownText = spannableStringBuilder.toString();
                int atStart  = shownText.indexOf("@接待");
                int atEnd = atStart + 3;
                int atActionType = 0;
                if (message.extra.containsKey("atActionType")) {
                    // Action type and URI come from message extras and default to 0 and an empty
                    // string.
                    atActionType = NumberUtil.parseInt(message.extra.get("atActionType"));
                }
                String atActionUri = "";
                if (message.extra.containsKey("atActionUri")) {
                    atActionUri = message.extra.get("atActionUri");
                }
                // The range [atStart, atEnd + 1) covers "@接待" plus the next character. In "hi @接待
                // ok", atStart is 3 and atEnd is 6, so the span covers "@接待 ". The atEnd < length
                // test keeps atEnd + 1 within the text.
                if (atStart >= 0 && atEnd >= 0 && atEnd < shownText.length()) {
                    //@接待增加
                    String fullSubText = shownText.substring(atStart, atEnd + 1);
                    ClickableUserSpan tempSpan = new ClickableUserSpan(fullSubText, atActionType, atActionUri, 0L, ResUtils.getColor(R.color.channel_chat_at_span_color));
                    spannableStringBuilder.setSpan(tempSpan, atStart, atEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RoomSeatManager roomSeatManager = ServiceLocator.getService(RoomSeatManager.class);
                    SeatUser compereUser = roomSeatManager.getCompereUser();
                    if (compereUser != null) {
                        String subNickName = compereUser.getFlavorNick();
                        if (!subNickName.isEmpty()) {
                            // 替换 @接待 为 @nickName + 空格
                            String newText = "@" + subNickName + " ";
                            // The four covered characters become '@', the compere's nick and a
                            // space; with no compere or an empty nick, the clickable span over the
                            // original four characters stays.
                            spannableStringBuilder.replace(atStart, atEnd + 1, newText);
                        }
                    }
                }
            }
        }

        // Two spaces are appended and an image span over them draws the 18dp copy icon; the color
        // span then runs from the start through the icon. If the drawable cannot be loaded, the
        // spaces stay with neither span.
        if (message.canCopy() && !StringUtils2.isEmpty(text)) {
            int copyStartIdx = spannableStringBuilder.length();
            SpannableStringBuilder newTxt = new SpannableStringBuilder();
            newTxt.append("  ");
            spannableStringBuilder.append(newTxt);
            Drawable drawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.icon_copy_nick);
            int size = ScreenUtil.dp2px(rootView.getContext(), 18f);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                AlignedImageSpan alignedImageSpan = new AlignedImageSpan(drawable);
                spannableStringBuilder.setSpan(alignedImageSpan, copyStartIdx, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ColorTextSpan(text, "#8DE0FF"), begin, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    @Override
    public void bindData(ChannelMessage data, int position) {
        // Mutates data itself; the long-press handler and the plus button later read this cleaned
        // text.
        message = checkXmlMessage(data);
        Logger.debug(TAG, "bindData->" + message);
        long senderUid = message.uid;
        UserPropertyView upv = (UserPropertyView) findView(R.id.upv);
        if (upv != null) {
            upv.bind(parentGroup, message);
        }
        View container = findView(R.id.ll_chat_container);
        View ll_normal_chat_item = findView(R.id.ll_normal_chat_item);

        plusView = findView(R.id.iv_chat_plus);
        if (null != plusView) {
            plusView.setVisibility(View.GONE);
        }
        // Registers this holder for the new message; NormalChatPlusProcessor answers through
        // onPlus or onMinus, which toggle the button just hidden.
        NormalChatPlusProcessor.INSTANCE.addListener(data, this);

        // The 2dp top margin is restored on every bind because a recycled row may still carry the
        // negative margin set by the bubble branch.
        if (null != container && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.topMargin = ScreenUtil.dp2px(2);
            container.setLayoutParams(params);
        }
        // Reset before choosing a branch so only the bubble branch can accept a late nine-patch.
        bubbleExpected = false;
        //只有一张动态表情，去掉背景，全透明
        if (!StringUtils2.isEmpty(message.text)
                && GifImageMediaFilter.isSingleImageTag(message.text)) {
            // A message that is only one animated image shows with no background or padding.
            ll_normal_chat_item.setBackground(null);
            ll_normal_chat_item.setPadding(0, 0, 0, 0);
        } else if (!StringUtils2.isEmpty(message.commentBubbleUrl) && responseListener != null) {
            // 拉取气泡数据之前需要先将父容器的上边距减2dip
            if (null != container && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                params.topMargin = -DensityUtil.dipToPx(ll_normal_chat_item.getContext(), 2.0F);
                container.setLayoutParams(params);
            }


            // Padding is zero because the nine-patch supplies its own; the background is set later
            // by nineListener, not here.
            ll_normal_chat_item.setPadding(0, 0, 0, 0);
            bubbleExpected = true;
            responseListener.setChatContainer(ll_normal_chat_item);
            // Asynchronous: the bitmap reaches responseListener after bindData returns.
            ImageManager.getInstance().displayImage(ll_normal_chat_item.getContext(), message.commentBubbleUrl, responseListener, null);
        } else {
            // Default rounded background with 8dp horizontal and 4dp vertical padding.
            ll_normal_chat_item.setBackground(ll_normal_chat_item.getResources().getDrawable(R.drawable.chat_normal_corner_bg_shape));
            ll_normal_chat_item.setPadding(DensityUtil.dipToPx(ll_normal_chat_item.getContext(), 8.0F),
                    DensityUtil.dipToPx(ll_normal_chat_item.getContext(), 4.0F),
                    DensityUtil.dipToPx(ll_normal_chat_item.getContext(), 8.0F),
                    DensityUtil.dipToPx(ll_normal_chat_item.getContext(), 4.0F));
        }
        TextView view = (TextView) findView(R.id.txt);
        view.setTextDirection(View.TEXT_DIRECTION_LTR);
        SpannableStringBuilder ssb = buildChatText(message, senderUid);
        // The PC_BASIC_CHANNEL_CHAT style is used only when isPcDorlaNia() and
        // isShowSubChannelNameInPcDorlaNiaTicket() both return true; otherwise CHANNEL_CHAT
        // applies.
        RichTextView richTextView;
        //如果是pc基础房 需要显示子频道信息
        if(ServiceLocator.getService(ITemplateManager.class).isPcDorlaNia()
                && DartsApi.getDartsNullable(GalraTraApi.class).isShowSubChannelNameInPcDorlaNiaTicket()) {
            richTextView = new RichTextView(view, false, DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT);
        } else {
            richTextView = new RichTextView(view, false, DreamerRichTextStyle.CHANNEL_CHAT);
        }

        richTextView.setRichText(ssb, RichTextType.NormalChat, false);
        // The link movement method lets the clickable mention spans receive taps, while the view
        // stays long-clickable for the popup.
        richTextView.getTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());
        richTextView.getTextView().setLongClickable(true);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Captured in a local so the long-press handler keeps the message bound now, even after
        // the field changes on rebind.
        ChannelMessage current = message;
        richTextView.getTextView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View anchor) {
                String msgText = current.text;
                //只有一张动态表情时不可复制
                if (!StringUtils2.isEmpty(current.text)
                        && GifImageMediaFilter.isSingleImageTag(current.text)) {
                    // Single animated-image messages open the popup with copy hidden.
                    showMessageItemMore(anchor, current, msgText, current.uid, false);
                } else {
                    showMessageItemMore(anchor, current, msgText, current.uid, true);
                }
                return true;
            }
        });
        if (null != plusView) {
            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the message field at tap time, that is, the message currently bound to
                    // this holder.
                    Observable.just(message)
                            .map(new Function<ChannelMessage, Pair<String, String>>() {
                                @Override
                                public Pair<String, String> apply(ChannelMessage channelMessage) {
                                    String txt = channelMessage.text;
                                    String extJson = null;
                                    // Extras are serialized to JSON only when present and
                                    // non-empty; otherwise the second value is null.
                                    if (channelMessage.extra != null && !channelMessage.extra.isEmpty()) {
                                        extJson = JsonParser.toJson(channelMessage.extra);
                                    }
                                    return new Pair<>(txt, extJson);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Pair<String, String>>() {
                                           @Override
                                           public void accept(Pair<String, String> stringStringPair) {
                                               // Runs on the main thread; without a messenger
                                               // nothing is sent, recorded or reported.
                                               PublicScreenMessenger publicScreenMessenger = DartsApi.getDartsNullable(PublicScreenMessenger.class);
                                               if (null == publicScreenMessenger) {
                                                   return;
                                               }
                                               ConfigService configService = DartsApi.getDartsNullable(ConfigService.class);
                                               // Sensitive-word checking defaults on and turns off
                                               // only when the switch config exists and says so; on
                                               // uses sendMessage, off uses sendMessageCheckLimit.
                                               boolean isPlusChatCheckSensitiveWord = true;
                                               SwitchConfig switchConfig;
                                               if (null != configService && null != (switchConfig = configService.getZWSwitchConfig())) {
                                                   isPlusChatCheckSensitiveWord = switchConfig.isPlusChatCheckSensitiveWord;
                                               }
                                               Logger.info(TAG, "plus view send msg: txt: " + stringStringPair.first + ", ext: " + stringStringPair.second + ", isPlusChatCheckSensitiveWord: " + isPlusChatCheckSensitiveWord);
                                               if (isPlusChatCheckSensitiveWord) {
                                                   publicScreenMessenger.sendMessage(stringStringPair.first, stringStringPair.second, true);
                                               } else {
                                                   publicScreenMessenger.sendMessageCheckLimit(stringStringPair.first, stringStringPair.second, true, null);
                                               }

                                               // Tells the processor this message was resent
                                               // through the plus button, after the send call.
                                               NormalChatPlusProcessor.INSTANCE.clickPlusMessage(message);

                                               WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60141106", true, null);
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Failures from the serialization step land here and
                                            // are only logged.
                                            Logger.error(TAG, "plus view send msg error: ", throwable);
                                        }
                                    });
                }
            });
        }

    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Re-registers on reattach so a row scrolled back into view receives plus updates again;
        // onDetached removes the same pairing.
        NormalChatPlusProcessor.INSTANCE.addListener(message, this);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        NormalChatPlusProcessor.INSTANCE.removeListener(message, this);
    }

    /**
     * onMinus and onPlus only toggle visibility; the click handler is set in bindData.
     */
    @Override
    public void onMinus() {
        if (null != plusView) {
            plusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlus() {
        if (null != plusView) {
            plusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the target view in a mutable field so one listener made in the constructor serves each
     * bind; setChatContainer must run before the image request it answers.
     */
    private  abstract static class NormalChatResponseListener<T> implements CommonAuthUnicastEventArgs<T> {
        View container = null;

        void setChatContainer(View view) {
            this.container = view;
        }
    }

    /**
     * Same container holder for the nine-patch callback; responseListener copies its own container
     * into this one before parsing.
     */
    private  abstract static class NormalChatLoadNineImageListener implements NinePatchParser.Listener  {
        View container = null;

        void setChatContainer(View view) {
            this.container = view;
        }
    }
}
