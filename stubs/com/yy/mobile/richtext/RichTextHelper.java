// Stand-in for the host's rich-text helper (com.yy.mobile.richtext.RichTextHelper). The rich parts
// of a chat text: channel tickets "yy://channel/<sid>[/<subSid>]", group tickets
// "yy://group/<aliasId>", emoticons "[emot]name[/emot]" and images "[dyimg]url[/dyimg]" or
// "[Image]key[/Image]".
package com.yy.mobile.richtext;

import java.util.regex.Pattern;

public final class RichTextHelper {
    public static final Pattern CHANNEL_TICKET = Pattern.compile("yy://channel/(\\d+)(?:/(\\d+))?");
    public static final Pattern GROUP_TICKET = Pattern.compile("yy://group/(\\d+)");
    public static final Pattern EMOTICON = Pattern.compile("\\[emot\\](\\w+)\\[/emot\\]");
    public static final Pattern IMAGE = Pattern.compile("\\[dyimg\\].*?\\[/dyimg\\]|\\[Image\\].*?\\[/Image\\]");
    /** Any rich part. */
    public static final Pattern PATTERN = Pattern.compile(CHANNEL_TICKET.pattern() + "|" + GROUP_TICKET.pattern()
            + "|" + EMOTICON.pattern() + "|" + IMAGE.pattern());

    private RichTextHelper() {
    }

    /** The text, never null. */
    public static CharSequence normalize(CharSequence text) {
        return text == null ? "" : text;
    }

    /** Whether nothing is left once the rich parts are taken out. */
    public static boolean isEmpty(CharSequence text) {
        return PATTERN.matcher(normalize(text)).replaceAll("").isEmpty();
    }
}
