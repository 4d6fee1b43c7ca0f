// Stand-in for the host's copy helper under the name UserModelEvent (com.yy.mobile.util): puts the text
// on the clipboard, as ClipboardUtil does.
package com.yy.mobile.util;

import android.content.Context;

public final class UserModelEvent {
    private UserModelEvent() {
    }

    public static void copy(Context context, CharSequence text) {
        ClipboardUtil.copy(context, "text", text == null ? "" : text.toString());
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        copy(context, text);
    }
}
