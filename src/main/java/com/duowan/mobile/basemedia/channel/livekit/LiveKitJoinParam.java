/*
 * Carries the parameters for joining a LiveKit channel: the top and sub channel ids, either a
 * video stream name or raw stream bytes, and an audio flag. Each constructor sets only its own
 * arguments and leaves the other fields at their defaults.
 */
package com.duowan.mobile.basemedia.channel.livekit;

public class LiveKitJoinParam {
    public long topSid;
    public long subSid;
    /**
     * Defaults to empty rather than null, so constructors without a stream string leave it empty.
     */
    public String videoStream = "";
    /**
     * Audio is requested unless a constructor is given needAudio false.
     */
    public boolean needAudio = true;
    /**
     * Stays null unless a byte-array constructor is used. No single constructor sets both this and
     * videoStream.
     */
    public byte[] originalVideoStream = null;

    public LiveKitJoinParam(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public LiveKitJoinParam(long topSid, long subSid, String videoStream) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.videoStream = videoStream;
    }

    public LiveKitJoinParam(long topSid, long subSid, String videoStream, boolean needAudio) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.videoStream = videoStream;
        this.needAudio = needAudio;
    }

    public LiveKitJoinParam(long topSid, long subSid, boolean needAudio) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.needAudio = needAudio;
    }

    public LiveKitJoinParam(long topSid, long subSid, byte[] originalVideoStream) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.originalVideoStream = originalVideoStream;
    }

    public LiveKitJoinParam(long topSid, long subSid, byte[] originalVideoStream, boolean needAudio) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.originalVideoStream = originalVideoStream;
        this.needAudio = needAudio;
    }

    @Override
    public String toString() {
        // The byte array is concatenated directly, so it prints as the array's type and identity
        // hash, not its contents.
        return "LiveKitJoinParam{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", videoStream='" + videoStream + '\'' +
                ", needAudio=" + needAudio +
                ", originalVideoStream=" + originalVideoStream +
                '}';
    }
}
