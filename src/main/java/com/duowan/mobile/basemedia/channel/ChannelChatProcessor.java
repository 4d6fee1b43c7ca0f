/*
 * Singleton that subscribes to two live-channel event streams on the Android main thread and turns
 * them into chat callbacks and send-feedback posts. Incoming channel messages are filtered to the
 * current sub-channel or a subscribed one. They are then handed to a ChannelMessageThrottle
 * through the ChannelMessageCallback interface and, when the sender is the logged-in user,
 * followed by a success feedback event. Send-result events are mapped to ChannelOpCodes and posted
 * as feedback on the EventBus unless mapping throws. Both subscriptions are created once, in the
 * constructor.
 */
package com.duowan.mobile.basemedia.channel;

import channelevent.ChannelDetailProvider;
import channelevent.ChannelInfoProvider;

import app.zenbeza.ChannelMessageCallback;
import app.channelmodel.ChannelOpCodes;
import app.live.pluginapi.LiveChannelHolder;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelChatApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * define as {@link ChannelChatApi}.
 */
public enum ChannelChatProcessor implements EventCompat, ChannelChatApi {
    INSTANCE;

    private final static String TAG = "ChannelChatProcessor";

    private ChannelMessageCallback mChannelMsgReceiver;

    /**
     * Runs once, when INSTANCE is first used. The receiver is assigned before initRxBusEvent so
     * that events delivered through the main-thread scheduler find it set. The returned
     * Disposables are not kept, so nothing here ends the subscriptions.
     */
    private ChannelChatProcessor() {
        Logger.info(TAG, "init");
        onEventBind();
        mChannelMsgReceiver = new ChannelMessageThrottle();
        initRxBusEvent();
    }

    private void initRxBusEvent() {

        LiveChannelHolder.getChannel().toObservable(ChannelInfoProvider.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelInfoProvider>() {
                    public void accept(ChannelInfoProvider event) {


                        if (event == null) {
                            Logger.info(TAG, "ReceiveChannelMsgEventArgs == null, so return");
                            return;
                        }

                        // The event's sid passes if it equals the current sub-channel sid or
                        // appears in the subscribed multi-channel list. For example, with current
                        // subSid 200 and subscribed list [300], sids 200 and 300 pass and 400 is
                        // dropped silently.
                        long msgTopSid = event.getSid();
                        long currentSubSid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
                        if (msgTopSid != currentSubSid &&!ChannelApi.Factory.get().getSubscribedMutiChannelSSidList().contains(msgTopSid)) {
                            return;
                        }
                        if(mChannelMsgReceiver != null) {
                            mChannelMsgReceiver.onReceiveMessage(ChannelDataMapper.toChannelSnapshot(event));
                            // Runs only after the message has reached the receiver, so success
                            // feedback always follows delivery.
                            notifySuccessEvent(event);
                        }

                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e) {
                        Logger.error(TAG, "ReceiveChannelMsgEventArgs error ", e);
                    }
                });

        LiveChannelHolder.getChannel().toObservable(ChannelDetailProvider.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelDetailProvider>() {
                    public void accept(ChannelDetailProvider event) {
                        if (event == null) {
                            Logger.info(TAG, "SendMsgResEventArgs == null, so return");
                            return;
                        }
                        // Catching here keeps a mapping or posting exception from reaching the
                        // RxJava error path, which would end this subscription.
                        try{
                            ChannelOpCodes textChatRes = ChannelDataMapper.toChannelDetail(event);
                            Logger.debug(TAG, "textChatRes.uid: %d, LoginUtil.getUid(): %d", textChatRes.timestamp, LoginHelper.getUid());
                            if (textChatRes.timestamp == LoginHelper.getUid()) {
                                Logger.info(TAG, "SendMsgResEventArgs: send message failed, reason = " + textChatRes.status);
                            }
                            // Posted for every mapped result, whether or not the timestamp matched
                            // the uid; the match above only adds a log line.
                            EventBus.getDefault().post(new IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(textChatRes));
                        }catch (Throwable t) {
                            Logger.error(TAG, t);
                        }

                    }
                }, RxUtils.errorHandler(TAG, "SendMsgResEventArgs error"));
    }



    /**
     * Posts feedback only for messages whose uid equals the logged-in user's, building a fresh
     * ChannelOpCodes with status 0 as the success value.
     */
    private void notifySuccessEvent(ChannelInfoProvider event) {
        if (LoginHelper.isLogin() && event.getUid() == LoginHelper.getUid()){
            ChannelOpCodes notify = new ChannelOpCodes();
            notify.status = 0;
            Logger.debug(TAG, "notify send message Success msg=%s", event.getMsg());
            EventBus.getDefault().post(new IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(notify));
        }
    }

    @Override
    public ChannelMessageCallback getChannelMessageReceiver() {
        return mChannelMsgReceiver;
    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {
    }
}
