// Stand-in for the host's rich-text parser (com.yy.mobile.richtext.RichTextParser2): as
// RichTextParser, and for XML messages (<msg>...</msg>) their text.
package com.yy.mobile.richtext;

import android.text.Html;

import java.util.regex.Pattern;

public final class RichTextParser2 {
    private static final Pattern XML = Pattern.compile("(?s)^\\s*(<\\?xml[^>]*>\\s*)?<(\\w+)[^>]*>.*</\\2>\\s*$");

    private RichTextParser2() {
    }

    public static boolean isXml(CharSequence text) {
        return text != null && XML.matcher(text).matches();
    }

    public static boolean isXmlText(CharSequence text) {
        return isXml(text);
    }

    /** A parsed XML message: its text (also read as content). */
    public static final class XmlText {
        public final String text;
        public final String content;

        XmlText(String text) {
            this.text = text;
            this.content = text;
        }
    }

    /** The text of an XML message, its tags taken out and entities decoded; other text as it is. */
    public static XmlText parseXml(CharSequence text) {
        String source = RichTextHelper.normalize(text).toString();
        if (!isXml(source)) {
            return new XmlText(source);
        }
        String withoutDeclaration = source.replaceFirst("^\\s*<\\?xml[^>]*>", "");
        return new XmlText(Html.fromHtml(withoutDeclaration.replaceAll("<[^>]+>", ""), Html.FROM_HTML_MODE_LEGACY).toString().trim());
    }

    public static boolean isRichText(CharSequence text) {
        return isXml(text) || RichTextParser.isRichText(text);
    }

    public static boolean isRichTextMessage(CharSequence text) {
        return isRichText(text);
    }

    public static boolean hasEmot(CharSequence text) {
        return text != null && RichTextHelper.EMOTICON.matcher(text).find();
    }

    public static ParsedRichText parse(CharSequence text) {
        return RichTextParser.parse(parseXml(text).text);
    }

    public static ParsedRichText parseRichText(CharSequence text) {
        return parse(text);
    }
}
