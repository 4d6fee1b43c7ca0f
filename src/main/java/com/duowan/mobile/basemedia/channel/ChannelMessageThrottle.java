/*
 * Rate-limits channel messages with a fixed one-second window. Two paths share that window: native
 * send checks through canSendMessageNative, and incoming snapshots through onReceiveMessage, which
 * posts a ChannelSnapshotEvent only when the window has room. Because both paths use the same
 * counter, incoming traffic also uses up send budget. The constructor sets the per-second limit
 * from the device level, and onPhoneTypeChange sets it again.
 */
package com.duowan.mobile.basemedia.channel;

import messageevent.ChannelSnapshotEvent;

import message.ChannelSnapshot;

import app.zenbeza.ChannelMessageCallback;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;

public class ChannelMessageThrottle implements ChannelMessageCallback {

    private long windowStartMillis = 0;
    private int messagesInWindow = 0;
    private int messagesPerSecondLimit;
    private static final int LOW_END_LIMIT = 5;
    private static final int HIGH_END_LIMIT = 10;

    public ChannelMessageThrottle() {
        onPhoneTypeChange();
    }

    /**
     * A call at least 1000 ms after windowStartMillis opens a new window and counts as its first
     * message; otherwise the count rises, even for refused calls. Example with limit 5: calls 1 to
     * 5 within the window pass, the sixth returns false, and calls pass again once 1000 ms have
     * elapsed.
     */
    private boolean allowSend() {
        long now = System.currentTimeMillis();
        if (now - windowStartMillis >= 1000) {
            windowStartMillis = now;
            messagesInWindow = 1;
            return true;
        }
        messagesInWindow++;
        return messagesInWindow <= messagesPerSecondLimit;
    }

    @Override
    public boolean canSendMessageNative(long uid) {
        // The logged-in user's own uid always passes and does not use up the window.
        if (LoginHelper.isLogin() && uid == LoginHelper.getUserId()) {
            return true;
        }
        return allowSend();
    }

    @Override
    public void onPhoneTypeChange() {
        // A device level below 2 gives 5 messages per second; any other level gives 10.
        messagesPerSecondLimit = AppContextHolder.getInstance().deviceLevel < 2
                ? LOW_END_LIMIT
                : HIGH_END_LIMIT;
    }

    @Override
    public void onReceiveMessage(ChannelSnapshot snapshot) {
        if (snapshot == null) return;
        if (allowSend()) {
            EventBus.getDefault().post(new ChannelSnapshotEvent(snapshot));
        }
    }
}
