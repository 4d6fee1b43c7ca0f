package playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;

import playinfo.PlayInfo;

/** Posted when a stream's play status changes: the stream and its status now. */
public class VideoPlayStatusChangeEvent {
    public final PlayInfo playInfo;
    public final VideoPlayStatus status;
    public final VideoPlayStatus playStatus;

    public VideoPlayStatusChangeEvent(PlayInfo playInfo, VideoPlayStatus status) {
        this.playInfo = playInfo;
        this.status = status;
        this.playStatus = status;
    }
}
