/*
 * Tracks whether the local mic is open, either through the live plugin controller (micOpen) or by
 * group audio publishing through the voice SDK (micOpenedToGroup), and makes those calls. Open
 * paths check audio auth, add the user to the mic-free speaker list, set a flag and dispatch
 * MicStateChangedEvent to the home store; close paths reverse these steps. In a channel, each open
 * or close also posts a bus event. A friend-channel MicStateEvent or a template change resets or
 * closes the mic.
 */
package com.duowan.mobile.basemedia.channel;

import app.extinfo.ChannelInfoHolder;

import micevent.MicChannelUpdatedEvent;

import micevent.MicStateEvent;

import voiceapi.VoiceAppController;

import loginauth.AudioAuthLoginApi;

import micstate.MicStateChangedEvent;

import ServiceLocator2.ServiceLocator;

import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStateStore;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.event.exp.LoginApi;
import com.yy.mobile.plugin.homeapi.store.HomeStoreRegistry;
import com.yy.mobile.sdkwrapper.VoiceSdkWrapper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import app.melvetec.channel.MelveTecChannelController;

public class SyriRelStateHelper extends EmptyEventCompat {

    private static final String TAG = "SyriRelStateHelper";

    /**
     * The two flags are set separately, and isMicActive reports their OR. Each open method refuses
     * to act while either flag is set, so through those methods at most one of them becomes true.
     */
    private boolean micOpen = false;
    private boolean micOpenedToGroup = false;

    /**
     * Last template id accepted by updateTemplateId; a change to a different id closes the mic.
     */
    private String templateId;

    private IMediaMicFreeCore micFreeCore;

    private EventBinder eventBinder;

    /**
     * Looks the service up lazily and caches it. While the lookup returns null it is retried on
     * each call, and callers treat null as having no speaker list.
     */
    private IMediaMicFreeCore getMicFreeCore(){
        if(micFreeCore == null){
            micFreeCore = (IMediaMicFreeCore) ServiceLocator.getService(IMediaMicFreeCore.class);
        }
        return micFreeCore;
    }

    public SyriRelStateHelper() {
        onEventBind();
    }

    private boolean isVaPending() {
        VoiceAppController voiceAppController = VoiceSdkWrapper.getInstance().getVoiceAppController();
        if (voiceAppController != null) {
            return voiceAppController.isVAPending();
        }
        return false;
    }

    private boolean isVaPublishing() {
        VoiceAppController voiceAppController = VoiceSdkWrapper.getInstance().getVoiceAppController();
        if (voiceAppController != null) {
            return voiceAppController.isVAPublishing();
        }
        return false;
    }

    /**
     * Clears both flags without calling the plugin, the voice SDK or the speaker list, and
     * dispatches no MicStateChangedEvent; in a channel it only posts a ChannelInfoHolder.
     */
    private void resetCloseState() {
        micOpen = false;
        micOpenedToGroup = false;

        if (getChannelState() == ChannelState.In_Channel) {
            Logger.info(TAG, "resetCloseState in channel");
            EventBus.getDefault().post(new ChannelInfoHolder(getCurrentChannelInfo()));
        } else {
            Logger.info(TAG, "resetCloseState not in channel");
        }
    }

    /**
     * Closes the plugin mic and then, if group publishing is also on, closes that too. When the
     * mic is already closed, it still posts a ChannelInfoHolder if in a channel.
     */
    public void closeMic() {
        if (isMicActive()) {
            boolean rmSpeaker = getMicFreeCore() != null && getMicFreeCore().delUserSpeakerLinkedList(); //离开麦克风不管是否删除成功都应尝试关闭mic。
            MelveTecChannelController entLivePluginCore = EntLivePluginUtils.getEntLivePluginCore();
            if (entLivePluginCore != null) {
                entLivePluginCore.closeMic();
            }
            // micOpen is cleared before the dispatch, so the event carries the new state. While
            // micOpenedToGroup is still true, the event reports the mic as active until
            // closeMicToGroup runs.
            micOpen = false;
            HomeStoreRegistry.store.dispatch(new MicStateChangedEvent(isMicActive()));

            Logger.debug(TAG, "closeMic: rmSpeaker=%s, isMicOpen=%s, isMicOpenedToGroup=%s", rmSpeaker, micOpen, micOpenedToGroup);
            // Because micOpen is already false here, closeMicToGroup cannot redirect back to
            // closeMic, so the two methods do not call each other endlessly.
            if (micOpenedToGroup) {
                closeMicToGroup();
            }
        } else {
            Logger.info(TAG, "closeMic: mic is already closed");
        }
        if (getChannelState() == ChannelState.In_Channel) {
            EventBus.getDefault().post(new ChannelInfoHolder(getCurrentChannelInfo()));
        }
    }

    /**
     * While the voice app is pending or publishing and micOpen is set, this delegates to closeMic
     * instead of stopping group publishing.
     */
    public void closeMicToGroup() {
        // When micOpen is false, this redirect is skipped even while the voice app is pending or
        // publishing.
        if ((isVaPending() || isVaPublishing()) && micOpen) {
            Logger.debug(TAG, "closeMicToGroup: isVAPublishPending=%s, isVAPublishing=%s, ->> openMic", isVaPending(), isVaPublishing());
            closeMic();
            return;
        }

        if (isMicActive()) {
            boolean rmSpeaker = getMicFreeCore() != null&&getMicFreeCore().delUserSpeakerLinkedList();    //离开麦克风不管是否删除成功都应尝试关闭mic。
            VoiceAppController voiceAppController = VoiceSdkWrapper.getInstance().getVoiceAppController();
            if (voiceAppController != null) {
                voiceAppController.stopPublishAudioToGroup();
            }
            micOpenedToGroup = false;
            HomeStoreRegistry.store.dispatch(new MicStateChangedEvent(isMicActive()));

            Logger.debug(TAG, "closeMicToGroup: rmSpeaker=%s, isMicOpen=%s, isMicOpenedToGroup=%s", rmSpeaker, micOpen, micOpenedToGroup);
        } else {
            Logger.info(TAG, "closeMicToGroup: mic is already closeed");
        }
        if (getChannelState() == ChannelState.In_Channel) {
            EventBus.getDefault().post(new ChannelInfoHolder(getCurrentChannelInfo()));
        }
    }

    public ChannelState getChannelState() {
        return ((ChannelStateStore) (Object) ChannelStoreRegistry.store.getState()).getChannelState();
    }

    public ChannelInfo getCurrentChannelInfo() {
        return ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    }

    public boolean isMicActive() {
        return micOpen || micOpenedToGroup;
    }

    @BusEvent
    public void onMicStateInfoEvent(MicStateEvent args) {
        ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        boolean isFriendChannel = (currentChannelInfo != null) && (ChannelInfo.ChannelType.FRIEND == currentChannelInfo.channelType);
        Logger.debug(TAG, "onMicStateInfoEventArgs: isFriend=%s, state=%s", isFriendChannel, args.state);
        if (isFriendChannel && args.state == 2) {
            resetCloseState();
        }
    }

    public boolean openMic() {
        return openMicWithOption(false);
    }

    /**
     * Returns false only when there is no login API or the user lacks audio auth. Otherwise it
     * returns true, even when the mic was already active and nothing was opened.
     */
    public boolean openMicWithOption(boolean hasVideo) {
        AudioAuthLoginApi loginApi = LoginApi.INSTANCE.getILoginApi();
        if (loginApi == null || !loginApi.hasAudioAuth(true, null)) {
            Logger.info(TAG, "openmic but user not has auth->" + (loginApi == null));
            return false;
        }

        if (isMicActive() == false) {
            boolean addSpeaker = getMicFreeCore() != null && getMicFreeCore().addUserSpeakerLinkedList();
            MelveTecChannelController entLivePluginCore = EntLivePluginUtils.getEntLivePluginCore();
            if (entLivePluginCore != null) {
                entLivePluginCore.openMic(hasVideo);
            }
            // Set after the plugin call without checking addSpeaker, so the flag becomes true even
            // when no plugin controller was found.
            micOpen = true;
            HomeStoreRegistry.store.dispatch(new MicStateChangedEvent(isMicActive()));

            Logger.debug(TAG, "openMic: addSpeaker=%s, isMicOpen=%s", addSpeaker, micOpen);
        } else {
            Logger.debug(TAG, "openMic: mic is already opened, isMicOpen=%s, isMicOpenedToGroup=%s", micOpen, micOpenedToGroup);
        }

        if (getChannelState() == ChannelState.In_Channel) {
            EventBus.getDefault().post(new MicChannelUpdatedEvent(getCurrentChannelInfo()));
        }
        return true;
    }

    public boolean openMicToGroup() {
        return openMicToGroupWithOption(false);
    }

    /**
     * While the voice app is pending or publishing, the plugin mic is opened instead of group
     * mode. hasVideo is dropped, because openMic passes false.
     */
    public boolean openMicToGroupWithOption( boolean hasVideo) {
        if (isVaPending() || isVaPublishing()) {
            Logger.debug(TAG, "openMicToGroup: isVAPublishPending=%s, isVAPublishing=%s, -->> openMic", isVaPending(), isVaPublishing());
            return openMic();
        }

        AudioAuthLoginApi loginApi = LoginApi.INSTANCE.getILoginApi();
        if (loginApi == null || !loginApi.hasAudioAuth(true, null)) {
            Logger.info(TAG, "openMicToGroup but user not has auth->" + (loginApi == null));
            return false;
        }

        // If micOpen is already set, group publishing is not started and the call still returns
        // true.
        if (isMicActive() == false) {
            boolean addSpeaker = getMicFreeCore() != null && getMicFreeCore().addUserSpeakerLinkedList();
            VoiceAppController voiceAppController = VoiceSdkWrapper.getInstance().getVoiceAppController();
            if (voiceAppController != null) {
                voiceAppController.startPublishAudioToGroup(hasVideo);
            }
            micOpenedToGroup = true;
            HomeStoreRegistry.store.dispatch(new MicStateChangedEvent(isMicActive()));

            Logger.debug(TAG, "openMicToGroup: addSpeaker=%s, isMicOpenedToGroup=%s", addSpeaker, micOpenedToGroup);
        } else {
            Logger.debug(TAG, "openMicToGroup: mic is already opened, isMicOpen=%s, isMicOpenedToGroup=%s", micOpen, micOpenedToGroup);
        }
        if (getChannelState() == ChannelState.In_Channel) {
            EventBus.getDefault().post(new MicChannelUpdatedEvent(getCurrentChannelInfo()));
        }
        return true;
    }

    /**
     * Example: stored "a" and new "a" return at once; new "b" closes whichever mic path is on and
     * then stores "b". An empty stored id never matches, so the first call closes any open mic.
     */
    public void updateTemplateId(String templateId) {
        Logger.debug(TAG, "updateTemplateId %s to %s, isMicOpen:%b, isMicOpenedToGroup:%b", this.templateId, templateId, micOpen, micOpenedToGroup);
        if (!StringUtils2.isEmpty(this.templateId) && this.templateId.equals(templateId)) {
            return;
        }

        if (micOpen) {
            closeMic();
        }
        // closeMic already calls closeMicToGroup when group publishing is on, so after it this
        // flag is false and the second close is skipped.
        if (micOpenedToGroup) {
            closeMicToGroup();
        }

        this.templateId = templateId;
    }

    /**
     * Creates the proxy once and reuses it; the guard in bindEvent stops repeated binds from
     * subscribing twice.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (this.eventBinder == null) {
            this.eventBinder = new MicStateEventProxy();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }
}
