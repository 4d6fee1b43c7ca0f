// Stand-in for the live SDK's live config switch callback (tv.athena.live.api): told when a quality switch succeeds or fails.
package tv.athena.live.api;

public abstract class AbsLiveConfigSwitchCallback {
    public void onSwitchSuccess(int quality) {
    }

    public void onSwitchFail(int quality, int errorCode) {
    }
}
