// Stand-in for the host app's span movement (com.yy.peiwan.util.SpanMovementMethod): the link movement.
package com.yy.peiwan.util;

public class SpanMovementMethod {
    public static CustomLinkMovementMethod getInstance() {
        return CustomLinkMovementMethod.getInstance();
    }
}
