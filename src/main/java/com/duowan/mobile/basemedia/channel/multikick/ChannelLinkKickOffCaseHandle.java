/*
 * Listens on the channel RxBus for two multi-kick signals, ChannelSessionSource and
 * MultiKickOffNotifyEventArgs, and hands each one to a ChannelLinkMultiKickOffCase on the main
 * thread. If the plugin core reports a MelveTec login user, the handler is a new host case.
 * Otherwise it is the case registered in ChannelLinkMultiKickOffCaseManager for the current
 * template's channel type. Subscriptions start in the constructor, so they begin when the
 * double-checked singleton is first built, which registerDefaultCases triggers after registering
 * its cases.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import sessevent.ChannelSessionSource;
import channelevent.MultiKickOffNotifyEventArgs;

import com.yy.mobile.RxBus;
import app.melvetec.channel.MelveTecChannelController;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil;
import com.duowan.mobile.basemedia.channel.basechannel.ChannelPayload;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 顶多处理类
 *
 *
 */
public class ChannelLinkKickOffCaseHandle extends EmptyEventCompat {
    private static final String TAG = "ChannelLinkKickOffCaseHandle";
    /**
     * Volatile so that threads passing the unlocked null check in getInstance see a fully
     * constructed instance.
     */
    private volatile static ChannelLinkKickOffCaseHandle instance;

    private ChannelLinkKickOffCaseHandle() {
        onEventBind();
        subscribeKickOffEvents();
    }

    /**
     * The disposables returned by subscribe are not stored, and nothing here disposes them.
     */
    private void subscribeKickOffEvents() {
        //顶子频道多推
        RxBus.getChannel().toObservable(ChannelSessionSource.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelSessionSource>() {
            @Override
            public void accept(ChannelSessionSource multiKickOffResEventArgs) throws Exception {
                if (multiKickOffResEventArgs == null) {
                    Logger.debug(TAG, "MultiKickOffResEventArgs == null, so return");
                    return;
                }
                // The template id is read again on every event, so a template change between kicks
                // can select a different case.
                String templateId = ChannelApi.Factory.get().getTemplateId();
                ChannelLinkMultiKickOffCase channelLinkMultiKickOffCase;
                MelveTecChannelController entLivePluginCore = EntLivePluginUtils.getEntLivePluginCore();
                // The host check runs before the template lookup. A MelveTec user gets the host
                // case, which posts the kick event without leaving the channel.
                if(entLivePluginCore != null && entLivePluginCore.isLoginUserMelveTec()){   //主播身份 走单独逻辑
                    channelLinkMultiKickOffCase = new ChannelLinkMelveTecHostMultiKickOffCase();
                }else{   //非主播身份
                    // The template id is mapped to a channel-type ordinal. An ordinal with no
                    // registration falls back to a new base case, which leaves the channel.
                    channelLinkMultiKickOffCase = ChannelLinkMultiKickOffCaseManager.getMultiKickOffCase(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                }
               if (channelLinkMultiKickOffCase != null) {
                    Logger.debug(TAG, "onCurrentMultiKick kick = " + multiKickOffResEventArgs);
                    ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo = new ChannelLinkMultiKickOffCaseInfo();
                    // The converted session becomes the payload. The shown case classes act on it
                    // only when it is a ChannelSessionInfo.
                    channelLinkMultiKickOffCaseInfo.object = ChannelProcessorUtil.toChannelSession(multiKickOffResEventArgs);
                    channelLinkMultiKickOffCase.channelLinkMultiCase(channelLinkMultiKickOffCaseInfo);
                }
            }
        }, RxUtils.errorConsumer("MultiKickOffResEventArgs"));

        //顶子频道多点踢人通知事件
        RxBus.getChannel().toObservable(MultiKickOffNotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MultiKickOffNotifyEventArgs>() {
            @Override
            public void accept(MultiKickOffNotifyEventArgs multiKickOffNotifyEventArgs) throws Exception {
                if (multiKickOffNotifyEventArgs == null) {
                    Logger.debug(TAG, "MultiKickOffNotifyEventArgs == null, so return");
                    return;
                }
                String templateId = ChannelApi.Factory.get().getTemplateId();
                ChannelLinkMultiKickOffCase channelLinkMultiKickOffCase;
                MelveTecChannelController entLivePluginCore = EntLivePluginUtils.getEntLivePluginCore();
                // Same host-or-template selection as the session path, so both signals reach the
                // same kind of case.
                if(entLivePluginCore != null && entLivePluginCore.isLoginUserMelveTec()){   //主播身份 走单独逻辑
                    channelLinkMultiKickOffCase = new ChannelLinkMelveTecHostMultiKickOffCase();
                }else{   //非主播身份
                   channelLinkMultiKickOffCase = ChannelLinkMultiKickOffCaseManager.getMultiKickOffCase(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                }
                if (channelLinkMultiKickOffCase != null) {
                    ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo = new ChannelLinkMultiKickOffCaseInfo();
                    // Notify events carry only data, which is wrapped in a ChannelPayload so that
                    // the case handlers take their NameValue branch.
                    ChannelPayload channelPayload = new ChannelPayload();
                    channelPayload.data = multiKickOffNotifyEventArgs.getData();
                    channelLinkMultiKickOffCaseInfo.object = channelPayload;
                    channelLinkMultiKickOffCase.channelLinkMultiCase(channelLinkMultiKickOffCaseInfo);
                }
            }
        },RxUtils.errorConsumer("MultiKickOffNotifyEventArgs"));
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, so construction
     * and subscribing happen once.
     */
    public static ChannelLinkKickOffCaseHandle getInstance(){
        if (instance == null) {
            synchronized (ChannelLinkKickOffCaseHandle.class) {
                if (instance == null) {
                    instance = new ChannelLinkKickOffCaseHandle();
                }
            }

        }
        return instance;
    }

}
