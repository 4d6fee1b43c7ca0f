package statistic;

import app.statistics.StatisticsReporter;

import java.util.Collections;

/**
 * The app's event statistics service, looked up by this type: the reporting contract of
 * {@link StatisticsReporter}, with the event-and-label form and the form with the report's
 * property object that the room code uses.
 */
public interface StatisticReporter extends StatisticsReporter {

    /** Reports the event's label with no extra properties. */
    default void sendEventStatistic(String eventId, String label) {
        sendEventStatistic(eventId, label, Collections.<String, Object>emptyMap());
    }

    /** Reports the event's label for the user, with the report's property object. */
    void sendEventStatistic(long uid, String eventId, String label, Object property);
}
