// Stand-in for the host's rich-text helper (com.yy.mobile.richtext.RichTextUtils): group ticket
// spans, and the text without its rich parts (see RichTextHelper).
package com.yy.mobile.richtext;

public final class RichTextUtils {
    private RichTextUtils() {
    }

    /** A group ticket in a text: the group's alias id and where the text came from. */
    public static class GroupTicketSpan {
        public final long aliasId;
        public final Object source;

        public GroupTicketSpan(long aliasId, Object source) {
            this.aliasId = aliasId;
            this.source = source;
        }

        @Override
        public String toString() {
            return "GroupTicketSpan{aliasId=" + aliasId + ", source=" + source + "}";
        }
    }

    /** Whether only white space is left once the rich parts are taken out. */
    public static boolean isBlank(CharSequence text) {
        return RichTextHelper.PATTERN.matcher(RichTextHelper.normalize(text)).replaceAll("").trim().isEmpty();
    }

    /** The text with each rich part replaced. */
    public static String replace(String text, String replacement) {
        return RichTextHelper.PATTERN.matcher(RichTextHelper.normalize(text)).replaceAll(replacement == null ? "" : replacement);
    }
}
