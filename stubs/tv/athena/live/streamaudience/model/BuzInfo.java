// Stand-in for the live SDK's business info value (tv.athena.live.streamaudience).
package tv.athena.live.streamaudience.model;

public class BuzInfo {
    public String value;

    public BuzInfo(String value) {
        this.value = value;
    }
}
