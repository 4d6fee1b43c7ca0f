/*
 * Decides whether a chat message is a special type: a single VIP emoticon token, a whole-message
 * [Image]...[/Image] block, a shared image with dyimg tags, or a ticket message as judged by
 * GalraTraApi.
 */
package com.yy.mobile.plugin.fennero.core.room.ticket;

import app.ixridor.GalraTraApi;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.util.StringUtils2;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * description: 未定义类型消息的判别
 */
public class UndefinedMessageFilter implements Serializable {
    public static final String VIP_EMOTION_REG = "yy://yyvip-\\[=.*?\\]";
    public static final String IMAGE_SHARE_REG = "\\[dyimg\\].*?\\[/dyimg\\]";
    public static final String IMAGE_EMOTION_REG = "\\[Image\\].*?\\[/Image\\]";

    /**
     * 判定给定的模式字符串是否为特殊类型消息
     * 特殊类型消息有：
     * 1、会员标签等。
     * 2、以[Image]开头，以[/Image]结尾的消息。
     * 3、以[dyimg]、[/dyimg]标记的分享图片消息。
     * 4、票类消息。
     */
    public static boolean match(String chatMsg) {
        LogInjectManager.info("Inject_UndefinedMessageFilter", "match", chatMsg);
        // Pattern.matches needs the whole message to fit, and the checks short-circuit, so the
        // ticket check runs only when the three local tests fail. chatMsg must be non-null.
        return (Pattern.matches(VIP_EMOTION_REG, chatMsg)
                || Pattern.matches(IMAGE_EMOTION_REG, chatMsg)
                || matchShareDyimg(chatMsg)
                || ((GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class)).isEnableTicketMsg(chatMsg));
    }

    private static boolean matchShareDyimg(String chatMsg) {
        LogInjectManager.info("Inject_UndefinedMessageFilter", "matchShareDyimg", chatMsg);
        if (StringUtils2.isEmpty(chatMsg)) {
            return false;
        }
        // Both tags only have to appear somewhere in the text, in any order.
        return (chatMsg.contains("[dyimg]") && chatMsg.contains("[/dyimg]"));
    }
}
