package statistic;

import java.util.Map;

/**
 * The app's event statistics service, looked up by this type: an event id and label, with the
 * event's properties or the report's property object, and the device id the reports carry.
 */
public interface StatisticReporter {

    String getHdid();

    void sendEventStatistic(String eventId, String label);

    void sendEventStatistic(String eventId, String label, Map<String, ?> properties);

    /** Reports the event's label for the user, with the report's property object. */
    void sendEventStatistic(long uid, String eventId, String label, Object property);
}
