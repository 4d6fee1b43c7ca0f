// Stand-in for the stream SDK wrapper's video size entity (com.yy.mobile.sdkwrapper.flowmanagement): the decoded or announced size of a video and the view it is laid out in.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class VideoSizeInfo {
    /** Where a size change came from: the decoder or the stream's announcement. */
    public enum ChangeFrom {
        VIDEO_DECODE,
        VIDEO_STREAM
    }

    public int micNo;
    public int videoWidth;
    public int videoHeight;
    public boolean updateUi;
    public ChangeFrom changeFrom;
    public ClientType clientType;

    public int videoCount;
    public int streamCount;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public int canvasWidth;
    public int canvasHeight;
    public int containerWidth;
    public int containerHeight;
    public int meIndex;
    public int isOnRightHalf;
    public boolean portrait;
    public boolean landscape;
    public boolean adjusted;
    public boolean rotated;
    public boolean isPortraitSource;
    public boolean isLinked;
    public boolean isFullScreen;
    public boolean forceVertical;
    public boolean isShouldRefresh;
    public VideoSizeInfo videoInfo;

    public VideoSizeInfo() {
    }

    public VideoSizeInfo(int micNo, int videoWidth, int videoHeight, boolean updateUi, ChangeFrom changeFrom, ClientType clientType) {
        this.micNo = micNo;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.updateUi = updateUi;
        this.changeFrom = changeFrom;
        this.clientType = clientType;
        this.videoCount = 1;
        this.videoInfo = this;
    }

    @Override
    public String toString() {
        return "VideoSizeInfo{micNo=" + micNo + ", video=" + videoWidth + "x" + videoHeight + ", videoCount=" + videoCount
                + ", streamCount=" + streamCount + ", size=" + width + "x" + height + ", changeFrom=" + changeFrom + "}";
    }
}
