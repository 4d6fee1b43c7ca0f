/*
 * Renders one channel chat message in a list row: each entry of the message's userIds list is
 * shown either as an animated GIF in the row's image view or as rich text in one of two text
 * views. bindData drives everything. It picks the row background, either a downloaded bubble
 * turned into a nine-patch by two chained callbacks that share the target container through
 * setChatContainer, or a rounded solid-color fill, and then hands each entry to setPartialText.
 * Text entries go through buildChatText, where {uid:n} mention tokens become clickable nicknames
 * and copyable messages get a trailing copy icon. A long press opens a bubble popup with copy,
 * add-admin and mention actions, and the popup's opening and closing are posted on the event bus.
 * Copy builds a plain string with image tags removed and mention tokens replaced.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import app.channel.event.OnChatItemLongPressPopupEventArgs;

import app.channel.admin.TextWithUid;

import app.seat.RoomSeatManager;

import ServiceLocator2.ServiceLocator;

import helper.ActivityHelper.ActivityResolver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.noober.background.drawable.DrawableCreator;
import com.yy.android.bubbleview.BubbleLinearLayout;
import com.yy.android.bubbleview.BubblePopupWindow;
import com.yy.android.bubbleview.RelativePos;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ErrorCallback;
import com.yy.common.http.base.ResponseCallback;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.lanririo.biz.widget.BezierEvaluator;
import com.yy.dreamer.lanririo.biz.widget.ClickableUserSpan;
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.dreamer.util.nineParsers.NinePatchParser;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.room.other.GifImageMediaFilter;
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.core.utils.RichTextType;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.AtUserDisplay;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser;
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider;
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils;
import com.yy.mobile.richtext.ParsedRichText;
import com.yy.mobile.richtext.RichTextParser2;
import com.yy.mobile.richtext.media.MediaFilter2;
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle;
import com.yy.mobile.richtext.wrap.RichTextView;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.AlignedImageSpan;
import com.yy.mobile.util.UserModelEvent;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;
import com.yy.peiwan.util.FragmentUtils2;
import com.yy.peiwan.util.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GifTextChatHolder extends BaseChatViewHolder {

    private static final String TAG = "GifTextChatHolder";

    /**
     * Created once in the constructor and reused by every bind. It receives the downloaded bubble
     * bitmap and passes it on to ninePatchListener for parsing.
     */
    private ChatResponseListener responseListener;
    /**
     * Second stage of the bubble chain: it gets the parsed nine-patch and installs it as the
     * container background. Its container is set by responseListener just before parsing starts.
     */
    private NinePatchLoadListener ninePatchListener;

    private CompositeDisposable disposables = new CompositeDisposable();
    private Paint textPaint = new Paint();

    public GifTextChatHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
        textPaint.setTextSize(DensityUtil.dipToPx(itemView.getContext(), 10));
        // One listener per holder. Its container is reassigned on every bind before a request and
        // cleared on binds without a bubble, so a late response only reaches the last container set.
        responseListener = new ChatResponseListener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                LogInjectManager.info("Inject_GifTextChatHolder$1", new Object[]{"onResponse", response});
                handleBitmap(response);
            }

            // Needs both a bitmap and a target container; a null container means the row was
            // rebound without a bubble, so the bitmap is dropped. The container is copied into
            // ninePatchListener before parsing because the parser reports only through that
            // listener.
            private void handleBitmap(Bitmap response) {
                if (response != null && this.chatContainer != null) {
                    if (null != ninePatchListener) {
                        ninePatchListener.setChatContainer(this.chatContainer);
                        NinePatchParser.parse(this.chatContainer.getContext(), response, ninePatchListener);
                    }

                }
            }

        };
        ninePatchListener = new NinePatchLoadListener() {
            @Override
            public void onLoadSuccess(NinePatchDrawable drawable) {
                LogInjectManager.info("Inject_GifTextChatHolder$2", new Object[]{"onLoadSuccess", drawable});
                if (this.chatContainer != null) {
                    this.chatContainer.setBackgroundDrawable(drawable);
                }
            }
        };
    }

    /**
     * Reduces a possibly XML-formatted message to displayable text. Non-XML input is returned
     * unchanged. XML is parsed, and if the parsed text matches the undefined-message filter, the
     * whole message is replaced by the localized unsupported-style string instead of the parsed
     * text.
     */
    private static String checkXmlMessage(String message) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"checkXmlMessage", message});
        if (RichTextParser2.isXml(message)) {
            ParsedRichText richText = RichTextParser2.parse(message);
            if (UndefinedMessageFilter2.match(richText.text)) {
                message = AppContextHolder.getAppContext().getContext().getString(R.string.channel_not_support_msg_style);

            } else {
                message = richText.text;
            }

        }

        return message;
    }

    /**
     * One mention token found in a string: the exact token text, its half-open start and end
     * offsets in the searched string, the uid parsed from it and the nickname looked up for that
     * uid.
     */
    private static class AtMention {
        public final String text;
        public final int start;
        public final int end;
        public final long uid;
        public final String nickname;

        AtMention(String text, int start, int end, long uid, String nickname) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /**
     * Scans text for {digits:n} tokens and keeps, in the order they occur, only those whose uid
     * appears in message.yoMentionUsers; with no mention users it returns an empty list. Offsets
     * refer to text exactly as passed in, so callers that edit the string must handle length
     * changes. Example: "hi {12:n}!" with uid 12 mapped to Ann yields one entry with start 3, end
     * 9 and nickname Ann.
     */
    private List<AtMention> findAtUsers(ChannelMessage message, String text) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"findAtUser", message, text});
        // 遍历 yoMentionUsers 构建uid->nick 映射
        List<YoMentionUser> yoMentionUsers = message.yoMentionUsers;
        List<AtMention> mentions = new ArrayList<>();
        if (message.yoMentionUsers != null && !message.yoMentionUsers.isEmpty()) {
            // If the same uid is listed twice, the later nickname wins because put overwrites the
            // earlier one.
            Map<Long, String> uidToNickMap = new HashMap<>();
            for (YoMentionUser user : yoMentionUsers) {
                uidToNickMap.put(user.getUid(), user.getNick());
            }

            // 使用正则表达式匹配 {uid:n} 格式
            Pattern pattern = Pattern.compile("\\{(\\d+):n\\}");
            Matcher matcher = pattern.matcher(text);
            Logger.info(TAG, "buildChatText:[" + text + "] ");
            while (matcher.find()) {
                String atText = matcher.group(0);
                String uidStr = matcher.group(1);
                long uid;
                try {
                    // A run of digits too large for a long throws here; that token is skipped and
                    // the scan goes on.
                    uid = Long.parseLong(uidStr);
                } catch (NumberFormatException e) {
                    continue;
                }
                int atStart = matcher.start();
                int atEnd = matcher.end();
                Logger.info(TAG, "buildChatText uidStr:" + uidStr + " atStart:" + atStart + " atEnd:" + atEnd + "nickname:" + uidToNickMap.get(uid));
                // Tokens whose uid is not in the map, or maps to a null nickname, are left out and
                // so stay as raw token text in every caller.
                if (uidToNickMap.get(uid) != null) {
                    // 保存匹配信息
                    mentions.add(new AtMention(atText, atStart, atEnd, uid, uidToNickMap.get(uid)));
                }
            }

        }

        return mentions;
    }

    /**
     * Fetches the GIF asynchronously. On success it sizes imageView from the GIF's intrinsic
     * dimensions, clips it to a 14dp rounded rectangle and starts the animation. Failures are only
     * logged here.
     */
    private void loadGif(String content, ImageView imageView) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"loadGif", content, imageView});
        ImageManager.getInstance().requestGif(rootView.getContext(), content,  new ResponseCallback<GifDrawable>() {
             @Override
             public void onResponse(GifDrawable response) {
                 LogInjectManager.info("Inject_GifTextChatHolder$4", new Object[]{"onResponse", response});
                 showGif(response);
             }

             public void showGif(GifDrawable response) {
                 ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                 // The scaled size comes from GifImageMediaFilter using its NARROW_SIDE_PX
                 // constant with the GIF's own width and height; index 0 is the width and index 1
                 // the height.
                 float[] scaledSize = GifImageMediaFilter.computeScaledSize((int) GifImageMediaFilter.NARROW_SIDE_PX,
                         response.getIntrinsicWidth(), response.getIntrinsicHeight());
                 if (layoutParams != null) {
                     layoutParams.width = (int)scaledSize[0];
                     layoutParams.height = (int)scaledSize[1];
                 }

                 imageView.setOutlineProvider(new ViewOutlineProvider() {
                     @Override
                     public void getOutline(View view, Outline outline) {
                         LogInjectManager.info("Inject_GifTextChatHolder$4$1", new Object[]{"getOutline", view, outline});
                         // The outline reads the layout params captured above, so the rounded clip
                         // follows the scaled size written into them.
                         outline.setRoundRect(0, 0, layoutParams.width, layoutParams.height, ScreenUtil.dp(14));
                     }
                 });
                 imageView.setClipToOutline(true);
                 imageView.setImageDrawable(response);
                 // A GifDrawable set directly on an ImageView does not animate until start is
                 // called.
                 response.start();
             }

         }, new ErrorCallback() {
             @Override
             public void onErrorResponse(Exception error) {
                 LogInjectManager.info("Inject_GifTextChatHolder$5", new Object[]{"onErrorResponse", error});
                 Logger.warn(TAG, "load failed ", error);
             }
         });
    }

    /**
     * 替换文本中的@用户引用
     * 使用yoMentionUsers列表中的数据替换消息中的{uid:n}引用
     * @param message 频道消息对象
     * @param text 待替换的文本内容
     * @return 替换后的文本
     */
    private String replaceAtUserMentions(ChannelMessage message, String text) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"replaceAtUserMentions", message, text});

        if (StringUtils2.isEmpty(text) ) {
            return text;
        }

        // Builds a plain-string version for the clipboard. Each mention token becomes the bare
        // nickname, with no @ added and no span, and String.replace swaps every occurrence of the
        // same token at once. If an exception occurs partway, the text built so far is returned.
        String textAfter = text;
        try {
            List<AtMention> mentions = findAtUsers(message, text);
            for (AtMention mention : mentions) {
                textAfter = textAfter.replace(mention.text, mention.nickname);
            }

            // 将 "@接待" 替换为主持人昵称
            if (message.extra != null && message.extra.containsKey("atStart") && message.extra.containsKey("atEnd")) {
                String signalText = "@接待";
                int atStart = text.indexOf(signalText);
                int atEnd = atStart + signalText.length();
                // At least one character must follow the marker. For "hi @接待", atStart is 3 and
                // atEnd is 6, which is not below the length 6, so nothing is replaced. For "@接待
                // hi", the values are 0 and 3, so the marker is replaced.
                if (atStart >= 0 && atEnd >= 0 && atEnd < text.length()) {
                    SeatUser compereUser = ((RoomSeatManager) ServiceLocator.get(RoomSeatManager.class)).getCompereUser();
                    if (compereUser != null) {
                        String flavorNick = compereUser.getFlavorNick();
                        if (!flavorNick.isEmpty()) {
                            // Every occurrence of the marker is replaced by @, the compere user's
                            // flavor nickname and a trailing space.
                            textAfter = textAfter.replace(signalText, "@" + flavorNick + " ");
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "replaceAtUserMentions error:", e);
        }

        Logger.debug(TAG, "replaceAtUserMentions after:" + textAfter);
        return textAfter;
    }

    /**
     * Turns mention tokens in spannable into nicknames in place and marks each one with a
     * ClickableUserSpan. Offsets come from text, so spannable must hold text starting at index 0,
     * which buildChatText ensures by appending it to an empty builder.
     */
    private void applyAtUserSpans(ChannelMessage message, String text, SpannableStringBuilder spannable) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"replaceAtUserMentions", message, text, spannable});

        try {

            List<YoMentionUser> yoMentionUsers = message.yoMentionUsers;
            if (yoMentionUsers == null || yoMentionUsers.isEmpty()) {
                return ;
            }

            List<AtMention> mentions = findAtUsers(message, text);
            // Walks matches from last to first, so replacing a token with a nickname of a
            // different length never shifts the offsets of tokens still to be processed. Example:
            // in "{1:n} {2:n}" the tokens sit at 0-5 and 6-11; replacing the second first leaves
            // 0-5 valid.
            for(int i= mentions.size() - 1; i >=0 ; i--) {
                AtMention mention = mentions.get(i);
                if (mention.start >= 0 && mention.end >= 0 && mention.end <= text.length()) {
                    // The span is built from the raw token text taken from text, not from the
                    // nickname, together with the uid and the mention color.
                    ClickableUserSpan span = new ClickableUserSpan(text.substring(mention.start, mention.end),
                            3, "", mention.uid, ResUtils.getColor(R.color.channel_chat_at_span_color));
                    spannable.setSpan(span, mention.start, mention.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // findAtUsers keeps no null nicknames, so this always inserts a nickname; the
                // empty-string fallback would simply delete the token.
                spannable.replace(mention.start, mention.end, mention.nickname != null ? mention.nickname : "");

            }

        } catch (Exception e) {
            Logger.error(TAG, "replaceAtUserMentions error:", e);
        }

    }

    /**
     * 替换文本中的图片信息标签
     * 移除消息中的[dyimg]...[/dyimg]和[Image]...[/Image]标签，返回纯文本内容
     * @param message 频道消息对象
     * @param text 待处理的文本内容
     * @return 替换后的文本
     */
    private String replaceImageInfo(ChannelMessage message, String text) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"replaceImageInfo", message, text});

        if (StringUtils2.isEmpty(text)) {
            return text;
        }

        try {
            // 移除[dyimg]...[/dyimg]格式的图片标签
            text = text.replaceAll("\\[dyimg\\].*?\\[/dyimg\\]", "");
            // 移除[Image]...[/Image]格式的图片标签
            text = text.replaceAll("\\[Image\\].*?\\[/Image\\]", "");

            Logger.debug(TAG, "replaceImageInfo after:" + text);
        } catch (Exception e) {
            Logger.error(TAG, "replaceImageInfo error:", e);
        }

        return text;
    }

    /**
     * Shows one entry of the message. If it begins with an image tag, the shared image view is
     * made visible and the first media entry is loaded as a tappable GIF; otherwise the given text
     * view is made visible and filled with rich text. An image-tagged entry with no parsable media
     * leaves the image view visible with no new GIF requested.
     */
    private void setPartialText(String plainText, ImageView imageView, TextView textView, ChannelMessage message) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"setPartialText", plainText, imageView, textView, message});
        if (GifImageMediaFilter.startsWithImageTag(plainText) ) {
            imageView.setVisibility(View.VISIBLE);

            List<MediaFilter2.MediaInfo> mediaInfos = GifImageMediaFilter.findMediaInfos(plainText);
            if (mediaInfos.size() > 0) {

                loadGif(mediaInfos.get(0).content, imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         LogInjectManager.info("Inject_GifTextChatHolder$3", new Object[]{"onClick", v});
                         // Tapping opens the media display fragment with the GIF url. This happens
                         // only when an activity can be resolved from the view's context and a
                         // MediaDisplayProvider is registered; otherwise nothing opens.
                         FragmentActivity activity = ActivityResolver.INSTANCE.getActivity(imageView.getContext());
                             if (activity != null) {
                                 Bundle bundle = new Bundle();
                                 bundle.putString("url", mediaInfos.get(0).content);
                                 if (ServiceLocator.get(MediaDisplayProvider.class) != null) {
                                     FragmentUtils2.showFragment(activity, activity.getSupportFragmentManager(), bundle, ((MediaDisplayProvider) ServiceLocator.get(MediaDisplayProvider.class)).getMediaDisplayClz(), "MediaDisplayComponent");
                                 }

                             } else {
                                 Logger.error(TAG, "get FragmentActivity failed");
                             }
                     }
                 });

            }

        } else {
            textView.setVisibility(View.VISIBLE);
            setMessageText(textView, plainText, message);
        }
    }

    private void setMessageText(TextView textView, String plainText, ChannelMessage message) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"setText", textView, plainText, message});
        // Forces left-to-right direction whatever characters the message contains.
        textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        SpannableStringBuilder ssb = buildChatText(message, plainText);
        RichTextView richTextView = new RichTextView(textView, false, DreamerRichTextStyle.CHANNEL_CHAT);

        richTextView.setRichText(ssb, RichTextType.NormalChat, false);
        // Without this movement method the ClickableUserSpan mentions would not receive taps.
        richTextView.getTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());

        richTextView.getTextView().setLongClickable(true);

        richTextView.getTextView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                LogInjectManager.info("Inject_GifTextChatHolder$6", new Object[]{"onLongClick", view});
                // Returning true consumes the long press. The popup gets the raw message.text and
                // sender uid, not the displayed entry, so copy and add-admin act on the whole
                // message.
                showMessageItemMore(view, message, message.text, message.uid, true);
                return true;
            }
        });
    }

    /**
     * message1 is the text to copy or pass on, message2 the sender uid and b whether the copy
     * button is shown. Each action reports its own event id before doing its work and then
     * dismisses the bubble.
     */
    private void showMessageItemMore(View anchor, ChannelMessage message, String message1, long message2, boolean b) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"showMessageItemMore", anchor, message, message1, Long.valueOf(message2), Boolean.valueOf(b)});
        WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133582", true, null);
        EventBus.getDefault().post(new OnChatItemLongPressPopupEventArgs(true));
        RelativePos pos = new RelativePos(0, 1);
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_chat_msg_item_more, null);
        TextView mCopyTextView = contentView.findViewById(R.id.btn_copy);
        if (!b) {
            mCopyTextView.setVisibility(View.GONE);
        }
        TextView mAddAdmin = contentView.findViewById(R.id.icon_item_message_add_admin);
        // The add-admin action is hidden on the current user's own messages.
        if (message2 == LoginHelper.getCurrentUid()) {
            mAddAdmin.setVisibility(View.GONE);
        }
        TextView mCueText = contentView.findViewById(R.id.cue_ta);
        BubbleLinearLayout content =  contentView.findViewById(R.id.mBubbleLayout);

        BubblePopupWindow bubble = new BubblePopupWindow(contentView, content);
        bubble.setMargin(DensityUtil.dipToPx(anchor.getContext(), 65));
        bubble.showArrowTo(anchor, pos, 0, DensityUtil.dipToPx(anchor.getContext(), 6));
        bubble.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogInjectManager.info("Inject_GifTextChatHolder$7", new Object[]{"onDismiss"});
                EventBus.getDefault().post(new OnChatItemLongPressPopupEventArgs(false));
            }
        });
        // With empty text the copy button gets no listener, so tapping it does nothing.
        if (!StringUtils2.isEmpty(message1)) {
            mCopyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogInjectManager.info("Inject_GifTextChatHolder$8", new Object[]{"onClick", v});
                    WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133581", true, null);
                    UserModelEvent.copyToClipboard(anchor.getContext(),
                            replaceAtUserMentions(message, replaceImageInfo(message, message1)));
                    ToastUtil.show("已复制该消息");
                    bubble.dismiss();
                }
            });
        }

         mAddAdmin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 LogInjectManager.info("Inject_GifTextChatHolder$9", new Object[]{"onClick", v});
                 WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60133580", true, null);
                 // Add-admin only posts the text and uid on the event bus; the subscriber does the
                 // actual work.
                 EventBus.getDefault().post(new TextWithUid(message1, message2));
                 bubble.dismiss();
             }
         });

        mCueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_GifTextChatHolder$10", new Object[]{"onClick", v});
                Map<String, String> map = new HashMap<>();
                map.put("trgr_scene_type", "3");
                WellatoReporter.INSTANCE.reportEventWithOptionalCommon("60141111", true, map);
                AtUserDisplay atUserDisplay = DartsApi.getDartsNullable(AtUserDisplay.class);
                // Opens the mention display for the sender, using the uid and nickname from the
                // message; the report carries scene type 3.
                atUserDisplay.showByAtUser(new AtUser(message2, message.nickname));
                bubble.dismiss();
            }
        });
    }

    /**
     * Builds the displayed text: content with its mention tokens turned into clickable nicknames,
     * then, for copyable messages, two spaces that carry an 18dp copy icon. start is always 0
     * because the builder starts empty, so the BezierEvaluator span covers everything including
     * the icon. Example: content "hi" becomes "hi" plus two spaces, with the icon span over 2-4
     * and the other span over 0-4.
     */
    protected SpannableStringBuilder buildChatText(ChannelMessage message, String content) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"buildChatText", message, content});
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        if (!StringUtils2.isEmpty(content)) {
            ssb.append(content);
            applyAtUserSpans(message, content, ssb);
        }

        if (message.canCopy() && !StringUtils2.isEmpty(content)) {
            int copyStart = ssb.length();
            ssb.append("  ");
            Drawable drawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.icon_copy_nick);
            int size = ScreenUtil.dpToPx(rootView.getContext(), 18);
            // If the icon resource cannot be loaded, the two spaces stay but neither span is
            // added.
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                AlignedImageSpan copyNickSpan = new AlignedImageSpan(drawable);
                ssb.setSpan(copyNickSpan, copyStart, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new BezierEvaluator(content, "#8DE0FF"), start + 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        return ssb;
    }

    /**
     * Binds one message into the row. Each call resets the background, the padding, and the
     * visibility of both text views and the image view before filling in the entries of the new
     * message.
     */
    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"bindData", message, Integer.valueOf(position)});
        long uid = message.uid;
        UserPropertyView upv = (UserPropertyView) findView(R.id.upv);
        if (upv != null) {
            upv.bindData(message);
        }

        View mChatListContent = findView(R.id.ll_content_container);
        // A bubble URL switches to the downloaded nine-patch. The container is registered before
        // the request so the response knows which view to paint.
        if (!StringUtils2.isEmpty(message.commentBubbleUrl) && responseListener != null) {
            responseListener.setChatContainer(mChatListContent);
            ImageManager.getInstance().requestBitmap(mChatListContent.getContext(), message.commentBubbleUrl, responseListener, null);

        } else {
            // Clearing both listeners' containers turns any bubble request from an earlier bind
            // that finishes later into a no-op, so it cannot overwrite the fallback background set
            // next.
            responseListener.setChatContainer(null);
            ninePatchListener.setChatContainer(null);
            mChatListContent.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dipToPx(mChatListContent.getContext(), 14))
                    .setSolidColor(ColorUtil.getColor(R.color.color_black_20))
                    .build()
            );

        }

        mChatListContent.setPadding(
                DensityUtil.dipToPx(mChatListContent.getContext(), 8),
                DensityUtil.dipToPx(mChatListContent.getContext(), 4),
                DensityUtil.dipToPx(mChatListContent.getContext(), 8),
                DensityUtil.dipToPx(mChatListContent.getContext(), 4)
        );

        TextView tv1 = (TextView) findView(R.id.txt1);
        tv1.setVisibility(View.GONE);
        TextView tv2 = (TextView)findView(R.id.txt2);
        tv2.setVisibility(View.GONE);
        ImageView im1 = (ImageView)findView(androidx.constraintlayout.widget.R.id.image);
        im1.setVisibility(View.GONE);
        // userIds holds the message's entries. Index 0 goes to txt1, indices 1 and 2 both go to
        // txt2, so a text third entry overwrites the second, and later entries are ignored. Image
        // entries at any index share the one image view.
        if (message.userIds != null) {
            for(int i=0; i < message.userIds.size(); i++) {
                String userId = message.userIds.get(i);
                if (i == 0) {
                    setPartialText(userId, (ImageView) findView(androidx.constraintlayout.widget.R.id.image), (TextView) findView(R.id.txt1), message);
                } else if (i == 1 || i == 2) {
                    setPartialText(userId, (ImageView) findView(androidx.constraintlayout.widget.R.id.image), (TextView) findView(R.id.txt2), message);
                }
            }
         }
    }

    /**
     * Only logs and defers to the base holder.
     */
    @Override
    public void onDetached() {
        LogInjectManager.info("Inject_GifTextChatHolder", new Object[]{"onDetached"});
        super.onDetached();
    }
    /**
     * Callback base that carries the view a bubble bitmap is meant for. The holder sets or clears
     * it before each request, and the subclass reads it when the response arrives.
     */
    private abstract static class ChatResponseListener<T> implements ResponseCallback<T> {
        View chatContainer = null;

        public ChatResponseListener() {
        }

        void setChatContainer(View view) {
            LogInjectManager.info("Inject_GifTextChatHolder$NormalChatResponseListener", new Object[]{"setChatContainer", view});
            this.chatContainer = view;
        }
    }

    /**
     * The nine-patch counterpart: the parser callback delivers only the drawable, so the container
     * to paint is kept here.
     */
    private abstract static class NinePatchLoadListener implements NinePatchParser.Listener {
        View chatContainer = null;

        public NinePatchLoadListener() {
        }

        void setChatContainer(View view) {
            LogInjectManager.info("Inject_GifTextChatHolder$NormalChatLoadNineImagetListener", new Object[]{"setChatContainer", view});
            this.chatContainer = view;
        }
    }

}
