package com.yy.mobile.plugin.fennero.core.utils;

/**
 * Where a rich text is shown; handed to the rich-text view as the source of its spans, so that a
 * click on a span can tell where it came from.
 */
public enum RichTextType {
    NormalChat,
    BroadcastChat,
    SysChat,
    ChannelNotice,
    PrivateChat
}
