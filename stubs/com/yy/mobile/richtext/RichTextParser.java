// Stand-in for the host's rich-text parser (com.yy.mobile.richtext.RichTextParser): finds the
// channel tickets of a text (see RichTextHelper) and gives its display text.
package com.yy.mobile.richtext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class RichTextParser {
    private RichTextParser() {
    }

    /** A channel ticket: the channel and sub-channel it leads to, and where it stands in the text. */
    public static class ChannelSpan {
        private final long sid;
        private final long subSid;
        public final int start;
        public final int end;

        public ChannelSpan(long sid, long subSid, int start, int end) {
            this.sid = sid;
            this.subSid = subSid;
            this.start = start;
            this.end = end;
        }

        public long getSid() {
            return sid;
        }

        public long getSubSid() {
            return subSid;
        }

        public long getSsid() {
            return subSid;
        }

        @Override
        public String toString() {
            return "ChannelSpan{sid=" + sid + ", subSid=" + subSid + "}";
        }
    }

    /** Told to the created listeners when a channel ticket is shown. */
    public static class CreatedSpan {
        public final long sid;
        public final long subSid;

        public CreatedSpan(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }
    }

    public static boolean isRichText(CharSequence text) {
        return RichTextHelper.PATTERN.matcher(RichTextHelper.normalize(text)).find();
    }

    public static List<ChannelSpan> parseSpans(CharSequence text) {
        List<ChannelSpan> spans = new ArrayList<>();
        Matcher matcher = RichTextHelper.CHANNEL_TICKET.matcher(RichTextHelper.normalize(text));
        while (matcher.find()) {
            long sid = Long.parseLong(matcher.group(1));
            long subSid = matcher.group(2) == null ? sid : Long.parseLong(matcher.group(2));
            spans.add(new ChannelSpan(sid, subSid, matcher.start(), matcher.end()));
        }
        return spans;
    }

    public static ParsedRichText parse(CharSequence text) {
        String source = RichTextHelper.normalize(text).toString();
        String display = RichTextHelper.GROUP_TICKET.matcher(
                RichTextHelper.CHANNEL_TICKET.matcher(source).replaceAll("[频道$1]")).replaceAll("[群$1]");
        display = RichTextHelper.EMOTICON.matcher(display).replaceAll("[$1]");
        String withImg = RichTextHelper.IMAGE.matcher(display).replaceAll("[图片]");
        String plain = RichTextHelper.PATTERN.matcher(source).replaceAll("").trim();
        return new ParsedRichText(display, withImg, plain, parseSpans(source));
    }
}
