// Stand-in for the live SDK's media engine API (tv.athena.live.thunderapi); the engine is a device, see ThunderManager.
package tv.athena.live.thunderapi;

public interface IAthThunderEngineApi {
    int enableLocalAudioCapture(boolean enable);

    int enableLocalAudioEncoder(boolean enable);

    int setEarMonitoringVolume(int volume);

    int setEnableInEarMonitor(boolean enable);

    int setParameters(String params);

    int setRemoteAudioStreamsVolume(String uid, int volume);

    int stopRemoteAudioStream(String uid, boolean stop);

    /** The engine's audio file player, typed as the caller holds it; null here (no audio device). */
    <T> T createAthAudioFilePlayer();
}
