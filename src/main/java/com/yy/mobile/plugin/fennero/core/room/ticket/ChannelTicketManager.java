/*
 * Hooks into the shared rich-text manager so that channel ticket and group ticket spans in chat
 * react when they are created or clicked. Construction registers a created listener and a click
 * listener for the channel ticket feature and a click listener for the group ticket feature.
 * unregisterListeners removes those same three objects, so it must be called on the instance that
 * registered them. Each listener first checks through GalraTraApi that a channel activity is
 * current and otherwise does nothing. Clicks either move to another channel or open a group chat,
 * and both report statistics; the static helpers only forward rich-text checks and replacements.
 */
package com.yy.mobile.plugin.fennero.core.room.ticket;

import app.ixridor.GalraTraApi;

import channel.ui.event.SidPairArgs;

import nav.AppContext;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import statistic.StatisticReporter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.yy.core.wellato.HeartStatistics;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.core.utils.RichTextType;
import com.yy.mobile.richtext.DreamerRichTextManager;
import com.yy.mobile.richtext.RichTextHelper;
import com.yy.mobile.richtext.RichTextListener;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.richtext.RichTextUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ChannelTicketManager {
    public static final String TAG = "ChannelTicketManager";

    /**
     * Registration happens here, so a manager is live in the rich-text manager as soon as it
     * exists.
     */
    private ChannelTicketManager() {
        registerListeners();
    }

    /**
     * Builds a new manager on every call rather than returning a cached one, so each call adds
     * another set of listeners, and only the returned object can remove its own set.
     */
    public static ChannelTicketManager getInstance() {
        return new ChannelTicketManager();
    }

    /**
     * 判定当前是不是频道房的activity，如果不是则放弃点击频道票
     */
    private boolean isInChannelActivity() {
        return ((GalraTraApi) ServiceLocator.get(GalraTraApi.class)).isChannelActivity();
    }

    public static boolean isEmptyRichText(CharSequence chatMsg) {
        return RichTextHelper.isEmpty(chatMsg);
    }

    public static boolean isBlankRichText(CharSequence chatMsg) {
        return RichTextUtils.isBlank(chatMsg);
    }

    /**
     * The message is normalized first, then every match of the shared rich-text pattern is
     * replaced and whitespace is trimmed from both ends of the result.
     */
    public static String replaceRichTextPattern(String chatMsg, String replacement) {
        CharSequence content = RichTextHelper.normalize(chatMsg);
        return RichTextHelper.PATTERN.matcher(content).replaceAll(replacement).trim();
    }

    public static String replaceRichText(String chatMsg, String replacement) {
        return RichTextUtils.replace(chatMsg, replacement);
    }


    //点击跳转群
    private RichTextListener.ClickListener groupTicketClickListener = new RichTextListener.ClickListener() {
        @Override
        public void onClick(View widget, Object spanable) {
            Logger.info(TAG, "->onYGroupTicketSpanClickListener : " + spanable);
            if (!isInChannelActivity()) {
                Logger.info(TAG, "->onYGroupTicketSpanClickListener : not ChannelActivity");
                return;
            }
            //不支持跳转群，提示打不开
            if (!((GalraTraApi) ServiceLocator.get(GalraTraApi.class)).isEnableGroupTicket()) {
                Logger.info(TAG, "->onYGroupTicketSpanClickListener GroupTicket is disable !!!");
                ToastUtil.show("暂不支持打开群");
                return;
            }
            if (spanable instanceof RichTextUtils.GroupTicketSpan) {
                RichTextUtils.GroupTicketSpan parser = (RichTextUtils.GroupTicketSpan) spanable;
                AppContext appContext =(AppContext) ServiceLocator.get(AppContext.class);
                if (appContext != null) {
                    // The group chat is opened from the clicked view's context and is skipped when
                    // no AppContext is registered, but the statistic below is still sent.
                    appContext.toGroupChatWithAliasId(widget.getContext(), parser.aliasId);
                }
                //群票来源
                String tikType = "1";
                Object extra = parser.source;
                if (extra instanceof RichTextType) {
                    RichTextType richTextType = (RichTextType) extra;
                    // The source decides the reported code: PrivateChat gives 3, BroadcastChat and
                    // NormalChat give 2, ChannelNotice and SysChat give 5. A source that is not a
                    // RichTextType, or any other enum value, keeps the default 1, so a ticket from
                    // a system message is reported as 5.
                    switch (richTextType) {
                        case PrivateChat:
                            tikType = "3";
                            break;
                        case BroadcastChat:
                        case NormalChat:
                            tikType = "2";
                            break;
                        case ChannelNotice:
                        case SysChat:
                            tikType = "5";
                            break;
                    }
                }
                //统计，点击群票
                Map<String, String> map = new HashMap<>();
                map.put("group_id", String.valueOf(parser.aliasId));
                map.put("air_tikt_src", tikType);
                StatisticReporter statisticReporter = (StatisticReporter) ServiceLocator.get(StatisticReporter.class);
                if (statisticReporter != null) {
                    statisticReporter.sendEventStatistic("10306", "0004", map);
                }
            }
        }
    };

    private RichTextListener.ClickListener spanClickListener = new RichTextListener.ClickListener() {
        @Override
        public void onClick(View widget, Object extra) {
            Logger.info(TAG, "->onSpanClickListener : " + extra);
            if (!isInChannelActivity()) {
                Logger.info(TAG, "->onSpanClickListener : not ChannelActivity");
                return;
            }
            if (extra instanceof RichTextParser.ChannelSpan) {
                RichTextParser.ChannelSpan span = (RichTextParser.ChannelSpan) extra;
                Activity activity = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentVisibleActivity();
                Logger.infoFormat(TAG, "->onSpanClickListener activity=%s,sid=%d,subSid=%d", activity.toString(), span.getSid(), span.getSubSid());
                // These stay 0 when no ChannelInfoProvider is available, and the same-channel test
                // below then compares against zero ids.
                long sid = 0L;
                long ssid = 0L;
                long currentTopSid = 0;
                ChannelInfoProvider channelInfoProvider = (ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class);
                if (channelInfoProvider != null) {
                    sid = channelInfoProvider.getCurrentTopASid();
                    currentTopSid = channelInfoProvider.getCurrentTopSid();
                    ssid = channelInfoProvider.getCurrentSubSid();
                }
                // A span counts as the current channel when its sid equals either the top ASid or
                // the top sid and its sub sid equals the current one. With top sid 100, ASid 5000
                // and sub sid 200, a span of (5000, 200) or (100, 200) only shows the toast, while
                // (5000, 201) goes on to navigation.
                if ((span.getSid() == sid || span.getSid() == currentTopSid) && span.getSubSid() == ssid) {
                    ToastUtil.show("您已在当前频道");
                    Logger.info(TAG, "->onSpanClickListener in the same channel!");
                } else {
                    Logger.info(TAG, "->onSpanClickListener show dialog sid=" + span.getSid() + ", ssid=" + span.getSubSid());
                    // Before navigating, HeartStatistics is given the entry value 9, the click is
                    // reported, and a SidPairArgs event with the target ids is posted, in that
                    // order.
                    HeartStatistics.instance().setChnEnt(9);
                    WellatoReporter.INSTANCE.reportEvent10704("0002", String.valueOf(span.getSid()), String.valueOf(span.getSubSid()));
                    EventBus.getDefault().post(new SidPairArgs(span.getSid(), span.getSubSid()));
                    ChannelNavigator2 channelNavigator = (ChannelNavigator2) ServiceLocator.get(ChannelNavigator2.class);
                    if (channelNavigator != null) {
                        // Navigation uses the currently visible activity and a new Bundle filled
                        // by appendJoinInRoomBundle; without a ChannelNavigator2 nothing
                        // navigates, although the event and report above have already gone out.
                        channelNavigator.toChannel(activity, span.getSid(), span.getSubSid(), channelNavigator.appendJoinInRoomBundle(new Bundle()));
                    }
                }
            }
        }
    };

    private RichTextListener.CreatedListener spanCreatedListener = new RichTextListener.CreatedListener() {
        @Override
        public void onCreated(Object spanObj) {
            if (!isInChannelActivity()) {
                Logger.info(TAG, "->OnSpanCreatedListener : not ChannelActivity");
                return;
            }
            // Only CreatedSpan objects are reported, with their sid and subSid as strings and
            // event code 0001.
            if (spanObj instanceof RichTextParser.CreatedSpan) {
                RichTextParser.CreatedSpan span = (RichTextParser.CreatedSpan) spanObj;
                //创建频道票
                WellatoReporter.INSTANCE.reportEvent10704Alt("0001", String.valueOf(span.sid), String.valueOf(span.subSid));
            }
        }
    };

    private void registerListeners() {
        DreamerRichTextManager.getInstance().addCreatedListener(DreamerRichTextManager.Feature.CHANNELAIRTICKET, spanCreatedListener, "ChannelTicketManager");
        DreamerRichTextManager.getInstance().addClickListener(DreamerRichTextManager.Feature.CHANNELAIRTICKET, spanClickListener, "ChannelTicketManager");
        // 群票点击
        DreamerRichTextManager.getInstance().addClickListener(DreamerRichTextManager.Feature.GROUPTICKET, groupTicketClickListener, "ChannelTicketManager");
    }

    /**
     * Removes the exact listener objects held by this instance; listeners added by any other
     * instance from getInstance stay registered.
     */
    public void unregisterListeners() {
        DreamerRichTextManager.getInstance().removeCreatedListener(DreamerRichTextManager.Feature.CHANNELAIRTICKET, spanCreatedListener);
        DreamerRichTextManager.getInstance().removeClickListener(DreamerRichTextManager.Feature.CHANNELAIRTICKET, spanClickListener);
        //群票相关
        DreamerRichTextManager.getInstance().removeClickListener(DreamerRichTextManager.Feature.GROUPTICKET, groupTicketClickListener);
    }
}
