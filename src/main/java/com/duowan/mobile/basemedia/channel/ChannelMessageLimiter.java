/*
 * Throttles channel messages with a fixed one-second window counter that canSendMessageNative and
 * onReceiveMessage share. The limit is 5 or 10 per second depending on phone type, and is set at
 * construction and again on each onPhoneTypeChange. Received messages that pass the limit are
 * posted on RxBus as RoomSeatEventArgs.
 */
package com.duowan.mobile.basemedia.channel;

import roomevent.RoomSeatEventArgs;

import user.ChannelCore;

import com.yy.common.util.AppConfig;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.RxBus;

import msglimit.Limiter;

public class ChannelMessageLimiter implements Limiter {

    private static final int HIGH_END_SEND_LIMIT = 10;

    private static final int LOW_END_SEND_LIMIT = 5;

    private int sendLimit;

    private long windowStartMillis = 0;

    private int sendCount = 0;

    public ChannelMessageLimiter() {
        onPhoneTypeChange();
    }

    // 每秒最多放行 sendLimit 条消息
    private boolean checkSendRate() {
        // The first call after a window ends opens a new window at that moment with a count of 1.
        // With a limit of 5, calls 2 to 5 within that second pass, and the sixth and later calls
        // fail.
        long curr = System.currentTimeMillis();
        if (curr - windowStartMillis >= 1000) {
            windowStartMillis = curr;
            sendCount = 1;
            return true;
        } else if (++sendCount <= sendLimit) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canSendMessageNative(long uid) {
        //自己的消息不限流, 其他消息按频率过滤
        if (LoginHelper.isLogin() && uid == LoginHelper.getUserId()) {
            return true;
        } else {
            return checkSendRate();
        }
    }


    @Override
    public void onPhoneTypeChange() {
        // A phoneType below 2 gives 5 per second; any other value gives 10.
        sendLimit = AppConfig.getInstance().phoneType < 2 ? LOW_END_SEND_LIMIT : HIGH_END_SEND_LIMIT;
    }

    //按频率过滤收到的消息
    @Override
    public void onReceiveMessage(ChannelCore core) {
        if (core == null) {
            return;
        }
        if (checkSendRate()) {
            RxBus.getDefault().post(new RoomSeatEventArgs(core));
        }
    }
}
