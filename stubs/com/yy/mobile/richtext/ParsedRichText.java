// Stand-in for the host's parsed rich text (com.yy.mobile.richtext.ParsedRichText): the display
// text (tickets and emoticons as words, images kept), the same with images as "[图片]", the plain
// text without any rich part, and how many channel tickets the text holds.
package com.yy.mobile.richtext;

import java.util.List;

public class ParsedRichText {
    public final String text;
    public final String textWithImg;
    public final String plainText;
    public final int size;
    public final List<RichTextParser.ChannelSpan> spans;

    public ParsedRichText(String text, String textWithImg, String plainText, List<RichTextParser.ChannelSpan> spans) {
        this.text = text;
        this.textWithImg = textWithImg;
        this.plainText = plainText;
        this.spans = spans;
        this.size = spans.size();
    }
}
