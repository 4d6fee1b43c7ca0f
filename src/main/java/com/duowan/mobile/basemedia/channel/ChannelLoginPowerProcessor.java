/*
 * Singleton that tracks text-ban events on the live channel and answers role questions for the
 * logged-in user. Text-ban events are checked against the current channel from ChannelProcessor
 * and, for types 1 and 2, reposted on the EventBus as a TimedIdsFlag built from the user's power
 * info. Role queries combine the power info fetched through ChannelApi with the current channel's
 * top and sub sid, re-reading both on every call. Role changes are forwarded to the session layer
 * only while logged in.
 */
package com.duowan.mobile.basemedia.channel;

import app.extinfo.TimedIdsFlag;
import app.live.pluginapi.LiveChannelHolder;

import sessevent.ForbitTextEventArgs;
import channelevent.MicAudioEvent;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.utils.RolesChangeFeedbackUtils;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * define as {@link ChannelLoginPowerApi}.
 */
public enum ChannelLoginPowerProcessor implements EventCompat, ChannelLoginPowerApi {
    INSTANCE;

    private final static String TAG = "ChannelLoginPowerProcessor";

    /**
     * Subscriptions are made once, when INSTANCE is first used, and are delivered on the Android
     * main thread; their Disposables are not kept.
     */
    private ChannelLoginPowerProcessor() {
        Logger.info(TAG, "init");
        onEventBind();
        initRxEvent();
    }

    private void initRxEvent() {

        LiveChannelHolder.getChannel().toObservable(ForbitTextEventArgs.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForbitTextEventArgs>() {
                    public void accept(ForbitTextEventArgs event) {
                        parseForbitTextEvent(event);
                    }
                }, RxUtils.errorHandler("ForbitTextEventArgs"));

        LiveChannelHolder.getChannel().toObservable(MicAudioEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MicAudioEvent>() {
                    public void accept(MicAudioEvent event) {
                        parseChangeUsersInSpeakWhiteListEvent(event);
                    }
                }, RxUtils.errorHandler("ChangeUsersInSpeakWhiteListEventArgs"));
    }

    private void parseChangeUsersInSpeakWhiteListEvent(MicAudioEvent event) {
    }

    private void parseForbitTextEvent(ForbitTextEventArgs event) {

        if (event == null) {
            Logger.info(TAG, "ForbitTextEventArgs == null, so return");
            return;
        }
        // The power info supplies the topSid, subSid and userId of the posted flag, while the
        // channel match below uses ChannelProcessor's current channel, so the two come from
        // different sources.
        ChannelLoginUserPowerInfo channelLoginUserPowerInfo = getCurrentChannelLoginUserPowerInfo();

        ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        // Both top and sub sid must match the current channel; events for any other channel are
        // dropped without logging.
        if (event.getTopSid() == currentChannelInfo.topSid && event.getSubSid() == currentChannelInfo.subSid) {

            // Types 1 and 2 post the same TimedIdsFlag, carrying the current channel's
            // disableAllText; any other type posts nothing but is still logged below.
            if (event.getType() == 1) {
                EventBus.getDefault().post(new TimedIdsFlag(channelLoginUserPowerInfo.topSid, channelLoginUserPowerInfo.subSid, channelLoginUserPowerInfo.userId, currentChannelInfo.disableAllText));

            } else if (event.getType() == 2) {
                EventBus.getDefault().post(new TimedIdsFlag(channelLoginUserPowerInfo.topSid, channelLoginUserPowerInfo.subSid, channelLoginUserPowerInfo.userId, currentChannelInfo.disableAllText));
            }

            Logger.info(TAG, "onSetChannelText mTopSid = " + event.getTopSid() + " mSubSid = " + event.getSubSid() + " mAdmin =" + event.getAdmin() + " currentChannelInfo.disableAllText = " + currentChannelInfo.disableAllText);
        }
    }

    /**
     * No caching here: every call goes through ChannelApi.Factory, so the result reflects whatever
     * that API currently holds.
     */
    @Override
    public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        return ChannelApi.Factory.get().getCurrentChannelLoginUserPowerInfo();
    }

    /**
     * Each of these role checks reads the current channel from ChannelProcessor on every call and
     * asks the power info about that exact top and sub sid pair.
     */
    @Override
    public boolean isChannelAdmin() {
        ChannelInfo mChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        return this.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(mChannelInfo.topSid, mChannelInfo.subSid);
    }

    @Override
    public boolean isChannelMA() {
        ChannelInfo mChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        return this.getCurrentChannelLoginUserPowerInfo().isChannelMA(mChannelInfo.topSid, mChannelInfo.subSid);
    }

    @Override
    public boolean isChannelOW() {
        ChannelInfo mChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        return this.getCurrentChannelLoginUserPowerInfo().isChannelOW(mChannelInfo.topSid, mChannelInfo.subSid);
    }

    @Override
    public boolean isChannelPOLICE() {
        ChannelInfo mChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        return this.getCurrentChannelLoginUserPowerInfo().isChannelPOLICE(mChannelInfo.topSid, mChannelInfo.subSid);
    }

    @Override
    public boolean isChannelVP() {
        ChannelInfo mChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        return this.getCurrentChannelLoginUserPowerInfo().isChannelVP(mChannelInfo.topSid, mChannelInfo.subSid);
    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {
    }

    /**
     * Argument order changes on the way through: changeUserRole takes userId first, then topSid
     * and subSid, with roler and isAdmin passed unchanged. After the request, userId is recorded
     * as the anchor id in RolesChangeFeedbackUtils. When not logged in, neither step happens and
     * only a log line is written.
     */
    @Override
    public void setUserChannelRoler(long topSid, long subSid, long userId, int roler, int isAdmin) {
        if (LoginHelper.isLogin()) {
            SessionHolder.SessionProvider.getInstance().changeUserRole(userId, topSid, subSid, roler, isAdmin);
            RolesChangeFeedbackUtils.getInstance().setAnchorId(userId);
        } else {
            Logger.info(TAG, "setUserChannelRoler userId is on login");
        }
    }
}
