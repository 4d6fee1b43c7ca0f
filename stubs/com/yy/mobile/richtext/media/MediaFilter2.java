// Stand-in for the host's media filter base (com.yy.mobile.richtext.media.MediaFilter2): a filter
// puts spans on the media tags of a text; MediaInfo is one tag found, with its content and place.
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MediaFilter2 {
    /** One media tag in a text: [start, end) of the whole tag and the content between its marks. */
    public static class MediaInfo {
        public int start;
        public int end;
        public String content;
        public String regBegin;
        public String regEnd;
        /** The place of the tag among the tags of its text, and what the filter's caller tagged it with. */
        public int index;
        public Object tag;

        public MediaInfo(int start, int end, String content, String regBegin, String regEnd) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.regBegin = regBegin;
            this.regEnd = regEnd;
        }

        @Override
        public String toString() {
            return "MediaInfo{" + start + ".." + end + " " + regBegin + content + regEnd + "}";
        }
    }

    /** Told when a media span is clicked. */
    public interface MediaClickListener {
        void onClick(View widget, MediaInfo info);
    }

    protected MediaClickListener clickListener;

    public void setMediaClickListener(MediaClickListener listener) {
        this.clickListener = listener;
    }

    /** Spans the text's tags in place. */
    public abstract void parseSpannable(Context context, Spannable spannable, int flags);

    public void parseSpannableWithTag(Context context, Spannable spannable, int flags, Object tag) {
        parseSpannable(context, spannable, flags);
    }

    /** A pattern of a tag from begin to end mark, the shortest content between them. */
    public static Pattern buildPattern(String begin, String end) {
        return Pattern.compile(Pattern.quote(begin) + "(.*?)" + Pattern.quote(end), Pattern.DOTALL);
    }

    public static Pattern createFilterPattern(String begin, String end) {
        return buildPattern(begin, end);
    }

    /** Whether the text is a web address (http or https). */
    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    /** A tag mark as a regular expression that matches it literally. */
    public static String escapeTag(String mark) {
        return Pattern.quote(mark);
    }

    /** The text without its tags from begin to end mark. */
    public static String removeTagged(String begin, String end, String text) {
        return trimTagged(begin, end, text, 0);
    }

    /** The text keeping its first maxCount tags from begin to end mark and dropping the others. */
    public static String trimTagged(String begin, String end, String text, int maxCount) {
        if (text == null) {
            return null;
        }
        Matcher matcher = buildPattern(begin, end).matcher(text);
        StringBuilder out = new StringBuilder();
        int kept = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start());
            if (kept < maxCount) {
                out.append(matcher.group());
                kept++;
            }
            last = matcher.end();
        }
        return out.append(text.substring(last)).toString();
    }

    public static List<MediaInfo> collectMediaInfos(String content, Matcher matcher, String begin, String end) {
        return getMediaInfoList(content, matcher, begin, end);
    }

    /** Every tag the matcher finds in the content, in order. */
    public static List<MediaInfo> getMediaInfoList(String content, Matcher matcher, String begin, String end) {
        List<MediaInfo> list = new ArrayList<>();
        if (content == null || matcher == null) {
            return list;
        }
        while (matcher.find()) {
            String body = content.substring(matcher.start() + begin.length(), matcher.end() - end.length());
            list.add(new MediaInfo(matcher.start(), matcher.end(), body, begin, end));
        }
        return list;
    }
}
