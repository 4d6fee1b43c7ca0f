/*
 * Registers video statistics hooks and forwards orientation and leave-channel signals to
 * VideoDoStatistics. The constructor first binds a ReadyLeaveEventBinder to this core, so
 * onReadyLeaveChannel can receive ChannelBaseParam events. It then registers a VideoDoCallback
 * whose methods answer orientation, channel state, template and token queries by reading
 * IBasicFunctionCore and ChannelApi each time they are called.
 */
package com.duowan.mobile.basemedia.pcu;

import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
import app.liveroom.OrientationController;

import ServiceLocator2.ServiceLocator;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.zalvanix.statistics.videodo.VideoDoStatistics;
import com.yy.zalvanix.statistics.videodo.diff.VideoDoCallback;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.ChannelState;

@DontProguardClass
@DartsRegister(dependent = OrientationController.class)
public class MediaVideoPcuCoreImpl extends AbstractBaseCore implements OrientationController {
    /**
     * Created lazily in onEventBind and reused on later bind calls rather than replaced.
     */
    private EventBinder mEventBinder;

    private static final String TAG = "MediaVideoPcuCoreImpl";
    public MediaVideoPcuCoreImpl() {
        onEventBind();
        Logger.info(TAG, "init");
        VideoDoStatistics.getInstance().registerCallback(new VideoDoCallback() {
            @Override
            public int getScreenOrientation() {
                final IBasicFunctionCore core = ServiceLocator.getService(IBasicFunctionCore.class);
                // When IBasicFunctionCore is not registered, the callback falls back to 1 instead
                // of failing.
                return core != null ? core.getScreenOrientation() : 1;
            }

            @Override
            public boolean notInSignalChannel() {
                return ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel;
            }

            @Override
            public boolean isNewGeneralHit() {
                // Any throwable from ChannelApi is logged and turned into false, as is a null
                // template id; only a template id equal to "0" yields true.
                try {
                    String templateId = ChannelApi.Factory.get().getTemplateId();
                    return templateId != null && templateId.equals("0");
                } catch (Throwable e) {
                    Logger.error(TAG, e);
                }
                return false;
            }

            @Override
            public String getReToken() {
                return ChannelApi.Factory.get().getReToken();
            }
        });
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new ReadyLeaveEventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The binder exists only if onEventBind has run, so unbinding before binding does nothing.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    @Override
    public void changeOrientation(int orientation) {
        VideoDoStatistics.getInstance().setOrientation(orientation);
    }

    @BusEvent(sync = true)
    public void onReadyLeaveChannel(ChannelBaseParam channelBaseParam) {
        Logger.info(TAG, "onReadyLeaveChannel");
        VideoDoStatistics.getInstance().leaveChannel();
    }
}
