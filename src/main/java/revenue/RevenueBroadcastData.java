/*
 * Carries a broadcast's uid, command and payload text in public fields, and toString prints all
 * three.
 */
package revenue;

public class RevenueBroadcastData {
    public long uid;
    public long cmd;
    public String payload;

    @Override
    public String toString() {
        return "RevenueBroadcastData{" +
                "uid=" + uid +
                "cmd=" + cmd +
                ", String=" + payload +
                '}';
    }
}
