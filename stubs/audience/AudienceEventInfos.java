// Stand-in for the live SDK's audience event infos (tv.athena live SDK, imported as
// audience.AudienceEventInfos): the holders the audience and player events carry. Streams, players
// and the network are not rebuilt, so no event carries data here.
package audience;

public final class AudienceEventInfos {
    private AudienceEventInfos() {
    }

    /** The anchor's IP kind: 1 IPv4, 2 IPv6. */
    public static class AnchorSysIpInfo {
        public int ipType;
    }

    public static class AudioRenderVolumeInfo {
    }

    public static class AudioStreamStatusInfo {
    }

    public static class CdnIpInfo {
    }

    public static class CdnPlayNoFastPlayInfo {
    }

    public static class CdnPlayerLineInfo {
    }

    public static class ChannelAudioStateInfo {
    }

    public static class FlvHttpStatusInfo {
    }

    public static class NetLinkInfo {
    }

    public static class PCdnDebugInfo {
    }

    public static class RemoteAudioStats {
    }

    public static class RemoteVideoStateChangeInfo {
    }

    public static class SwitchModeInfo {
    }

    public static class ThunderNetworkQualityInfo {
    }

    public static class VideoViewerLossNotifyInfo {
    }
}
