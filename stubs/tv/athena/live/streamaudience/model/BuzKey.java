// Stand-in for the live SDK's business info key (tv.athena.live.streamaudience).
package tv.athena.live.streamaudience.model;

public class BuzKey {
    public final String key;

    public BuzKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BuzKey && java.util.Objects.equals(((BuzKey) o).key, key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
