// Stand-in for the stream SDK wrapper's media channel (com.yy.mobile.sdkwrapper.flowmanagement): remembers which channel's media the audience joined and has the live-kit channel (liveapi.ApiHolder) tell its join listeners; no stream is pulled here.
package com.yy.mobile.sdkwrapper.flowmanagement.api.channel;

import actbar.ActBarVisibleEvent;
import joinrequest.ChannelJoinRequest;
import liveapi.ApiHolder;

public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    private Object currentPlayInfo;
    private Object joinRequest;
    private Object stream;
    private boolean needAudio;
    private boolean mixStream;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void joinChannel(Object playInfo, String videoStream, boolean needAudio) {
        currentPlayInfo = playInfo;
        join(playInfo, videoStream, needAudio, true);
    }

    public synchronized void joinMixStream(Object request, String videoStream, boolean needAudio) {
        join(request, videoStream, needAudio, true);
    }

    public synchronized void joinOriginStream(Object request, byte[] originalVideoStream, boolean needAudio) {
        join(request, originalVideoStream, needAudio, false);
    }

    private void join(Object request, Object videoStream, boolean audio, boolean mix) {
        joinRequest = request;
        stream = videoStream;
        needAudio = audio;
        mixStream = mix;
        FlowChannelManager.getInstance().joined();
        if (request instanceof ChannelJoinRequest) {
            ChannelJoinRequest join = (ChannelJoinRequest) request;
            ApiHolder.api.getLiveKitChannelComponentApi().onJoined(join.getTopSid(), join.getSubSid());
        } else if (request instanceof ActBarVisibleEvent) {
            ActBarVisibleEvent join = (ActBarVisibleEvent) request;
            ApiHolder.api.getLiveKitChannelComponentApi().onJoined(join.getTopSid(), join.getSubSid());
        }
    }

    /** The play info of the channel joined last, typed as the caller reads it; null after leaving. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getCurrentPlayInfo() {
        return (T) currentPlayInfo;
    }

    public synchronized boolean isInChannel() {
        return joinRequest != null;
    }

    public synchronized boolean isMixStream() {
        return mixStream;
    }

    public synchronized boolean isNeedAudio() {
        return needAudio;
    }

    public synchronized void leave() {
        currentPlayInfo = null;
        joinRequest = null;
        stream = null;
        FlowChannelManager.getInstance().leaveChannel();
        ApiHolder.api.getLiveKitChannelComponentApi().onLeft();
    }

    public void leaveChannel() {
        leave();
    }
}
