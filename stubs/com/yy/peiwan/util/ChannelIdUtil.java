// Stand-in for the host app's request id helper (com.yy.peiwan.util.ChannelIdUtil): a new id each call.
package com.yy.peiwan.util;

import java.util.UUID;

public class ChannelIdUtil {
    public static String getRequestId() {
        return UUID.randomUUID().toString();
    }
}
