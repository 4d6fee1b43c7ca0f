/*
 * Sends free-mode usage statistics through the StatisticsReporter found in ServiceLocator.
 * Entering free mode records an entry count and starts a "FreeSchemaTime" timer, and overEvent
 * ends that timer.
 */
package com.duowan.mobile.basemedia.channel;

import ServiceLocator2.ServiceLocator;

import app.statistics.StatisticsReporter;

import com.yy.mobile.bizmodel.login.LoginHelper;
import com.garvato.core.channel.ChannelInfo;

public enum ChannelFreeModeStatistic {
    INSTANCE;
    private final static String TAG = "ChannelFreeModeStatistic";

    public void overEvent(ChannelInfo info) {
        if (info.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class)).sendEventTimeStatisticEnd(LoginHelper.getUid(), "FreeSchemaTime");
        }
    }

    /**
     * Fires only on a transition into Free_Mode for a channel whose type is not NULL_TYPE. Staying
     * in free mode sends nothing, which is why the previous info is needed to tell the cases
     * apart.
     */
    public void startEvent(ChannelInfo old, ChannelInfo newInfo) {
        if (ChannelInfo.ChannelType.NULL_TYPE != newInfo.channelType) {
            if (ChannelInfo.ChannelMode.Free_Mode == newInfo.channelMode && old.channelMode != newInfo.channelMode) {
                ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class)).sendEventStatistic(LoginHelper.getUid(), "FreeSchemaIn");
                ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class)).sendEventTimeStatisticBegin("FreeSchemaTime");
            }
        }

    }
}
