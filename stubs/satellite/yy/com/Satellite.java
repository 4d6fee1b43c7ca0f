// Stand-in for the tracking SDK (satellite.yy.com): analytics are not rebuilt; tracked events are kept in memory, never sent.
package satellite.yy.com;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import satellite.yy.com.data.TrackEvent;

public final class Satellite {
    public static final Satellite INSTANCE = new Satellite();
    private static final List<String> tracked = new ArrayList<>();

    private Satellite() {
    }

    public static synchronized void trackEvent(TrackEvent event, Map<String, String> values) {
        tracked.add(event.getEventId() + " " + event.getEventTypes() + " " + new HashMap<>(values));
    }

    public static synchronized List<String> getTracked() {
        return new ArrayList<>(tracked);
    }
}
