// Stand-in for the live SDK's publisher event handler (tv.athena.live.api.stream): each event is ignored unless the handler takes it.
package tv.athena.live.api.stream;

import tv.athena.live.streamanagerchor.bean.OnPublisherLag;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats;

public interface PublisherEventHandlerEx {
    default void onAudioCaptureErrorEvent(long uid, int errorType) {
    }

    default void onConnectionStatus(int status) {
    }

    default void onFirstLocalAudioFrameSent(int elapsed) {
    }

    default void onFirstLocalVideoFrameSent(int elapsed) {
    }

    default void onLocalVideoStats(YLKLocalVideoStats stats) {
    }

    default void onPublishAudioParams(int thunderProfile, String params) {
    }

    default void onPublishAuthFailed(boolean publish, int bizAuthStreamType, int bizAuthResult) {
    }

    default void onPublishFailed(int streamType, int code, String message) {
    }

    default void onPublishLagNotify(OnPublisherLag lag) {
    }

    default void onPublishSdkAuthResult(int result) {
    }

    default void onPublishSuccess(int streamType) {
    }

    default void onSeiSendFail(int result) {
    }

    default void onStartPublish(int streamType) {
    }

    default void onStopPublish(int streamType) {
    }

    default void onSwitchQualityFail() {
    }

    default void onVideoDownloadPackageLossRate(int rxPacketLossRate, int lastmileDelay) {
    }

    default void onVideoEncodeResolution(int width, int height) {
    }

    default void onVideoEncodeType(VideoEncoderType type) {
    }

    default void onVideoPackBitrate(int sendBitrate, int receiveBitrate) {
    }

    default void onVideoUploadPackageLossRate(int txPacketLossRate, int lastmileDelay) {
    }

    default void onVideoUploadRateEvent(int bitrate, int frameRate) {
    }
}
