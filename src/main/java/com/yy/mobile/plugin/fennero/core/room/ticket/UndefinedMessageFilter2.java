/*
 * Finds [Image]...[/Image] tokens in chat text and swaps them for a caller's placeholder. It also
 * checks for VIP and ticket messages and turns &nbsp; into spaces. The image regex escapes the
 * bracketed tags around a body of non-bracket characters.
 */
package com.yy.mobile.plugin.fennero.core.room.ticket;

import app.ixridor.GalraTraApi;

import com.yy.android.sniper.api.darts.DartsApi;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 替换消息中的表情为给定的字符串
 */
public class UndefinedMessageFilter2 implements Serializable {
    public static final String VIP_EMOTION_REG = "yy://yyvip-\\[=.*?\\]";
    public static final String IMAGE_BEGIN = "[Image]";
    public static final String IMAGE_END = "[/Image]";
    /**
     * The body needs at least one character and no brackets, so [Image][/Image] or nested tags
     * never match.
     */
    protected static final String REG_CONTENT = "[^\\[\\]]+";

    protected static final Pattern IMAGE_PATTERN = createPattern(IMAGE_BEGIN, IMAGE_END);

    protected static Pattern createPattern(String begin, String end) {
        return Pattern.compile(convertReg(begin) + REG_CONTENT + convertReg(end));
    }

    protected static String convertReg(String content) {
        return content.replace("[", "\\[")
                .replace("]", "\\]");
    }

    /**
     * 如果给定的内容包含表情，那么就把表情替换成给定的字符串，
     * 否则返回给定的字符串
     */
    public static String handleUnfinedMessage(String content, String constantStr) {
        // With placeholder [P], hi[Image]a.png[/Image] becomes hi[P], while text with no image
        // token is replaced entirely by [P].
        if (isImageMessage(content)) {
            return replaceImageWithGivenStr(content, constantStr);
        }
        return constantStr;
    }

    public static String replaceImageWithGivenStr(String content, String constantStr) {
        // constantStr is used as a regex replacement, so a $ or backslash in it is interpreted
        // rather than copied.
        return content.replaceAll(convertReg(IMAGE_BEGIN) + REG_CONTENT + convertReg(IMAGE_END), constantStr);
    }

    /**
     * 判定给定的模式字符串是否为特殊类型消息（会员标签、票类消息）
     */
    public static boolean match(String chatMsg) {
        return (Pattern.matches(VIP_EMOTION_REG, chatMsg)
                || ((GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class)).isEnableTicketMsg(chatMsg));
    }

    /**
     * HTML 解析之后的 &nbsp; 字符，替换成空格
     */
    public static String replaceHtmlEmptyChar(String chatMsg) {
        return chatMsg.replaceAll("&nbsp;", " ");
    }

    public static boolean isImageMessage(String messageText) {
        return IMAGE_PATTERN.matcher(messageText).find();
    }
}
