/*
 * Renders one broadcast chat row: the message's XML body, if any, is flattened to plain text and
 * drawn behind a styled badge, with the sender's property view alongside, and tapping the row
 * jumps to the message's channel. bindData builds everything and wires the click on each bind,
 * replacing the previous text and listener. onChannelClick is static, so it works only from its
 * arguments and service lookups. The composite disposable is cleared on both attach and detach.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import badge.BadgeStyle;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ixridor.GalraTraApi;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.wellato.HeartStatistics;
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.utils.RichTextType;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.richtext.RichTextParser2;
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle;
import com.yy.mobile.richtext.wrap.RichTextView;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;
import com.yy.peiwan.util.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

public class BroadcastChatHolder extends BaseChatViewHolder {
    public static final String TAG = "BroadcastChatHolder";

    //最后在onAttach的时候清理如果有的话
    private CompositeDisposable disposables = new CompositeDisposable();

    public BroadcastChatHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    /**
     * Mutates the message in place: the text is replaced by the parsed plain text only when it is
     * recognised as XML, otherwise it is left untouched. The same instance is returned, so callers
     * may ignore the result, as bindData does.
     */
    public static ChannelMessage checkXmlMessage(ChannelMessage message) {
        LogInjectManager.info("Inject_BroadcastChatHolder", new Object[]{"checkXmlMessage", message});
        if (RichTextParser2.isXml(message.text)) {
            message.text = RichTextParser2.parse(message.text).text;
        }
        return message;
    }

    @Override
    public void bindData(ChannelMessage originMsg, int position) {
        LogInjectManager.info("Inject_BroadcastChatHolder", new Object[]{"bindData", originMsg, new Integer(position)});
        final ChannelMessage data = originMsg;
        //检查xml消息，设置文字消息
        Logger.i(TAG, "ChannelMessage=" + data);
        checkXmlMessage(data);
        //贵族勋章和用户名
        ((UserPropertyView) findView(R.id.upv))
                .bindData(data);
        TextView txt = (TextView) findView(R.id.txt);
        // setTextDirection exists only from API 17, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txt.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        String txtString = data.text;
        final String TEXT_WITH_CHANNEL_NAME_KEY = "textWithChannelName";
        // The extra text wins only when the key is present with a non-null value; otherwise the
        // possibly flattened data.text is shown.
        if (data.extra != null && data.extra.containsKey(TEXT_WITH_CHANNEL_NAME_KEY)
                && data.extra.get(TEXT_WITH_CHANNEL_NAME_KEY) != null) {
            txtString = data.extra.get(TEXT_WITH_CHANNEL_NAME_KEY);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();

        BadgeStyle badgeStyle = new BadgeStyle();
        badgeStyle.setText("广播");
        badgeStyle.setTextColor(ColorUtil.getColor(R.color.color_white_9));
        badgeStyle.setBackgroundColor(ColorUtil.getColor(R.color.color_white_100));
        badgeStyle.setTextSize(ScreenUtil.spToPx(11));
        badgeStyle.setCornerRadius(ScreenUtil.dipToPx(rootView.getContext(), 4f));
        badgeStyle.setPaddingStart(ScreenUtil.dipToPx(rootView.getContext(), 6f));
        badgeStyle.setBorderWidth(ScreenUtil.dipToPx(rootView.getContext(), 0.5f));
        badgeStyle.setPaddingEnd(ScreenUtil.dipToPx(rootView.getContext(), 9f));
        badgeStyle.setBold(true);
        // One placeholder character carries the badge span, so the badge is drawn in its place and
        // the message follows; e.g. text Hello gives BHello with the span covering only B.
        builder.append("B", badgeStyle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(txtString);
        txt.setTextColor(ColorUtil.getColor(R.color.color_white_100));
        RichTextView richTextView;
        // PC基础房且开启显示子频道名时使用单独的样式
        if (ServiceLocator.get(ITemplateManager.class).isPcDorlaNia() && DartsApi.getDartsNullable(GalraTraApi.class).isShowSubChannelNameInPcDorlaNiaTicket()) {
            richTextView = new RichTextView(txt,false,DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT);
        } else {
            richTextView = new RichTextView(txt,false,DreamerRichTextStyle.CHANNEL_CHAT);
        }
        richTextView.setRichText(builder, RichTextType.BroadcastChat, false);
        // This movement method routes taps to clickable spans inside the text; the long-click
        // listener returns true, so a long press is consumed and does nothing.
        richTextView.getTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());
        richTextView.getTextView().setLongClickable(false);
        richTextView.getTextView()
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        LogInjectManager.info("Inject_BroadcastChatHolder$1", new Object[]{"onLongClick", view});
                        return true;
                    }
                });
        //入频道
        itemView.setOnClickListener(v -> onChannelClick(data, v));
        // Sent on every bind, so rebinding the same row reports again.
        WellatoReporter.INSTANCE.reportEvent10702("0021", data.uid, null);
    }

    /**
     * Does nothing unless the tapped view carries a ChannelMessage tag. The tag's sid and subSid
     * are compared with the current top and sub channel: a match only shows a toast, otherwise
     * navigation goes to data's sid and subSid with a join-in-room bundle. The entry statistic and
     * click report run first, so they fire even when already in the channel.
     */
    private static void onChannelClick(ChannelMessage data, View v) {
        LogInjectManager.info("Inject_BroadcastChatHolder", new Object[]{"lambda$bindData$0", data, v});
        if (v.getTag() != null) {
            ChannelMessage msg = (ChannelMessage) v.getTag();

            HeartStatistics.instance().setChnEnt(22);
            WellatoReporter.INSTANCE.reportEvent10702("0022", msg.uid, null);

            if (ServiceLocator.get(ChannelInfoProvider.class).getCurrentTopSid() == msg.sid && ServiceLocator.get(ChannelInfoProvider.class).getCurrentSubSid() == msg.subSid) {
                ToastUtil.show("您已在当前频道");
            } else {
                // Navigation is skipped without notice when no ChannelNavigator2 is registered.
                if (ServiceLocator.get(ChannelNavigator2.class) != null) {
                    ((ChannelNavigator2) ServiceLocator.get(ChannelNavigator2.class)).toChannel(v.getContext(),
                            data.sid, data.subSid,
                            ((ChannelNavigator2) ServiceLocator.get(ChannelNavigator2.class)).appendJoinInRoomBundle(new Bundle()));
                }
            }
        }
    }

    @Override
    public void onAttached() {
        LogInjectManager.info("Inject_BroadcastChatHolder", new Object[]{"onAttached"});
        super.onAttached();
        disposables.clear();
    }

    @Override
    public void onDetached() {
        LogInjectManager.info("Inject_BroadcastChatHolder", new Object[]{"onDetached"});
        super.onDetached();
        disposables.clear();
    }

}
