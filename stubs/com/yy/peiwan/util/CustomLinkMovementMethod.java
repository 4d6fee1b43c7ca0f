// Stand-in for the host app's link movement (com.yy.peiwan.util.CustomLinkMovementMethod): taps on clickable
// spans run them.
package com.yy.peiwan.util;

import android.text.method.LinkMovementMethod;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod instance;

    public static CustomLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }
}
