// Stand-in for the live SDK's stream base request callback (tv.athena.live.streambase): status, success with the response bytes, or failure.
package tv.athena.live.streambase.services.base;

public class LaunchCallback {
    public void onLaunchStatus(int status) {
    }

    public void onLaunchSuccess(String seq, byte[] data) {
    }

    public void onLaunchFailed(LaunchFailure failure, String msg) {
    }
}
