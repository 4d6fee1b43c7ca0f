// Stand-in for the live SDK's stream base media engine event listener (tv.athena.live.streambase): each event is ignored unless overridden.
package tv.athena.live.streambase.thunder;

public abstract class AbscThunderEventListener {
    public void onRemoteVideoArrived(String roomId, String uid, boolean arrive) {
    }

    public void onRemoteVideoPlay(String uid, int width, int height, int playElapse) {
    }

    public void onRemoteAudioArrived(String roomId, String uid, boolean arrive) {
    }

    public void onRemoteAudioPlay(String uid, int elapsed) {
    }
}
