/*
 * Reacts to a channel-info update that moves from an untyped MicQueue_Mode channel to a typed one.
 * In that case it first sends an IM_TO_UPDATE_CHANNEL_INFO intent through SmallMessenger, if
 * HpInitManager reports it has finished. It then calls addChannelList on MelveTecChannelController
 * when isPluginCLoaded is true and the controller is registered with ServiceLocator. Any other
 * transition does nothing.
 */
package com.duowan.mobile.basemedia.channel;

import ServiceLocator2.ServiceLocator;

import android.content.Intent;
import android.text.TextUtils;

import app.melvetec.channel.MelveTecChannelController;

import com.yy.mobile.init.HpInitManager;
import com.yy.mobile.small.SmallMessenger;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;

public enum ChannelUpdateImInfo {
    INSTANCE;

    private static final String TAG = "ChannelUpdateImInfo";

    public void upDateImIfoEvent(ChannelInfo lastChannelInfo, ChannelInfo channelInfo) {
        ChannelInfo.ChannelMode mode = lastChannelInfo.channelMode;
        // All three parts must hold: the last type is NULL_TYPE, the last mode is MicQueue_Mode,
        // and the new type is not NULL_TYPE. For example, an update from NULL_TYPE to NULL_TYPE is
        // ignored.
        if ((lastChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) && (mode == ChannelInfo.ChannelMode.MicQueue_Mode) && channelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {
            if (HpInitManager.INSTANCE.isFinishRan()) {
                Intent intent2;
                try {
                    intent2 = new Intent("IM_TO_UPDATE_CHANNEL_INFO");

                    intent2.putExtra("channel_info_topsid", channelInfo.topSid);
                    intent2.putExtra("channel_info_data2", "");
                    intent2.putExtra("channel_info_data3", "");
                    // A missing or empty channel name is sent as an empty string, so data1 is set
                    // on every intent sent here, as data2 and data3 are.
                    if (!TextUtils.isEmpty(channelInfo.channelName)) {
                        intent2.putExtra("channel_info_data1", channelInfo.channelName);
                    } else {
                        intent2.putExtra("channel_info_data1", "");
                    }
                    SmallMessenger.send(intent2, null);
                } catch (Throwable t) {
                    Logger.error(TAG, t);
                }
            }


            // This step runs even when the intent was skipped because init had not finished.
            boolean isPluginCLoad = ChannelProcessor.INSTANCE.isPluginCLoaded();
            if (isPluginCLoad && ServiceLocator.getService(MelveTecChannelController.class) != null) {
                ((MelveTecChannelController)ServiceLocator.getService(MelveTecChannelController.class)).addChannelList();
            }
            Logger.info(TAG, "upDateImIfoEvent  is this one  pluginC load = " + isPluginCLoad);
        }
    }

}
