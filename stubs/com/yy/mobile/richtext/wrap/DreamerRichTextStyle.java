// Stand-in for the host's rich-text styles (com.yy.mobile.richtext.wrap.DreamerRichTextStyle): each
// style has its own set of rich-text filters.
package com.yy.mobile.richtext.wrap;

public enum DreamerRichTextStyle {
    CHANNEL_CHAT, PC_BASIC_CHANNEL_CHAT
}
