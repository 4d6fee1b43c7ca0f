/*
 * Holds a unicast message's uid, command and JSON text in public fields, and toString renders all
 * three.
 */
package revenue;

public class RevenueUnicastData {
    public long uid;
    public long cmd;
    public String jsonData;

    @Override
    public String toString() {
        return "RevenueUnicastData{" +
                "uid=" + uid +
                "cmd=" + cmd +
                ", jsonData=" + jsonData +
                '}';
    }
}
