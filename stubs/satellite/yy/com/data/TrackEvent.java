// Stand-in for the tracking SDK's event (satellite.yy.com): analytics are not rebuilt; an event id and its event types.
package satellite.yy.com.data;

import java.util.ArrayList;
import java.util.List;

public class TrackEvent {
    private final int eventId;
    private final List<String> eventTypes = new ArrayList<>();

    public TrackEvent(int eventId) {
        this.eventId = eventId;
    }

    public void addEventType(String type) {
        eventTypes.add(type);
    }

    public int getEventId() {
        return eventId;
    }

    public List<String> getEventTypes() {
        return eventTypes;
    }
}
